/*
 * Parameters for pricing one stick: primitive from and to route ids, a go date and a list of
 * sub-stick parameters.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

public class PWSStickPriceDetailsParams {

	/**
	 * These are primitive longs, so unset ids read 0 rather than null, unlike the boxed ids in
	 * PWSStickRouteDetailsParams.
	 */
	private long fromRouteId;
	
	private long toRouteId;
	
	private Date goDate;	
	
	/**
	 * Each entry has its own route ids, go date and connection date; the list is null until set.
	 */
	private PListImpl<PWSSubStickPriceDetailsParams> subStickPriceDetailsParams;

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

	public PListImpl<PWSSubStickPriceDetailsParams> getSubStickPriceDetailsParams() {
		return subStickPriceDetailsParams;
	}

	public void setSubStickPriceDetailsParams(PListImpl<PWSSubStickPriceDetailsParams> subStickPriceDetailsParams) {
		this.subStickPriceDetailsParams = subStickPriceDetailsParams;
	}
}
