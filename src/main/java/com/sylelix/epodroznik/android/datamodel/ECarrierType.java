/*
 * Carrier kinds, each with a numeric id and a string code that equals its constant name.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ECarrierType {
	BUS(2L, "BUS"), RAIL(3L, "RAIL"), AUT(1L, "AUT"), CITY(4L, "CITY"), FERRY(5L, "FERRY");

	private String code;
	private long id;

	ECarrierType(long id, String code) {
		this.id = id;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public long getId() {
		return id;
	}

	/**
	 * Exact, case-sensitive match over all constants; an unknown or null code returns null.
	 */
	public static ECarrierType getByCode(String code) {

		for (ECarrierType type : ECarrierType.values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return null;
	}
}
