/*
 * Composite key of a stick, made of its from and to route ids and compared by value, so it can
 * serve as a map or set key.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * Rodzaj złożonego id etapu konkretnego połączenia
 * 
 */
public class StickId implements Serializable {
	private static final long serialVersionUID = 2634246224774451473L;
	private Long fromRouteId;
	private Long toRouteId;
	
	/**
	 * Either id may be null; equals and hashCode both accept that.
	 */
	public StickId(Long fromRouteId_, Long toRouteId_) {
		setFromRouteId(fromRouteId_);
		setToRouteId(toRouteId_);
	}

	public Long getFromRouteId() {
		return fromRouteId;
	}
	public void setFromRouteId(Long fromRouteId) {
		this.fromRouteId = fromRouteId;
	}
	public Long getToRouteId() {
		return toRouteId;
	}
	public void setToRouteId(Long toRouteId) {
		this.toRouteId = toRouteId;
	}

	/**
	 * Combines both ids with the factor 31, with null counting as 0: from 1 and to 2 give 31 * (31
	 * + 1) + 2 = 994, while from 2 and to 1 give 1024.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fromRouteId == null) ? 0 : fromRouteId.hashCode());
		result = prime * result
				+ ((toRouteId == null) ? 0 : toRouteId.hashCode());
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
		StickId other = (StickId) obj;
		// A null id equals only another null id.
		if (fromRouteId == null) {
			if (other.fromRouteId != null)
				return false;
		} else if (!fromRouteId.equals(other.fromRouteId))
			return false;
		if (toRouteId == null) {
			if (other.toRouteId != null)
				return false;
		} else if (!toRouteId.equals(other.toRouteId))
			return false;
		return true;
	}
}
