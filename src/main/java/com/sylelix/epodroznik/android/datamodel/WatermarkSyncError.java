/*
 * Records a failed sync for one ticket of a reservation with its attempt count and an optional
 * marker type. Identity is the pair of reservation id and ticket id; attemptCounter and type are
 * ignored by equals and hashCode.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class WatermarkSyncError implements Serializable {

	private static final long serialVersionUID = -4519833214470762914L;

	public enum EMarkerType {
		RESERVATION_SYNC, EXCEPTION
	}

	private long reservationId;
	private long ticketId;
	private int attemptCounter;
	/**
	 * Not set by the constructor, so it stays null until setType is called.
	 */
	private EMarkerType type;

	public WatermarkSyncError(long reservationId, long ticketId, int attemptCounter) {
		this.reservationId = reservationId;
		this.ticketId = ticketId;
		this.attemptCounter = attemptCounter;
	}

	public long getReservationId() {
		return reservationId;
	}

	public long getTicketId() {
		return ticketId;
	}

	public int getAttemptCounter() {
		return attemptCounter;
	}

	public EMarkerType getType() {
		return type;
	}

	public void setType(EMarkerType type) {
		this.type = type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (reservationId ^ (reservationId >>> 32));
		result = prime * result + (int) (ticketId ^ (ticketId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WatermarkSyncError other = (WatermarkSyncError) obj;
		// Both ids must match, e.g. (5, 7) equals (5, 7) but not (5, 8), whatever the counters or
		// types.
		return reservationId == other.reservationId && ticketId == other.ticketId;
	}
}
