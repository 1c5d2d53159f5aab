/*
 * A Serializable pair of a short name and a full name; the two-argument constructor sets both at
 * once, and the no-argument one leaves them null for serializers.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSNamePrincipal implements Serializable {

	private String name;
	private String fullName;

	public PWSNamePrincipal() {
	}

	public PWSNamePrincipal(String name, String fullName) {
		this.name = name;
		this.fullName = fullName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
