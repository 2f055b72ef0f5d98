/*
 * Holds the login answer. ServiceJson copies the server's memberId and memberPic keys into it
 * through the setters of the same name.
 */
package com.example.beecarddriving.mode;

public class LoginMode extends BaseMode {
	private String memberId;
	private String memberPic;
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getMemberPic() {
		return memberPic;
	}
	public void setMemberPic(String memberPic) {
		this.memberPic = memberPic;
	}
}
