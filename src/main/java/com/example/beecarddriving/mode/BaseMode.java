package com.example.beecarddriving.mode;

/**
 * Status ("true" or "false") and message of a server answer. A list answer carries them on every
 * element, so callers read them from the first one.
 */
public class BaseMode {
	private String status;
	private String message;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
