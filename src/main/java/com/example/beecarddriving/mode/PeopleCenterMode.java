/*
 * String holder on top of BaseMode for memberName, pic, feedbackRate, turnUp and orderNum. The
 * field declarations are mixed in among the accessors, but each field has one plain get/set pair.
 */
package com.example.beecarddriving.mode;

public class PeopleCenterMode extends BaseMode {
	private String memberName;
	private String pic;
 public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	/**
	 * Kept as a String, so any rate parsing or formatting is left to whoever reads it.
	 */
	private String feedbackRate;
	
	public String getFeedbackRate() {
		return feedbackRate;
	}
	public void setFeedbackRate(String feedbackRate) {
		this.feedbackRate = feedbackRate;
	}
	private String turnUp;
	  public String getTurnUp() {
			return turnUp;
		}
		public void setTurnUp(String turnUp) {
			this.turnUp = turnUp;
		}

	private String orderNum;

	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

}
