/*
 * A Serializable bean holding a password as a plain String; the one-argument constructor sets it
 * directly, and the getter returns that same string.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSPasswordCredential implements Serializable {

	private String password;

	public PWSPasswordCredential() {
	}

	public PWSPasswordCredential(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
