/*
 * Holds one user position fix: a location and a creation timestamp, both fixed at construction,
 * plus optional accuracy, bearing and speed. Each optional value has a flag that starts false and
 * is switched on by its setter, so readers can tell a real zero from an unset value.
 */
package com.sylelix.epodroznik.navigation.datamodel;

import java.io.Serializable;

public class PUserLocationInfo implements Serializable {

	private static final long	serialVersionUID	= 6242784191310585315L;

	private final long			creationTime;
	private final PRouteLocation	location;
	private float				accuracy;
	private boolean				hasAccuracy;
	private float				bearing;
	private boolean				hasBearing;
	private float				speed;
	private boolean				hasSpeed;
	private boolean				canBeFixed;

	public PUserLocationInfo(float latitude, float longitude) {
		// Wall-clock milliseconds from System.currentTimeMillis, taken once; the field is final.
		this.creationTime = System.currentTimeMillis();
		this.location = new PRouteLocation(latitude, longitude);
		this.accuracy = 0;
		this.hasAccuracy = false;
		this.hasBearing = false;
		this.hasSpeed = false;
		this.canBeFixed = false;
	}

	public PUserLocationInfo(double latitude, double longitude) {
		// Narrows both values to float, which keeps about seven significant digits, so a
		// coordinate like 52.2296756 loses roughly its last digit.
		this((float) latitude, (float) longitude);
	}

	public PRouteLocation getLocation() {
		return location;
	}

	public float getAccuracy() {
		return accuracy;
	}

	/**
	 * Once a setter runs, its flag stays true; no method here clears it.
	 */
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
		this.hasAccuracy = true;
	}

	public float getBearing() {
		return bearing;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
		this.hasBearing = true;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
		this.hasSpeed = true;
	}

	public boolean hasAccuracy() {
		return hasAccuracy;
	}

	public boolean hasBearing() {
		return hasBearing;
	}

	public boolean hasSpeed() {
		return hasSpeed;
	}

	public long getCreationTime() {
		return creationTime;
	}

	/**
	 * False from construction until setCanBeFixed changes it.
	 */
	public boolean canBeFixed() {
		return canBeFixed;
	}

	public void setCanBeFixed(boolean canBeFixed) {
		this.canBeFixed = canBeFixed;
	}

	@Override
	public String toString() {
		return "PUserLocationInfo [creationTime=" + creationTime + ", location=" + location + ", accuracy=" + accuracy
				+ ", hasAccuracy=" + hasAccuracy + ", bearing=" + bearing + ", hasBearing=" + hasBearing + ", speed="
				+ speed + ", hasSpeed=" + hasSpeed + ", canBeFixed=" + canBeFixed + "]";
	}
}
