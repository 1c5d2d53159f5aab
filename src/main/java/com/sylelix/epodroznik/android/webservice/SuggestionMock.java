/*
 * Builds city, line and stop suggestion objects from plain values, setting only the listed fields.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.android.datamodel.suggestions.City;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.LineSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.StopSuggestion;

public class SuggestionMock {
	// miejscowosc
	public static ISugesstion fillCity(long id, String name, String commune,
			String disctrict, String province, String country) {
		// Each factory returns the common ISugesstion type, so the three kinds of suggestion can
		// be treated alike by callers.
		City result = new City();
		result.setName(name);
		result.setCommune(commune);
		result.setDisctrict(disctrict);
		result.setProvince(province);
		result.setCountry(country);
		return result;
	}

	// linia
	public static ISugesstion fillLine(long id, String name, String sourceStop,
			String targetLine) {
		LineSuggestion result = new LineSuggestion();
		result.setName(name);
		result.setSourceStop(sourceStop);
		result.setTargetLine(targetLine);
		return result;
	}

	// przystanek
	public static ISugesstion fillStop(long id, String stopName,
			String streetName) {
		StopSuggestion result = new StopSuggestion();
		result.setStopName(stopName);
		result.setStreetName(streetName);
		return result;
	}

}
