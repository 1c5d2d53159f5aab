/*
 * Holds a list of per-stick price-detail parameters plus a deprecated search date.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

public class PWSResultPriceDetailsParams {
	
	/**
	 * Starts as an empty list, so getParams returns null only after setParams(null).
	 */
	private PListImpl<PWSStickPriceDetailsParams> params = new PListImpl<PWSStickPriceDetailsParams>();

	public PListImpl<PWSStickPriceDetailsParams> getParams() {
		return params;
	}

	public void setParams(PListImpl<PWSStickPriceDetailsParams> params) {
		this.params = params;
	}

	@Deprecated
	private Date searchDate;

	@Deprecated
	public Date getSearchDate() {
		return searchDate;
	}

	@Deprecated
	public void setSearchDate(Date searchDate) {
		this.searchDate = searchDate;
	}
}
