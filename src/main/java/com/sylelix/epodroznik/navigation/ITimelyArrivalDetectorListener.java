/*
 * Callback that reports the stop where arrival is expected, as a PRoutePoint.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;

public interface ITimelyArrivalDetectorListener {

	void onExpectedArrival(PRoutePoint arrivalStop);
	
}
