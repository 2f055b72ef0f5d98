/*
 * Holds one instructor entry of a list answer: the id, name and picture address, each copied by
 * ServiceJson from the key of the same name.
 */
package com.example.beecarddriving.mode;

public class TeacherDetailMode extends BaseMode {
	private String captainId;
	private String captainName;
	private String captainPic;
	public String getCaptainId() {
		return captainId;
	}
	public void setCaptainId(String captainId) {
		this.captainId = captainId;
	}
	public String getCaptainName() {
		return captainName;
	}
	public void setCaptainName(String captainName) {
		this.captainName = captainName;
	}
	public String getCaptainPic() {
		return captainPic;
	}
	public void setCaptainPic(String captainPic) {
		this.captainPic = captainPic;
	}
}
