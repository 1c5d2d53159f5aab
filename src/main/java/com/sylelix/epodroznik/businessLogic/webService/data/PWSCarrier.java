/*
 * Serializable carrier with a numeric id, a name and a type. Its identity in equals and hashCode
 * rests on the id alone, so two carriers with the same id but different names are one key in sets
 * and maps.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSCarrier implements Serializable {

	private static final long serialVersionUID = -3442020304928863440L;

	private long id;
	private String name;
	private PWSCarrierType carrierType;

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

	public PWSCarrierType getCarrierType() {
		return carrierType;
	}

	public void setCarrierType(PWSCarrierType carrierType) {
		this.carrierType = carrierType;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PWSCarrier)) {
			return false;
		}
		// Only ids are compared; name and carrierType are ignored, which keeps equals consistent
		// with hashCode.
		return ((PWSCarrier) obj).getId() == this.id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the way Long.hashCode does: id 4294967296 xor 1 gives
		// 4294967297, whose low 32 bits are 1.
		return (int) (this.id ^ (this.id >>> 32));
	}
}
