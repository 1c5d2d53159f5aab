/*
 * Defines a store of navigation points and sticks built from a connection route, optionally from a
 * start location. Callers reset or build it, then take the first point or stick as the head of the
 * chain. They can also query points or sticks within a radius of a location, with variants that
 * filter by allowed point types. Both build methods report success as a boolean.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

import com.sylelix.common.exception.NException;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;

import java.util.List;
import java.util.Set;

public interface INavigationDataHolder {
	
	void resetData();
	
	boolean build(PRouteLocation start, PConnectionRoute connectionRoute) throws NException;
	
	boolean build(PConnectionRoute connectionRoute);
	
	PNavigationPoint getFirstPoint();
	
	PNavigationStick getFirstStick();
	
	List<PNavigationPoint> updateAndGetPointsWithinRadius(PRouteLocation location, long radius);
	
	List<PNavigationPoint> getPointsWithinRadius(PRouteLocation location, long radius, Set<EPointType> allowedPointTypes);
	
	List<PNavigationStick> updateAndGetSticksWithinRadius(PRouteLocation location, long radius);
	
	List<PNavigationStick> getSticksWithinRadius(PRouteLocation location, long radius, Set<EPointType> allowedPointTypes);
	
	List<PNavigationStick> getSticksWithinRadius(PRouteLocation location, long radius, long distance, Set<EPointType> allowedPointTypes);
	
}
