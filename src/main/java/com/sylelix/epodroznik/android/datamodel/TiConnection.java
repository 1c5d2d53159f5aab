/*
 * Models a connection as an ordered list of elementary connections, where the first element
 * supplies the departure stop and the last supplies the arrival stop. isSameStick compares two
 * connections leg by leg on route ids only, ignoring times and any other stop data. The endpoint
 * getters need a non-empty list set through setElementaryConnections first.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class TiConnection {
	private Long id;
	private ConnectionType type;
	private List<ElementaryConnection> elementaryConnections;
	/**
	 * Starts false and changes only through its setter; nothing in this class reads it.
	 */
	private boolean onlyForNondiagramVerification = false;

	/**
	 * Delegates to the first leg. An empty list throws IndexOutOfBoundsException and a null list
	 * throws NullPointerException.
	 */
	public TiStopInTime getFromStop() {
		return getFirstElementaryConnection().getFromStop();
	}

	public TiStopInTime getToStop() {
		return getLastElementaryConnection().getToStop();
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public ConnectionType getType() {
		return type;
	}

	public void setType(ConnectionType type) {
		this.type = type;
	}

	public boolean isOnlyForNondiagramVerification() {
		return onlyForNondiagramVerification;
	}

	public void setOnlyForNondiagramVerification(boolean onlyForNondiagramVerification) {
		this.onlyForNondiagramVerification = onlyForNondiagramVerification;
	}

	/**
	 * Two connections with three legs each match only if legs 0, 1 and 2 have equal from and to
	 * route ids at the same positions. A two-leg and a three-leg connection return false at the
	 * size check without reading any stop.
	 */
	public boolean isSameStick(TiConnection otherConnection) {
		if (this.getElementaryConnections().size() != otherConnection.getElementaryConnections().size())
			return false;
		
		for (int i = 0; i < this.getElementaryConnections().size(); i++) {
			ElementaryConnection thisElementaryConnection = this.getElementaryConnections().get(i);
			ElementaryConnection otherElementaryConnection = otherConnection.getElementaryConnections().get(i);
			
			if (thisElementaryConnection.getFromStop().getRouteId() != otherElementaryConnection.getFromStop().getRouteId() || 
					thisElementaryConnection.getToStop().getRouteId() != otherElementaryConnection.getToStop().getRouteId())
				return false;
		}
		
		return true;
	}

	public List<ElementaryConnection> getElementaryConnections() {
		return elementaryConnections;
	}

	public void setElementaryConnections(List<ElementaryConnection> elementaryConnections) {
		this.elementaryConnections = elementaryConnections;
	}

	public ElementaryConnection getFirstElementaryConnection() {
		return this.elementaryConnections.get(0);
	}

	public ElementaryConnection getLastElementaryConnection() {
		// With a single leg, index size-1 is 0, so the first and last elementary connection are
		// the same element.
		return this.elementaryConnections.get(this.elementaryConnections.size() - 1);
	}

}
