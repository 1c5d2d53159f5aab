/*
 * Collects a login and two password strings for creating a user; the bean itself does not compare
 * password with password2 or check either value.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSUserCreateParams implements Serializable {

	private String login;
	private String password;
	private String password2;

	public PWSUserCreateParams() {
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword2() {
		return password2;
	}

	public void setPassword2(String password2) {
		this.password2 = password2;
	}
}
