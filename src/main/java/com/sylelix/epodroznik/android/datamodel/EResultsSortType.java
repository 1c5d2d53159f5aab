/*
 * Lists the sort orders for results: duration, price, departure time.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EResultsSortType {
	DURATION, 
	PRICE, DEPARTURE_TIME;
}
