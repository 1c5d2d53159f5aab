/*
 * A Serializable wrapper around one boxed Long id, which stays null until setId is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSId implements Serializable {

	private Long id;

	public PWSId() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
