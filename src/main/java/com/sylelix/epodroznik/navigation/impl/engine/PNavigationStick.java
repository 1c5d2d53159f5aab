/*
 * A navigation stick is a segment between two consecutive navigation points, linked to its
 * neighbouring sticks. calculateAndSetDistance stores the distance from a location to the nearest
 * point on the segment. updateDistance can shift that value, and resetData returns it to the
 * sentinel. The point type and the urban flag are taken from the begin point.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

import com.sylelix.common.util.geo.NNearestPointsUtils;
import com.sylelix.common.util.object.NObjectWrapper;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public class PNavigationStick {
	
	private final PStickRoute stick;
	private final PNavigationPoint begin;
	private final PNavigationPoint end;
	private PNavigationStick previousStick;
	private PNavigationStick nextStick;
	
	private final IDistanceMeasure distanceMeasure;
	
	/**
	 * Same sentinel as navigation points: no distance computed yet.
	 */
	private long currentDistance = Long.MAX_VALUE / 2;
	
	public PNavigationStick(PNavigationPoint begin, PNavigationPoint end, IDistanceMeasure distanceMeasure) {
		
		this.begin = begin;
		this.end = end;
		this.distanceMeasure = distanceMeasure;
		
		// A stick route is kept only when both endpoints belong to the same stick route by equals.
		// A segment joining two different stick routes gets null.
		if (begin.getStick().equals(end.getStick()))
			this.stick = begin.getStick();
		else this.stick = null;
	}
	
	/**
	 * The nearest-point utility writes its distance into the wrapper. If it leaves the wrapper
	 * null, the previous value is kept. Example: 0.2504 becomes 250.4, which is truncated to 250.
	 */
	public long calculateAndSetDistance(PRouteLocation currentLocation) {
		NObjectWrapper<Double> dist =  new NObjectWrapper<>();
		PRouteLocation locBegin = begin.getLocation();
		PRouteLocation locEnd = end.getLocation();
		NNearestPointsUtils.getNearestPointOnSegment(currentLocation.getLatitude(), currentLocation.getLongitude(), 
				locBegin.getLatitude(), locBegin.getLongitude(), 
				locEnd.getLatitude(), locEnd.getLongitude(), dist);
		if (dist.getValue() != null) {
			// kilometres to metres
			currentDistance = Double.valueOf(dist.getValue() * 1000.0).longValue();
		}
		
		return currentDistance;
	}

	
	public void resetData() {
		currentDistance = Long.MAX_VALUE / 2;
	}

	public long getCurrentDistance() {
		return currentDistance;
	}
	
	public PNavigationStick getPreviousStick() {
		return previousStick;
	}

	public void setPreviousStick(PNavigationStick previousStick) {
		this.previousStick = previousStick;
	}

	public PNavigationStick getNextStick() {
		return nextStick;
	}

	public void setNextStick(PNavigationStick nextStick) {
		this.nextStick = nextStick;
	}

	public PNavigationPoint getBegin() {
		return begin;
	}

	public PNavigationPoint getEnd() {
		return end;
	}
	
	public PStickRoute getStick() {
		return stick;
	}

	/**
	 * Adds a signed offset to the stored distance; on the sentinel the value stays very large.
	 */
	public void updateDistance(int distance) {
		this.currentDistance += distance;
	}
	
	public EPointType getPointsType() {
		return begin.getPointType();
	}
	
	public boolean isUrban() {
		return begin.getPointType() == EPointType.URBAN;
	}
	
	/**
	 * Uses the distance measure between the endpoints, not the segment utility, so the units
	 * follow the measure.
	 */
	public long getLength() {
		return distanceMeasure.distance(begin.getLocation(), end.getLocation());
	}
	
	@Override
	public String toString() {
		return "[" + (begin.getRoutePoint() != null ? begin.getRoutePoint().getCaption() : begin.getLocation().toString()) + 
				" - " + (end.getRoutePoint() != null ? end.getRoutePoint().getCaption() : end.getLocation().toString()) + "]";
	}
	
}
