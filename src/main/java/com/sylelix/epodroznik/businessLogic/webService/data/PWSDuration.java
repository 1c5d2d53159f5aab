/*
 * A Serializable bean that splits a duration into boxed day, hour and minute parts plus a
 * whole-day flag. Any part may be null, and nothing normalizes them, so 90 minutes stays 90
 * minutes rather than becoming 1 hour and 30 minutes.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSDuration implements Serializable {

	private Long daysPart;
	private Long hoursPart;
	private Long minutesPart;
	private Boolean wholeDay;

	public PWSDuration() {
	}

	public Long getDaysPart() {
		return daysPart;
	}

	public void setDaysPart(Long daysPart) {
		this.daysPart = daysPart;
	}

	public Long getHoursPart() {
		return hoursPart;
	}

	public void setHoursPart(Long hoursPart) {
		this.hoursPart = hoursPart;
	}

	public Long getMinutesPart() {
		return minutesPart;
	}

	public void setMinutesPart(Long minutesPart) {
		this.minutesPart = minutesPart;
	}

	public Boolean getWholeDay() {
		return wholeDay;
	}

	public void setWholeDay(Boolean wholeDay) {
		this.wholeDay = wholeDay;
	}
}
