/*
 * Lists geographic scopes, each carrying a numeric code: CITY 1, COUNTRY 2, GLOBAL 3.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EScopeType {
	
	CITY(1), COUNTRY(2), GLOBAL(3);
	
	private int code;
	
	
	private EScopeType(int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}

}
