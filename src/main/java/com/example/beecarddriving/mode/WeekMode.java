/*
 * Holds one day entry of the date answer. getDateInterface builds these from the answer's "list"
 * array and puts them into GetDateMode; every field stays text.
 */
package com.example.beecarddriving.mode;

public class WeekMode extends BaseMode {
	private String weekdate;
	private String weekcn;
	private String today;
	private String month;
	public String getWeekdate() {
		return weekdate;
	}
	public void setWeekdate(String weekdate) {
		this.weekdate = weekdate;
	}
	public String getWeekcn() {
		return weekcn;
	}
	public void setWeekcn(String weekcn) {
		this.weekcn = weekcn;
	}
	public String getToday() {
		return today;
	}
	public void setToday(String today) {
		this.today = today;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
}
