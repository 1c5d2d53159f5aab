/*
 * Identifies a connection route by two arrays of stop-in-time ids whose entries at the same index
 * form a pair. The constructor requires both arrays to be non-null and of equal length. equals and
 * getConnectionRouteKey rely on that pairing and walk both arrays index by index.
 */
package com.sylelix.epodroznik.navigation.datamodel;

import java.io.Serializable;

public class PConnectionRouteId implements Serializable {

	private static final long	serialVersionUID	= 7080473856193759415L;

	/**
	 * Entry i here pairs with entry i of stickLastStopInTimeIds.
	 */
	private Long				stickFirstStopIntimeIds[];
	private Long				stickLastStopInTimeIds[];

	public PConnectionRouteId(Long stickFirstStopIntimeIds[], Long stickLastStopInTimeIds[]) {
		if (stickFirstStopIntimeIds == null) {
			throw new IllegalArgumentException("stickFirstStopIntimeIds cannot be null");
		}
		if (stickLastStopInTimeIds == null) {
			throw new IllegalArgumentException("stickLastStopInTimeIds cannot be null");
		}
		if (stickFirstStopIntimeIds.length != stickLastStopInTimeIds.length) {
			throw new IllegalArgumentException("stickFirstStopIntimeIds stickLastStopInTimeIds shoul be the same length");
		}

		this.stickFirstStopIntimeIds = stickFirstStopIntimeIds;
		this.stickLastStopInTimeIds = stickLastStopInTimeIds;
	}

	public Long[] getStickFirstStopIntimeIds() {
		return stickFirstStopIntimeIds;
	}

	/**
	 * The setters replace an array without the constructor's length check, so callers must keep
	 * the two arrays equal in length.
	 */
	public void setStickFirstStopIntimeIds(Long[] stickFirstStopIntimeIds) {
		this.stickFirstStopIntimeIds = stickFirstStopIntimeIds;
	}

	public Long[] getStickLastStopInTimeIds() {
		return stickLastStopInTimeIds;
	}

	public void setStickLastStopInTimeIds(Long[] stickLastStopInTimeIds) {
		this.stickLastStopInTimeIds = stickLastStopInTimeIds;
	}

	/**
	 * Compares pair by pair with Long.equals and stops at the first difference. Only the first
	 * arrays' lengths are compared, which relies on each object's two arrays having equal lengths.
	 */
	public boolean equals(final PConnectionRouteId connectionRouteId1) {
		if (connectionRouteId1 == null) {
			return false;
		}
		if (this.stickFirstStopIntimeIds.length != connectionRouteId1.stickFirstStopIntimeIds.length) {
			return false;
		}
		for (int i = 0; i < stickFirstStopIntimeIds.length; i++) {
			if (!this.stickFirstStopIntimeIds[i].equals(connectionRouteId1.stickFirstStopIntimeIds[i])) {
				return false;
			}
			if (!this.stickLastStopInTimeIds[i].equals(connectionRouteId1.stickLastStopInTimeIds[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Example: first ids {1,2} and last ids {5,6} give "CONNECTION_ROUTE[1,5][2,6]"; empty arrays
	 * give just the prefix.
	 */
	public String getConnectionRouteKey() {
		String result = "CONNECTION_ROUTE";
		for (int i = 0; i < stickFirstStopIntimeIds.length; i++) {
			result += "[" + stickFirstStopIntimeIds[i] + "," + stickLastStopInTimeIds[i] + "]";
		}
		return result;
	}
}
