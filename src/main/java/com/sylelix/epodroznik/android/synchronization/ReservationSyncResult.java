/*
 * Holds the outcome of a reservation sync: a counter, a watermark flag and the exceptions
 * collected along the way, with success checks derived from them.
 */
package com.sylelix.epodroznik.android.synchronization;

import java.util.List;

public class ReservationSyncResult {


	private int counter;
	private boolean hasWatermarks;
	private List<Exception> exceptions;

	public int getCounter() {
		return counter;
	}
	public void setCounter(int counter) {
		this.counter = counter;
	}
	public boolean isHasWatermarks() {
		return hasWatermarks;
	}
	public void setHasWatermarks(boolean hasWatermarks) {
		this.hasWatermarks = hasWatermarks;
	}
	public List<Exception> getExceptions() {
		return exceptions;
	}
	public void setExceptions(List<Exception> exceptions) {
		this.exceptions = exceptions;
	}

	public boolean isSyncSuccessfull() {
		// A null exception list and an empty one both count as success.
		return exceptions == null || exceptions.isEmpty();
	}


	public boolean isReservationUpdated() {
		// Example: no exceptions and a counter of 2 give true, while a counter of 0 or any
		// recorded exception gives false.
		return isSyncSuccessfull() && counter > 0;
	}
}
