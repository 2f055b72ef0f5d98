/*
 * String-only holder on top of BaseMode for a lesson's id, name, pic and issueNumberId, each with
 * a plain getter and setter that neither copies nor checks values.
 */
package com.example.beecarddriving.mode;

public class ChoseCourseMode extends BaseMode {
	private String lessonsId;
	private String lessonsName;
	private String pic;
	private String issueNumberId;
	public String getLessonsId() {
		return lessonsId;
	}
	public void setLessonsId(String lessonsId) {
		this.lessonsId = lessonsId;
	}
	
	public String getLessonsName() {
		return lessonsName;
	}
	public void setLessonsName(String lessonsName) {
		this.lessonsName = lessonsName;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getIssueNumberId() {
		return issueNumberId;
	}
	public void setIssueNumberId(String issueNumberId) {
		this.issueNumberId = issueNumberId;
	}
	
}
