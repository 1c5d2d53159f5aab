/*
 * Serializable snapshot of the line selector, filled by LineController.saveDataModel and read by
 * restoreDataModel. It holds the suggestion groups with their stops, the spinner's countries,
 * whether a more footer was shown and the search text. Serializing works only if those groups,
 * stops lists and countries are serializable too.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import com.sylelix.epodroznik.android.adapters.StopsList;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;

import java.io.Serializable;
import java.util.List;

public class LineSelectorDataModel implements Serializable {

	private static final long serialVersionUID = -7764075152309297461L;
	
	private List<SuggestionListEntry> suggestionList;
	private List<SuggestionCountry> countries;
	private boolean needMore;
	private String searchWord;
	
	public LineSelectorDataModel(){
		
	}
	
	public List<SuggestionListEntry> getSuggestionList() {
		return suggestionList;
	}

	public List<SuggestionCountry> getCountries() {
		return countries;
	}

	public boolean isNeedMore() {
		return needMore;
	}
	
	public void setSuggestionList(List<SuggestionListEntry> suggestionList) {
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

	/**
	 * Pairs one adapter group with the children read at the same index, so restoring needs no new
	 * stops request.
	 */
	public static class SuggestionListEntry implements Serializable{

		private static final long serialVersionUID = -7402905460467106979L;
		
		private LineAdapterGroup group;
		private StopsList stopsList;
		
		public LineAdapterGroup getGroup() {
			return group;
		}
		public StopsList getStopsList() {
			return stopsList;
		}
		public void setGroup(LineAdapterGroup group) {
			this.group = group;
		}
		public void setStopsList(StopsList stopsList) {
			this.stopsList = stopsList;
		}
		
		
	}
	
}
