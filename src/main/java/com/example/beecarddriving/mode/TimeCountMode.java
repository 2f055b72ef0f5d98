/*
 * String holder on top of BaseMode for six fields: isCanAssess, memberNum, appointId, times,
 * schoolId and isOrder. Each field sits behind a plain getter and setter.
 */
package com.example.beecarddriving.mode;

public class TimeCountMode extends BaseMode {
	/**
	 * Flags such as isCanAssess and isOrder are Strings, not booleans, so callers compare text
	 * values.
	 */
	private String isCanAssess;
	
	
	public String getIsCanAssess() {
		return isCanAssess;
	}
	public void setIsCanAssess(String isCanAssess) {
		this.isCanAssess = isCanAssess;
	}

	private String memberNum;
	private String appointId;
	private String times;
	private String schoolId;
	private String isOrder;
	public String getIsOrder() {
		return isOrder;
	}
	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getAppointId() {
		return appointId;
	}
	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public String getMemberNum() {
		return memberNum;
	}
	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}

}
