/*
 * Wraps a list of WeekMode; the setter keeps the caller's list reference without copying it.
 */
package com.example.beecarddriving.mode;

import java.util.List;

public class GetDateMode extends BaseMode {
	   private List<WeekMode>list;

	public List<WeekMode> getList() {
		return list;
	}

	public void setList(List<WeekMode> list) {
		this.list = list;
	}
	
}
