/*
 * Wraps one reservation id as a Long; the one-argument constructor sets it, and the no-argument
 * one leaves it null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiReservationId implements Serializable {

	private Long id;

	public PWSTiReservationId() {
	}

	public PWSTiReservationId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
