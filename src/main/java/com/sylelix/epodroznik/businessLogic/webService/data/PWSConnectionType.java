/*
 * A Serializable bean pairing an EConnectionType with a full and a short display name; all three
 * are set independently, so nothing keeps the names consistent with the type.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSConnectionType implements Serializable {

	private String name;
	private String shortName;
	private EConnectionType type;

	public PWSConnectionType() {
	}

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
