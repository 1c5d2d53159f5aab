/*
 * Serializable sale-availability entry for one stick, keyed by a PWSStickId, with a sellable flag
 * and two lists of enum causes, one for tickets and one for places.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSStickSaleAvailability implements Serializable {
	
	private static final long serialVersionUID = 4144585023061925116L;
	
	private PWSStickId stickId;
	
	/**
	 * Boxed Boolean, so it has three states: true, false, or null when never set.
	 */
	private Boolean currentlySellable;
	
	/**
	 * Both cause lists hold PWSEnumParam values and stay null until set, so an empty list and null
	 * are distinct states.
	 */
	private PListImpl<PWSEnumParam> ticketUnavailabilityCauses;
	
	private PListImpl<PWSEnumParam> placeUnavailabilityCauses;

	public PWSStickId getStickId() {
		return stickId;
	}

	public void setStickId(PWSStickId stickId) {
		this.stickId = stickId;
	}

	public Boolean getCurrentlySellable() {
		return currentlySellable;
	}

	public void setCurrentlySellable(Boolean currentlySellable) {
		this.currentlySellable = currentlySellable;
	}

	public PListImpl<PWSEnumParam> getTicketUnavailabilityCauses() {
		return ticketUnavailabilityCauses;
	}

	public void setTicketUnavailabilityCauses(PListImpl<PWSEnumParam> ticketUnavailabilityCauses) {
		this.ticketUnavailabilityCauses = ticketUnavailabilityCauses;
	}

	public PListImpl<PWSEnumParam> getPlaceUnavailabilityCauses() {
		return placeUnavailabilityCauses;
	}

	public void setPlaceUnavailabilityCauses(PListImpl<PWSEnumParam> placeUnavailabilityCauses) {
		this.placeUnavailabilityCauses = placeUnavailabilityCauses;
	}
}
