/*
 * Records a failed send for a reservation and how many attempts were made; both values are fixed
 * in the constructor.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class TicketSendDataSyncError implements Serializable {

	private static final long serialVersionUID = 3360284510976120435L;

	private long reservationId;
	private int attemptCounter;

	public TicketSendDataSyncError(long reservationId, int attemptCounter) {
		this.reservationId = reservationId;
		this.attemptCounter = attemptCounter;
	}

	public long getReservationId() {
		return reservationId;
	}

	public int getAttemptCounter() {
		return attemptCounter;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XOR of its high and low halves; attemptCounter is
		// left out, matching equals.
		result = prime * result + (int) (reservationId ^ (reservationId >>> 32));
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
		TicketSendDataSyncError other = (TicketSendDataSyncError) obj;
		// Same reservation means equal whatever the attempt counts, so a hash set keeps one entry
		// per reservation.
		return reservationId == other.reservationId;
	}
}
