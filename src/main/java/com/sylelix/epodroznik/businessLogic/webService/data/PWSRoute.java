/*
 * Wraps the list of stop-in-time entries of a route, null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSRoute {
	private PListImpl<PWSStopInTime> sits;

	public PListImpl<PWSStopInTime> getSits() {
		return sits;
	}

	public void setSits(PListImpl<PWSStopInTime> sits) {
		this.sits = sits;
	}
}
