/*
 * Wraps a single long reservation id, 0 until setId is called, in a Serializable object.
 */
package com.sylelix.epodroznik.android.datastore.ws;

import java.io.Serializable;

public class ReservationId implements Serializable {

	private static final long serialVersionUID = 8851265403217729146L;

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
