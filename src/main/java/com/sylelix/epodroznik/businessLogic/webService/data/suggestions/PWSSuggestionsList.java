package com.sylelix.epodroznik.businessLogic.webService.data.suggestions;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

/**
 * Response to a suggestions request: the matched places, a list of countries and a flag saying
 * whether more results can be shown. The lists start null and the flag starts false until they are
 * set.
 */
public class PWSSuggestionsList {

	private PListImpl<PWSSuggestionsResult> matches;
	private PListImpl<PWSSuggestionCountry> countries;
	/**
	 * The field is named isShowMore, but the accessors are isShowMore and setShowMore, so the bean
	 * property name is showMore.
	 */
	private boolean isShowMore;
	
	
	public PListImpl<PWSSuggestionsResult> getMatches() {
		return matches;
	}
	public void setMatches(PListImpl<PWSSuggestionsResult> matches) {
		this.matches = matches;
	}
	public PListImpl<PWSSuggestionCountry> getCountries() {
		return countries;
	}
	public void setCountries(PListImpl<PWSSuggestionCountry> countries) {
		this.countries = countries;
	}
	public boolean isShowMore() {
		return isShowMore;
	}
	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}
	
}
