/*
 * A navigation point is one node of a doubly linked route chain. It holds a location, its stick,
 * an optional route point, and radii that the distance measure derives from that route point. A
 * caller first stores a fresh distance with calculateAndSetDistance and then asks isReached or
 * isNearby. isReached also keeps the smallest distance seen, so it can tell when the user has
 * passed the point without entering its reached radius. resetData clears this per-run state.
 * addChildren folds further route points that share this node into it.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import java.util.ArrayList;
import java.util.List;

public class PNavigationPoint {
	
	/**
	 * The current distance must exceed the smallest distance seen by more than this margin before
	 * isReached treats the point as passed.
	 */
	private static final int LONG_WAITING_AVOIDANCE_CONST = 3;
	
	private final int sequenceNumber;
	private final PRouteLocation location;
	private final PStickRoute stick;
	private PRoutePoint routePoint;
	/**
	 * Extra route points merged in by addChildren; null until the first one is added.
	 */
	private List<PRoutePoint> children;
	/**
	 * isReached counts the point reached below this radius, widened by half the caller's
	 * inaccuracy. Below approachingRadius it starts tracking how the distance changes, and
	 * isNearby compares against nearbyRadius.
	 */
	private long reachedRadius;
	private long approachingRadius;
	private long nearbyRadius;
	private EPointType pointType;
	
	private PNavigationPoint nextPoint;
	private PNavigationPoint previousPoint;
	
	// half of Long.MAX_VALUE so that adding small values cannot overflow
	private long currentDistance = Long.MAX_VALUE / 2;
	/**
	 * Smallest distance recorded while inside approachingRadius; the sentinel means nothing has
	 * been recorded yet.
	 */
	private long minDistance = Long.MAX_VALUE / 2;
	private boolean visited = false;
	/**
	 * Set only once a second, smaller reading follows the first recorded one.
	 */
	private boolean everBeenApproaching = false;
	
	private final IDistanceMeasure distanceMeasure;
	
	/**
	 * With approachingRadius 0, isReached skips approach tracking for non-negative distances, and
	 * pointType stays null.
	 */
	public PNavigationPoint(int sequenceNumber, PRouteLocation loc, PStickRoute stick, IDistanceMeasure distanceMeasure) {
		this.sequenceNumber = sequenceNumber;
		this.location = loc;
		this.stick = stick;
		this.routePoint = null;
		this.children = null;
		reachedRadius = 100;
		approachingRadius = 0;
		this.distanceMeasure = distanceMeasure;
		nearbyRadius = distanceMeasure.calculateNearbyRadius(null);
	}
	
	public PNavigationPoint(int sequenceNumber, PRoutePoint routePoint, IDistanceMeasure distanceMeasure) {
		this.sequenceNumber = sequenceNumber;
		this.routePoint = routePoint;
		this.stick = routePoint.getParentStick();
		this.location = routePoint.getLocation();
		this.distanceMeasure = distanceMeasure;
		this.reachedRadius = distanceMeasure.calculateReachedRadius(routePoint);
		this.approachingRadius = distanceMeasure.calculateApproachingRadius(routePoint);
		this.nearbyRadius = distanceMeasure.calculateNearbyRadius(routePoint);
		// Foot-stick points, and points whose stop-type code is unknown, keep a null type.
		if (stick != null && stick.getTransportType() != ETransportType.FOOT) {
			pointType = EPointType.fromCode(this.routePoint.getStopType());
		}
		this.children = null;
	}
	
	/**
	 * The stored value is what isReached and isNearby compare against, so call this before them
	 * for each new location.
	 */
	public Long calculateAndSetDistance(PRouteLocation loc) {
		currentDistance = calculateDistance(loc);
		
		return currentDistance;
	}
	
	public Long calculateDistance(PRouteLocation loc) {
		Long dist =  distanceMeasure.distance(this.location, loc);
		
		 return dist;
	}
	
	public void markVisited() {
		visited = true;
	}

	public void resetData() {
		visited = false;
		everBeenApproaching = false;
		minDistance = Long.MAX_VALUE / 2;
		currentDistance = Long.MAX_VALUE / 2;
	}

	/**
	 * This method is stateful, because it updates minDistance, so call it once per location.
	 * Example: with reachedRadius 100 and inaccuracy 30, the threshold is 100 + 15 = 115, so a
	 * distance of 114 counts as reached. A larger distance returns false if the point was visited
	 * or lies outside approachingRadius. Otherwise the method returns true only when the point is
	 * being passed.
	 */
	public boolean isReached(int acceptanceInaccuracy) {
		if (currentDistance >= (reachedRadius + (acceptanceInaccuracy / 2))) {
			if (visited || currentDistance >= approachingRadius) {
				return false;
			}
			else {
				boolean longWaitingWrongDirection = false;
				// The check uses the minimum from earlier calls, before this reading is folded in.
				// Example: with min 40, a reading of 44 exceeds 43 and returns true.
				if (everBeenApproaching && currentDistance > minDistance + LONG_WAITING_AVOIDANCE_CONST) {
					longWaitingWrongDirection = true;
				}
				if (currentDistance < minDistance) {
					// The first recorded reading only sets the minimum; it does not yet count as
					// approaching.
					if (minDistance != Long.MAX_VALUE / 2) {
						everBeenApproaching = true;
					}
					minDistance = currentDistance;
				}
				return longWaitingWrongDirection;
			}
		}
		else {
			return true;
		}
	}
	
	public boolean isNearby() {
		return currentDistance < nearbyRadius;
	}

	public boolean isVisited() {
		return visited;
	}
	
	public PNavigationPoint getNextPoint() {
		return nextPoint;
	}

	public void setNextPoint(PNavigationPoint nextPoint) {
		this.nextPoint = nextPoint;
	}

	public PNavigationPoint getPreviousPoint() {
		return previousPoint;
	}

	public void setPreviousPoint(PNavigationPoint previousPoint) {
		this.previousPoint = previousPoint;
	}

	public EPointType getPointType() {
		return pointType;
	}

	public void setPointType(EPointType pointType) {
		this.pointType = pointType;
	}

	public PStickRoute getStick() {
		return stick;
	}
	
	public PRoutePoint getRoutePoint() {
		return routePoint;
	}

	public PRouteLocation getLocation() {
		return location;
	}

	public Long getCurrentDistance() {
		return currentDistance;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public long getReachedRadius() {
		return reachedRadius;
	}

	public List<PRoutePoint> getChildren() {
		return children;
	}
	
	/**
	 * If the node's route point has an unknown location and the new one is known, the new one
	 * takes over, the radii are recomputed from it, and the old one becomes a child. location and
	 * pointType keep their constructor values.
	 */
	public void addChildren(PRoutePoint routePoint) {
		if (children == null) {
			children = new ArrayList<>();
		}
		if (this.routePoint != null && this.routePoint.isLocationUnknown() && !routePoint.isLocationUnknown()) {
			children.add(this.routePoint);
			this.routePoint = routePoint;
			reachedRadius = distanceMeasure.calculateReachedRadius(routePoint);
			approachingRadius = distanceMeasure.calculateApproachingRadius(routePoint);
			nearbyRadius = distanceMeasure.calculateNearbyRadius(routePoint);
		}
		else {
			children.add(routePoint);
		}
	}
	
	@Override
	public String toString() {
		if (routePoint != null) {
			return "(" + routePoint.getCaption() + " {" + 
					routePoint.getParentStick().getSourceCaption() + " - " + routePoint.getParentStick().getTargetCaption() + "})";
		}
		else {
			return "(" + location.getLatitude() + ", " + location.getLongitude() + ")";
		}
	}
	
}
