/*
 * Serializable mutable pair of route identifiers, one marking where a span starts and one where it
 * ends, read and written through plain accessors.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiStickId implements Serializable {

	/**
	 * Both ids are boxed Longs, so each stays null until its setter runs.
	 */
	private Long fromRouteId;
	private Long toRouteId;

	public Long getFromRouteId() {
		return fromRouteId;
	}
	public void setFromRouteId(Long fromRouteId) {
		this.fromRouteId = fromRouteId;
	}
	public Long getToRouteId() {
		return toRouteId;
	}
	public void setToRouteId(Long toRouteId) {
		this.toRouteId = toRouteId;
	}
	
}
