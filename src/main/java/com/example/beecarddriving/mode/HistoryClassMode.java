/*
 * Adds eight String fields for a past lesson record to BaseMode. Each has a plain getter and
 * setter that store and return values exactly as given, with no parsing or checks.
 */
package com.example.beecarddriving.mode;

public class HistoryClassMode extends BaseMode {
    private  String  addTime;
    private String workStatus;
    private String lessonsName;
    private String pic;
    /**
     * grade and workStatus are free text here, with no numeric or fixed range enforced.
     */
    private String grade;
    private String remark;
    private String captainName;
    /**
     * lessonpic is separate from pic; the two have their own accessors and neither falls back to
     * the other.
     */
    private String lessonpic;

	public String getLessonpic() {
		return lessonpic;
	}
	public void setLessonpic(String lessonpic) {
		this.lessonpic = lessonpic;
	}
	public String getCaptainName() {
		return captainName;
	}
	public void setCaptainName(String captainName) {
		this.captainName = captainName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getLessonsName() {
		return lessonsName;
	}
	public void setLessonsName(String lessonsName) {
		this.lessonsName = lessonsName;
	}
	public String getWorkStatus() {
		return workStatus;
	}
	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
}
