/*
 * Collects timetable query parameters: a date, a stop id, a stop group id, a line id and a
 * destination stop id.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import java.io.Serializable;
import java.util.Date;

public class PWSUrbanTimeTableQuery implements Serializable {

	private Date date;
	/**
	 * All ids are Long wrappers, so any of them can be null; the bean does not enforce which
	 * combination must be present.
	 */
	private Long stopId;
	private Long stopGroupId;
	private Long lineId;
	private Long destinationStopId;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Long getStopId() {
		return stopId;
	}

	public void setStopId(Long stopId) {
		this.stopId = stopId;
	}

	public Long getStopGroupId() {
		return stopGroupId;
	}

	public void setStopGroupId(Long stopGroupId) {
		this.stopGroupId = stopGroupId;
	}

	public Long getLineId() {
		return lineId;
	}

	public void setLineId(Long lineId) {
		this.lineId = lineId;
	}

	public Long getDestinationStopId() {
		return destinationStopId;
	}

	public void setDestinationStopId(Long destinationStopId) {
		this.destinationStopId = destinationStopId;
	}
}
