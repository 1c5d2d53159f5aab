/*
 * Pairs a time with an alternative destination PWSStop for one timetable entry; the stop is held
 * by reference, and both stay null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;

import java.io.Serializable;
import java.util.Date;

public class PWSStopInTimeForUrbanTimetable implements Serializable {

	private Date time;
	private PWSStop alterDestStop;

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public PWSStop getAlterDestStop() {
		return alterDestStop;
	}

	public void setAlterDestStop(PWSStop alterDestStop) {
		this.alterDestStop = alterDestStop;
	}
}
