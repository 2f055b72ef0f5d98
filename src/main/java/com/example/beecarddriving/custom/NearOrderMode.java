/*
 * Data holder extending BaseMode for one recent order, keeping the planned date and time, lesson
 * name and picture, coach name and picture, and the order id as plain strings. Values are stored
 * exactly as set, with no parsing or validation.
 */
package com.example.beecarddriving.custom;

import com.example.beecarddriving.mode.BaseMode;

public class NearOrderMode extends BaseMode{
	/**
	 * Date and time are stored in separate fields, and nothing here combines or checks them.
	 */
	private String planDate;//预约日期
	private String planTime;//预约时间
	private String lessonsName;//课程名称
	private String lessonsPic;//课程图片
	private String captainName;//教练名称
	private String captainPic;//教练图片
	private String memberAssessId;//订单id
	
	public String getMemberAssessId() {
		return memberAssessId;
	}
	/**
	 * Any string, including null, is accepted and returned unchanged by the getter.
	 */
	public void setMemberAssessId(String memberAssessId) {
		this.memberAssessId = memberAssessId;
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
	public String getLessonsName() {
		return lessonsName;
	}
	public void setLessonsName(String lessonsName) {
		this.lessonsName = lessonsName;
	}
	public String getLessonsPic() {
		return lessonsPic;
	}
	public void setLessonsPic(String lessonsPic) {
		this.lessonsPic = lessonsPic;
	}
	public String getPlanDate() {
		return planDate;
	}
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}
	public String getPlanTime() {
		return planTime;
	}
	public void setPlanTime(String planTime) {
		this.planTime = planTime;
	}

	
}
