/*
 * Carries a date and an optional stop id as search parameters; both start null and are set through
 * setters, with no defaults or checks.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;
import java.util.Date;

public class PWSTTSearchingParams implements Serializable {

	private Date date;
	private Long stopId;

	public PWSTTSearchingParams() {
	}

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
}
