/*
 * Enumerates the categories of place a suggestions request may ask for.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.suggestions;

public enum EWSSuggestionsRequestType {
	CITIES, STOPS, POIS, STREETS, ADDRESSES, LINES, GEOGRAPHICAL, AUTO, ALL;
}
