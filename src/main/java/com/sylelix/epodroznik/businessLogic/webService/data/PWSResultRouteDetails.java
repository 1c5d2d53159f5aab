/*
 * Carries route details: a list of stick routes plus lists of extra source and target stops, each
 * a PListImpl left null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSResultRouteDetails {
 	/**
 	 * The three lists are set independently, and no code here keeps their sizes in step.
 	 */
 	private PListImpl<PWSRoute> stickRoutes;	
	/**
	 * Unlike the params classes, none of these lists is initialised, so each getter can return
	 * null.
	 */
	private PListImpl<PWSStopInTime> additionalSourceStops;
	private PListImpl<PWSStopInTime> additionalTargetStops;

	public PListImpl<PWSRoute> getStickRoutes() {
		return stickRoutes;
	}

	public void setStickRoutes(PListImpl<PWSRoute> stickRoutes) {
		this.stickRoutes = stickRoutes;
	}

	public PListImpl<PWSStopInTime> getAdditionalSourceStops() {
		return additionalSourceStops;
	}

	public void setAdditionalSourceStops(
			PListImpl<PWSStopInTime> additionalSourceStops) {
		this.additionalSourceStops = additionalSourceStops;
	}

	public PListImpl<PWSStopInTime> getAdditionalTargetStops() {
		return additionalTargetStops;
	}

	public void setAdditionalTargetStops(
			PListImpl<PWSStopInTime> additionalTargetStops) {
		this.additionalTargetStops = additionalTargetStops;
	}
}
