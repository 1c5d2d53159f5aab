/*
 * Pairs a from-stop and a to-stop, given directly or taken from the first and last sticks of a
 * search result, and compares two relations by the route ids of their stops.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class Relation implements Serializable {
	private static final long serialVersionUID = -5764223151921437683L;
	private SimpleStopInTime fromStop;
	private SimpleStopInTime toStop;
	
	public Relation(SimpleStopInTime fromStop, SimpleStopInTime toStop) {
		super();
		this.fromStop = fromStop;
		this.toStop = toStop;
	}
	
	/**
	 * Uses the source stop of the first stick and the target stop of the last, so a multi-stick
	 * result spans its whole trip; singleResult and both sticks must be non-null.
	 */
	public Relation(SingleSearchingResult singleResult) {
		this(singleResult.getFirstStick().getSourceStop(), singleResult.getLastStick().getTargetStop());
	}

	public SimpleStopInTime getFromStop() {
		return fromStop;
	}

	public void setFromStop(SimpleStopInTime fromStop) {
		this.fromStop = fromStop;
	}

	public SimpleStopInTime getToStop() {
		return toStop;
	}

	public void setToStop(SimpleStopInTime toStop) {
		this.toStop = toStop;
	}

	/**
	 * True only when both from-stops and both to-stops share a route id; other stop data is not
	 * compared.
	 */
	public boolean isSameStick(Relation otherRel) {
		return (this.fromStop.getRouteId() == otherRel.getFromStop().getRouteId())
				&& (this.toStop.getRouteId() == otherRel.getToStop().getRouteId());
	}
	
}
