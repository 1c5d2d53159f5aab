/*
 * Receives route-detection events: a stick starting with its target point, approaching, reaching
 * or missing a stop, footsteps, and getting lost.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public interface IRouteDetectorListener {

	void onStickStarted(PStickRoute stickRoute, PRoutePoint targetPoint);
	
	void onStopApproaching(PRoutePoint routePoint);

	void onStopReached(PRoutePoint routePoint);
	
	void onFootstep(int stepNumber);
	
	void onGotLost();
	
	void onMissedStop(PRoutePoint routePoint);
	
}
