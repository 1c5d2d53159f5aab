/*
 * Wraps one carrier line as a list of cities with their stops; the list is null until setLineStops
 * is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSCarrierLine {

	private PListImpl<PWSFullyQualifiedCityWithStops> lineStops;

	public PListImpl<PWSFullyQualifiedCityWithStops> getLineStops() {
		return lineStops;
	}

	public void setLineStops(final PListImpl<PWSFullyQualifiedCityWithStops> lineStops) {
		this.lineStops = lineStops;
	}

}
