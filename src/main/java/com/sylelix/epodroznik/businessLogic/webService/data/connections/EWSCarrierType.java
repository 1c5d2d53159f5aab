/*
 * Carrier kinds, each holding a fixed code string that getCode returns; MINIBUS, COACH and URBAN
 * use codes that differ from their constant names.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connections;

public enum EWSCarrierType {
	
	MINIBUS("BUS"), COACH("AUT"), RAIL("RAIL"), URBAN("CITY"), FERRY("FERRY");

	/**
	 * Set once by the constructor and never changed.
	 */
	private String	code;
	
	private EWSCarrierType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
