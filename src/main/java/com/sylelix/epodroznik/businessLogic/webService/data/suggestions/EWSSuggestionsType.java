/*
 * Enumerates the kind of place that each returned suggestion represents.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.suggestions;

public enum EWSSuggestionsType {
	CITY, BIG_CITY, RAIL_STOP, BUS_STOP, URBAN_STOP, FERRY_STOP, GROUP_STOP, STREET, ADDRESS, LINE, POI, GEO_POINT, DOOR2DOOR, VERY_BIG_CITY;
}
