/*
 * Query bean with a stop id and a stop group id, both Long and optional; nothing here requires
 * either one or forbids setting both.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import java.io.Serializable;

public class PWSUrbanLinesAtStopQuery implements Serializable {

	private Long stopId;
	private Long stopGroupId;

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
}
