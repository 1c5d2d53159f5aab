/*
 * Lists the causes of an unavailable kasa; getAsJSON gives the constant name.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EPTiKasaUnavailableExceptionCause {
	
	KASA_NOT_RESPONDING,
	LOGIN_FAILED;
	
	public String getAsJSON(){
		return this.toString();
	}

}
