/*
 * Mutable account data for a user: name, full name, password and session id, plus a service
 * version that, unlike the others, has no setter.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

import com.sylelix.epodroznik.businessLogic.webService.data.EServiceVersion;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = -6620480185637519253L;

	private String name;
	private String fullName;
	private String password;
	private String sessionId;
	/**
	 * Each newly constructed instance takes EServiceVersion.getLatestVersion(); a deserialized
	 * instance keeps the value it was saved with, since field initializers do not run on
	 * deserialization.
	 */
	private EServiceVersion version = EServiceVersion.getLatestVersion();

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public EServiceVersion getVersion() {
		return version;
	}
}
