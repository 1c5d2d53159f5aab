/*
 * Holds the outcome of one location update, which PRouteDetectorLogic produces and PRouteDetector
 * reads. The result covers reached and missed points, the current stick and its next point, the
 * travelling state, the stop being approached, the lost flag and the distance to the next point.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import java.util.ArrayList;
import java.util.List;

public class PRouteDetectionResult {
	
	private List<PRoutePoint> reachedPoints;
	private PRoutePoint missedPoint;
	private PStickRoute stick;
	private PRoutePoint nextRoutePoint;
	/**
	 * Boxed so it can be null, meaning undetermined. shouldReportNextStick treats null as a reason
	 * to announce the pending stick.
	 */
	private Boolean traveling;
	private PRoutePoint approachedTo;
	private boolean lost;
	/**
	 * Defaults to 0 when never set; it is passed to listeners as the footstep distance while on a
	 * foot stick.
	 */
	private int distanceFromNext;
	
	/**
	 * reachedPoints starts as an empty list. setReachedPoints may replace it with null, which
	 * addStopsToReport checks for.
	 */
	public PRouteDetectionResult() {
		reachedPoints = new ArrayList<>();
		missedPoint = null;
		stick = null;
		nextRoutePoint = null;
		approachedTo = null;
		traveling = null;
		lost = false;
	}

	public List<PRoutePoint> getReachedPoints() {
		return reachedPoints;
	}

	public void setReachedPoints(List<PRoutePoint> reachedPoints) {
		this.reachedPoints = reachedPoints;
	}

	public PRoutePoint getMissedPoint() {
		return missedPoint;
	}

	public void setMissedPoint(PRoutePoint missedPoint) {
		this.missedPoint = missedPoint;
	}

	public PStickRoute getStick() {
		return stick;
	}

	public void setStick(PStickRoute stick) {
		this.stick = stick;
	}

	public PRoutePoint getNextRoutePoint() {
		return nextRoutePoint;
	}

	public void setNextRoutePoint(PRoutePoint nextRoutePoint) {
		this.nextRoutePoint = nextRoutePoint;
	}

	public Boolean getTraveling() {
		return traveling;
	}

	public void setTraveling(Boolean traveling) {
		this.traveling = traveling;
	}

	public PRoutePoint getApproachedTo() {
		return approachedTo;
	}

	public void setApproachedTo(PRoutePoint lastApproachedTo) {
		this.approachedTo = lastApproachedTo;
	}

	public boolean isLost() {
		return lost;
	}

	public void setLost(boolean lost) {
		this.lost = lost;
	}

	public int getDistanceFromNext() {
		return distanceFromNext;
	}

	public void setDistanceFromNext(int distanceFromNext) {
		this.distanceFromNext = distanceFromNext;
	}
	
}
