/*
 * Lists the kinds of suggestions a request may ask for.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum SuggestionsRequestType {
	CITIES, STOPS, POIS, STREETS, ADDRESSES, LINES, GEOGRAPHICAL, AUTO, ALL;
}
