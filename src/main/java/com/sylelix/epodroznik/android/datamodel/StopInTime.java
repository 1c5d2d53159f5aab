/*
 * Extends the simple stop-in-time with a Stop reference, a price, sequence and distance values,
 * get-in and get-out flags, and full departure and arrival date-times. The name accessors delegate
 * to the Stop. The time accessors prefer the full date-time fields and fall back to the parent's
 * values when those are null.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.Date;

public class StopInTime extends SimpleStopInTime {

	private static final long serialVersionUID = -1406237084075309599L;
	private long sequenceNumber;
	private long distanceFromFirst;
	private Stop stop;
	/**
	 * A boxed Float, so a stop can have no price; StickWithSellingData reads this value from its
	 * last sub-stick's target stop.
	 */
	private Float price;
	private boolean onlyGetIn;
	private boolean onlyGetOut;

	private Date departureTimeWithDate;
	private Date arrivalTimeWithDate;

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(final long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getDistanceFromFirst() {
		return distanceFromFirst;
	}

	public void setDistanceFromFirst(final long distanceFromFirst) {
		this.distanceFromFirst = distanceFromFirst;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(final Stop stop) {
		this.stop = stop;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(final Float price) {
		this.price = price;
	}

	@Override
	public String getStopName() {
		return stop.getName();
	}

	@Override
	public String getCityName() {
		return stop.getCityName();
	}

	public boolean getOnlyGetIn() {
		return onlyGetIn;
	}

	public void setOnlyGetIn(final boolean onlyGetIn) {
		this.onlyGetIn = onlyGetIn;
	}

	public boolean getOnlyGetOut() {
		return onlyGetOut;
	}

	public void setOnlyGetOut(final boolean onlyGetOut) {
		this.onlyGetOut = onlyGetOut;
	}

	public Date getDepartureTimeWithDate() {
		return departureTimeWithDate;
	}

	public void setDepartureTimeWithDate(final Date departureTimeWithDate) {
		this.departureTimeWithDate = departureTimeWithDate;
	}

	public Date getArrivalTimeWithDate() {
		return arrivalTimeWithDate;
	}

	public void setArrivalTimeWithDate(final Date arrivalTimeWithDate) {
		this.arrivalTimeWithDate = arrivalTimeWithDate;
	}

	@Override
	public Date getTime() {
		// The departure date-time takes precedence; when it is null, the parent's time is returned
		// unchanged.
		if (getDepartureTimeWithDate() != null) {
			return getDepartureTimeWithDate();
		}
		return super.getTime();
	}

	@Override
	public Date getArrivalTime() {
		// Same fallback as getTime, applied to the arrival date-time.
		if (getArrivalTimeWithDate() != null) {
			return getArrivalTimeWithDate();
		}
		return super.getArrivalTime();
	}

}
