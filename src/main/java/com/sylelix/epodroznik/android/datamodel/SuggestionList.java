/*
 * Holds a list of location suggestions, the countries with their selection state, and a flag
 * telling whether more results exist. getCountyCodeForResponse picks the selected country's code.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;

import java.util.List;

public class SuggestionList {

	private List<SuggestionCountry> countries;
	private List<ISugesstion> suggestionsList;
	private boolean isMore;

	public List<ISugesstion> getSuggestionsList() {
		return suggestionsList;
	}

	public void setSuggestionsList(final List<ISugesstion> suggestionsList) {
		this.suggestionsList = suggestionsList;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(final boolean isMore) {
		this.isMore = isMore;
	}

	public List<SuggestionCountry> getCountries() {
		return countries;
	}

	public void setCountries(final List<SuggestionCountry> countries) {
		this.countries = countries;
	}

	/**
	 * Returns the code of the first selected country in list order, or null when none is selected.
	 * The loop throws when countries is null.
	 */
	public String getCountyCodeForResponse() {
		for (SuggestionCountry element : countries) {
			if (element.isSelected()) {
				return element.getCode();
			}
		}
		return null;
	}

}
