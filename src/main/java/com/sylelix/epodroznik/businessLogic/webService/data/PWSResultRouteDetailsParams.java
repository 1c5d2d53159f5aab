/*
 * Holds a list of per-stick route-detail parameters, created empty at construction so getParams
 * returns a usable list until it is replaced.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSResultRouteDetailsParams {	
	private PListImpl<PWSStickRouteDetailsParams> params = new PListImpl<PWSStickRouteDetailsParams>();

	public PListImpl<PWSStickRouteDetailsParams> getParams() {
		return params;
	}

	public void setParams(PListImpl<PWSStickRouteDetailsParams> params) {
		this.params = params;
	}	
}
