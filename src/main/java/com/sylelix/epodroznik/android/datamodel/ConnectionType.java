/*
 * Serializable bean describing a kind of connection: a display name, a short name and an
 * EConnectionType value. Each of them is null until its setter runs.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class ConnectionType implements Serializable {

	private String name;
	private String shortName;
	private EConnectionType type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public EConnectionType getType() {
		return type;
	}

	public void setType(EConnectionType type) {
		this.type = type;
	}
}
