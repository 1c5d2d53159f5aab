/*
 * Tracks a reservation whose sync failed: its id, whether driver data is needed, and how many
 * attempts were made. Identity rests on the id alone, so sets and maps treat two entries with the
 * same id as one.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class ReservationSyncError implements Serializable {

	private static final long serialVersionUID = 827332378812267548L;

	private long reservationId;
	private boolean needDriverData;
	/**
	 * Has no setter, so it keeps the value passed to the constructor.
	 */
	private int attemptCounter;

	public ReservationSyncError(long reservationId, boolean needDriverData, int attemptCounter) {
		this.reservationId = reservationId;
		this.needDriverData = needDriverData;
		this.attemptCounter = attemptCounter;
	}

	public long getReservationId() {
		return reservationId;
	}

	public void setReservationId(long reservationId) {
		this.reservationId = reservationId;
	}

	public boolean isNeedDriverData() {
		return needDriverData;
	}

	public void setNeedDriverData(boolean needDriverData) {
		this.needDriverData = needDriverData;
	}

	public int getAttemptCounter() {
		return attemptCounter;
	}

	/**
	 * Folds the 64-bit id into an int by xoring its high and low halves; for id 5 the result is 31
	 * + 5 = 36. It must use only reservationId to stay consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		ReservationSyncError other = (ReservationSyncError) obj;
		// Ignores needDriverData and attemptCounter, so two errors for the same reservation with
		// different counters are equal.
		return reservationId == other.reservationId ? true : false;
	}
}
