/*
 * A Serializable span of time kept as separate day, hour and minute parts plus a wholeDay flag.
 * The parts are boxed Long, so each may be null when unset. Nothing here normalises them: 90
 * minutes stays 90 minutes rather than becoming 1 hour 30.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * 
 * 
 * Klasa określająca okres czasu
 * 
 * 
 */
public class Duration implements Serializable {

	private static final long serialVersionUID = 787634901L;

	private Long daysPart;

	private Long hoursPart;

	private Long minutesPart;

	private boolean wholeDay;

	public Long getDaysPart() {
		return daysPart;
	}

	public void setDaysPart(final Long daysPart) {
		this.daysPart = daysPart;
	}

	public Long getHoursPart() {
		return hoursPart;
	}

	public void setHoursPart(final Long hoursPart) {
		this.hoursPart = hoursPart;
	}

	public Long getMinutesPart() {
		return minutesPart;
	}

	public void setMinutesPart(Long minutesPart) {
		this.minutesPart = minutesPart;
	}

	public boolean getWholeDay() {
		return wholeDay;
	}

	public void setWholeDay(boolean wholeDay) {
		this.wholeDay = wholeDay;
	}
}
