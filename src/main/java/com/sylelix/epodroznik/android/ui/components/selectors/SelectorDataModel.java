/*
 * Serializable holder for one selector result: the suggestions, the countries they cover, the
 * searched word and a needMore flag, each set and read through plain accessors.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;

import java.io.Serializable;
import java.util.List;

public class SelectorDataModel implements Serializable {

	private static final long serialVersionUID = -708970258411421579L;

	/**
	 * Serializing this object succeeds only if the list implementations and their elements are
	 * serializable too; setters store the given lists without copying.
	 */
	private List<ISugesstion> suggestionList;

	private List<SuggestionCountry> countries;
	
	private boolean needMore;
	
	private String searchWord;

	public List<ISugesstion> getSuggestionList() {
		return suggestionList;
	}

	public List<SuggestionCountry> getCountries() {
		return countries;
	}

	public boolean isNeedMore() {
		return needMore;
	}

	public void setSuggestionList(List<ISugesstion> suggestionList) {
		this.suggestionList = suggestionList;
	}

	public void setCountries(List<SuggestionCountry> countries) {
		this.countries = countries;
	}

	public void setNeedMore(boolean needMore) {
		this.needMore = needMore;
	}

	public String getSearchWord() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}
	
}
