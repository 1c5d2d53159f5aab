/*
 * Immutable bundle of timetable search inputs: date, time, an int offset and the chosen
 * TTStopSuggestion, from which getTimeTableType derives the kind of timetable.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.TTStopSuggestion;

import java.io.Serializable;
import java.util.Date;

public class TimeTableSearchingParams implements Serializable {

	private static final long serialVersionUID = 6649071385244723596L;

	private Date date;
	private Date time;
	private int offset;
	private TTStopSuggestion stop;

	public TimeTableSearchingParams(Date date, Date time, int offset, TTStopSuggestion stop) {
		this.date = date;
		this.time = time;
		this.offset = offset;
		this.stop = stop;
	}

	public Date getDate() {
		return date;
	}

	public Date getTime() {
		return time;
	}

	public int getOffset() {
		return offset;
	}

	public TTStopSuggestion getStop() {
		return stop;
	}

	/**
	 * Urban stops have city (line) time tables, all other stops intercity ones.
	 */
	public ETimeTableType getTimeTableType() {
		// A null stop falls through to INTERCITY, as does every type other than URBAN_STOP; the
		// test compares the enum constant with ==.
		if (stop != null && stop.getType() == ESugesstionType.URBAN_STOP) {
			return ETimeTableType.CITY;
		}
		return ETimeTableType.INTERCITY;
	}
}
