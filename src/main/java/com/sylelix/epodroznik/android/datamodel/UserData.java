/*
 * Immutable set of form inputs: login, password, its repeated entry and phone. The constructor
 * stores them as passed and does not compare password with repeatedPassword.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class UserData implements Serializable {

	private static final long serialVersionUID = -2871535402396127709L;

	private String login;
	private String password;
	private String repeatedPassword;
	private String phone;

	public UserData(String login, String password, String repeatedPassword, String phone) {
		this.login = login;
		this.password = password;
		this.repeatedPassword = repeatedPassword;
		this.phone = phone;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public String getRepeatedPassword() {
		return repeatedPassword;
	}

	public String getPhone() {
		return phone;
	}
}
