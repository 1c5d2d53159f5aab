/*
 * Holds the stops of one route as three lists: the sits list, and additional stops before it and
 * after it. Each list is null until set and is kept by the reference the setter receives.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class Route {
	
	private List<StopInTime> sits;
	private List<StopInTime> additionalPriorStops;
	private List<StopInTime> additionalFurtherStops;

	public List<StopInTime> getSits() {
		return sits;
	}

	public void setSits(List<StopInTime> sits) {
		this.sits = sits;
	}

	public List<StopInTime> getAdditionalPriorStops() {
		return additionalPriorStops;
	}

	public void setAdditionalPriorStops(List<StopInTime> additionalPriorStops) {
		this.additionalPriorStops = additionalPriorStops;
	}

	public List<StopInTime> getAdditionalFurtherStops() {
		return additionalFurtherStops;
	}

	public void setAdditionalFurtherStops(List<StopInTime> additionalFurtherStops) {
		this.additionalFurtherStops = additionalFurtherStops;
	}
}
