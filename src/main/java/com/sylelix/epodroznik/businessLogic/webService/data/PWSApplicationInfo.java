/*
 * Serializable holder that pairs an application code name with a version string; both are plain
 * strings, set through the two-argument constructor or the setters.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSApplicationInfo implements Serializable {

	private static final long serialVersionUID = -6651877260173735843L;

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public PWSApplicationInfo() {
	}

	/**
	 * Stores both arguments as given; neither is checked for null or for format.
	 */
	public PWSApplicationInfo(String applicationCodeName, String version) {
		super();
		this.applicationCodeName = applicationCodeName;
		this.version = version;
	}

	private String applicationCodeName;
	private String version;

	public String getApplicationCodeName() {
		return applicationCodeName;
	}

	public void setApplicationCodeName(String applicationCodeName) {
		this.applicationCodeName = applicationCodeName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
