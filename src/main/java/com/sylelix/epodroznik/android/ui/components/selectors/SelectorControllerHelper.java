/*
 * Checks whether any country in a suggestion list has the given id. A null or empty list, or a
 * null id, gives false, and Long.equals compares values rather than references.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;

import java.util.List;

public class SelectorControllerHelper {
	public static boolean containsSelectedCountry(
			List<SuggestionCountry> countries, Long browsedCountry) {
		if (countries == null || countries.isEmpty()) {
			return false;
		}
		for (SuggestionCountry country : countries) {
			if (country.getCountryId() != null
					&& country.getCountryId().equals(browsedCountry)) {
				return true;
			}
		}
		return false;
	}

}
