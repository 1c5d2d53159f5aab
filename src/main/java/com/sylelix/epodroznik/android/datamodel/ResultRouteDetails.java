/*
 * Wraps the route of each stick of one result as a list that is null until set.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class ResultRouteDetails {

	private List<Route> stickRoutes;

	public List<Route> getStickRoutes() {
		return stickRoutes;
	}

	public void setStickRoutes(List<Route> stickRoutes) {
		this.stickRoutes = stickRoutes;
	}

}
