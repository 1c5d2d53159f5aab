/*
 * Pricing parameters for a sub-stick: primitive from and to route ids plus a go date and a
 * connection date. It has the same shape as PWSStickPriceDetailsParams, but adds connectionDate
 * and has no nested list.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

public class PWSSubStickPriceDetailsParams {

	/**
	 * Primitive ids read 0 when never set.
	 */
	private long fromRouteId;
	
	private long toRouteId;
	
	private Date goDate;	
	
	private Date connectionDate;

	public void setFromRouteId(long fromRouteId) {
		this.fromRouteId = fromRouteId;
	}

	public long getFromRouteId() {
		return fromRouteId;
	}	

	public long getToRouteId() {
		return toRouteId;
	}

	public void setToRouteId(long toRouteId) {
		this.toRouteId = toRouteId;
	}

	public Date getGoDate() {
		return goDate;
	}

	public void setGoDate(Date goDate) {
		this.goDate = goDate;
	}
	
	public Date getConnectionDate() {
		return connectionDate;
	}

	public void setConnectionDate(Date connectionDate) {
		this.connectionDate = connectionDate;
	}
}
