/*
 * Serializable data holder for a carrier's numeric id, name and carrier type, with plain getters
 * and setters; the id is 0 until set.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class Carrier implements Serializable {

	private long id;
	private String name;
	private ECarrierType carrierType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ECarrierType getCarrierType() {
		return carrierType;
	}

	public void setCarrierType(ECarrierType carrierType) {
		this.carrierType = carrierType;
	}
}
