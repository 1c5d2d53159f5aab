/*
 * Snapshots the parts of a connection search worth repeating: endpoints, sort order, carrier types
 * and travel type, plus a timestamp. Endpoints are cloned and carrier types copied into a set, so
 * later changes to the source params do not reach the entry. equals and hashCode ignore the
 * timestamp. Two searches with the same settings made at different times therefore compare equal,
 * which lets collections of entries treat a repeated search as one item.
 */
package com.sylelix.epodroznik.android.datastore.history;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.EResultsSortType;
import com.sylelix.epodroznik.android.datamodel.ESearchCarrierTypes;
import com.sylelix.epodroznik.android.datamodel.ETravelType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ConnectionSearchingHistoryEntry implements Serializable, IHistoryEntry {
	private static final long serialVersionUID = 6855371119990828662L;

	private long timestamp;

	private ISugesstion from;
	private ISugesstion to;
	private EResultsSortType sortBy;
	private Set<ESearchCarrierTypes> carrierTypes;
	private ETravelType travelType;

	public ConnectionSearchingHistoryEntry(ConnectionSearchingParams params) {
		this.timestamp = System.currentTimeMillis();

		this.sortBy = params.getSortBy();
		this.travelType = params.getTravelType();

		if (params.getCarrierTypes() != null) {
			// A set drops order and duplicates, so two lists holding the same types in a different
			// order give equal entries.
			this.carrierTypes = new HashSet<ESearchCarrierTypes>(params.getCarrierTypes());
		}
		if (params.getFromEntity() != null) {
			this.from = params.getFromEntity().clone();
		}
		if (params.getToEntity() != null) {
			this.to = params.getToEntity().clone();
		}

	}

	/**
	 * Builds fresh params. Date and time are set to the current moment rather than stored values,
	 * and the carrier list is always non-null, empty if none were stored. Suggestions are cloned
	 * again so callers cannot change this entry through the result.
	 */
	public ConnectionSearchingParams getParams() {
		ConnectionSearchingParams params = new ConnectionSearchingParams();
		params.setCarrierTypes(new ArrayList<ESearchCarrierTypes>());
		if (carrierTypes != null) {
			params.getCarrierTypes().addAll(carrierTypes);
		}
		params.setDate(new Date());
		if (this.from != null) {
			params.setFromEntity(this.from.clone());
		}
		params.setSortBy(this.sortBy);
		params.setTime(new Date());
		if (this.to != null) {
			params.setToEntity(this.to.clone());
		}
		params.setTravelType(this.travelType);
		return params;
	}

	@Override
	public void setTimestampToNow() {
		this.timestamp = System.currentTimeMillis();
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	public ISugesstion getFrom() {
		return from;
	}

	public ISugesstion getTo() {
		return to;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes in the ids of the endpoints rather than their hashCode, and the (int) casts keep
		// each step an int. With every field null the result is 31^5 = 28629151.
		result = (int) (prime * result + ((carrierTypes == null) ? 0 : carrierTypes.hashCode()));
		result = (int) (prime * result + ((from == null) ? 0 : (from.getId())));
		result = (int) (prime * result + ((sortBy == null) ? 0 : sortBy.hashCode()));
		result = (int) (prime * result + ((to == null) ? 0 : to.getId()));
		result = prime * result + ((travelType == null) ? 0 : travelType.hashCode());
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
		ConnectionSearchingHistoryEntry other = (ConnectionSearchingHistoryEntry) obj;
		if (carrierTypes == null) {
			if (other.carrierTypes != null)
				return false;
		} else if (!carrierTypes.equals(other.carrierTypes))
			return false;
		if (from == null) {
			if (other.from != null)
				return false;
		} else if (!from.equals(other.from))
			return false;
		if (sortBy == null) {
			if (other.sortBy != null)
				return false;
		} else if (sortBy != other.sortBy)
			return false;
		if (to == null) {
			if (other.to != null)
				return false;
		} else if (!to.equals(other.to))
			return false;
		if (travelType == null) {
			if (other.travelType != null)
				return false;
		} else if (travelType != other.travelType)
			return false;
		return true;
	}

}
