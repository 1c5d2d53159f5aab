/*
 * Single empty-timetable fault code whose getMessageCode returns its message key string.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum ETimetableEmpty {
	TIMETABLE_EMPTY;
	
	public String getMessageCode() {
		switch (this) {
			case TIMETABLE_EMPTY:
				return "modules.ttSearcher.error.empty.text";
			default:
				break;
		}
		return null;
	}
}
