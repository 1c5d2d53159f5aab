/*
 * Serializable bean carrying a single role name string, with a no-argument constructor and one
 * getter and setter pair.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSRolePrincipal implements Serializable {

	private String name;

	public PWSRolePrincipal() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
