/*
 * Stop-search fault codes, each mapped by getMessageCode to a message key string.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum EStopsSearchFault {
	NO_MATCHING_CITIES, NO_STOPS_IN_CITIES;
	
	/**
	 * Returns this constant's message key; null is reached only by a constant without a case.
	 */
	public String getMessageCode() {
		switch (this) {
			case NO_MATCHING_CITIES:
				return "modules.searcher.error.stops.noMatchingCities";
			case NO_STOPS_IN_CITIES:
				return "modules.searcher.error.stops.noStopsInCities";
			default:
				break;
		}
		return null;
	}
}
