/*
 * A Serializable pair of strings; the no-argument constructor leaves both null for serializers,
 * while the two-argument one sets name and value in one step.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

/**
 * Enum value passed by its name (and its code value).
 */
public class PWSEnumParam implements Serializable {

	private String name;
	private String value;

	public PWSEnumParam() {
	}

	public PWSEnumParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
