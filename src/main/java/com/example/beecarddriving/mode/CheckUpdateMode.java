/*
 * Holds the remark and url of a version-check answer; ServiceJson fills them from the JSON keys of
 * the same names.
 */
package com.example.beecarddriving.mode;

public class CheckUpdateMode extends BaseMode {
	private String remark;
	private String url;
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
