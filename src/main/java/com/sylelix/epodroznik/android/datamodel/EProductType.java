/*
 * Lists product kinds: default, long-time ticket and parcel.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EProductType {
	
	DEFAULT_PRODUCT,
	LONG_TIME_TICKET,
	PARCEL_PRODUCT;
	
}
