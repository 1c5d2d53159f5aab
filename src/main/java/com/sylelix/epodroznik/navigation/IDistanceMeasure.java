/*
 * Contract for distance calculations between route locations, and for the radii around a route
 * point that decide when it counts as reached, approaching or nearby. isOnRoutePoint tests a user
 * location against one stop point.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;

public interface IDistanceMeasure {
	
	long calculateReachedRadius(PRoutePoint routePoint);
	
	long calculateApproachingRadius(PRoutePoint routePoint);

	long calculateNearbyRadius(PRoutePoint point);
	
	long distance(PRouteLocation loc1, PRouteLocation loc2);
	
	/**
	 * Companion to distance that returns kilometres as a double.
	 */
	double distanceInKm(PRouteLocation loc1, PRouteLocation loc2);

	boolean isOnRoutePoint(PRouteLocation userLocation, PRoutePoint stopPoint);
	
}
