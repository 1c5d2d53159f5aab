/*
 * Lists the reasons a reservation commit can fail, and getAsJSON renders each one as its constant
 * name.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EPTiCommitExceptionCause {
	RESERVATION_NOT_EXISTS,
	RESREVATION_ROLLED_BACK,
	RESREVATION_ALLREADY_COMMITED,
	RERESERVATION_AFTER_TIMEOUT_UNAVAILABLE,
	OTHER,
	RESREVATION_NOT_PAID; 


	public String getAsJSON(){
		return this.toString();
	}
}
