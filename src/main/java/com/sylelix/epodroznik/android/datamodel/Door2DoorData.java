/*
 * Serializable holder linking a stick, identified by a StickIdWithDates, to the pick-up and
 * drop-off addresses entered for door-to-door transport. Every field starts null and is filled
 * only through its setter, and nothing here checks that the addresses are present or differ.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * Door-to-door addresses ordered for a stick.
 */
public class Door2DoorData implements Serializable {

	private StickIdWithDates stickId;
	private String pickUpAddress;
	private String dropOffAddress;

	public StickIdWithDates getStickId() {
		return stickId;
	}

	public void setStickId(StickIdWithDates stickId) {
		this.stickId = stickId;
	}

	public String getPickUpAddress() {
		return pickUpAddress;
	}

	public void setPickUpAddress(String pickUpAddress) {
		this.pickUpAddress = pickUpAddress;
	}

	public String getDropOffAddress() {
		return dropOffAddress;
	}

	public void setDropOffAddress(String dropOffAddress) {
		this.dropOffAddress = dropOffAddress;
	}
}
