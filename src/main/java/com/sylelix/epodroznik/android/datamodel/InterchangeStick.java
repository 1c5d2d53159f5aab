package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * Walk between sticks of a connection (interchange, or way to the first / from the last stop).
 */
public class InterchangeStick implements IStick, Serializable {

	private long duration;
	private Long routeDistance;
	private EStickType stickType;

	public InterchangeStick(long duration, Long routeDistance, EStickType stickType) {
		this.duration = duration;
		this.routeDistance = routeDistance;
		this.stickType = stickType;
	}

	public long getDuration() {
		return duration;
	}

	public Long getRouteDistance() {
		return routeDistance;
	}

	@Override
	public EStickType getStickType() {
		return stickType;
	}
}
