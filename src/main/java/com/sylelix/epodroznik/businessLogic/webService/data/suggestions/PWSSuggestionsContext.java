/*
 * Mutable set of parameters for one suggestions request: the user's locale, optional country and
 * city scopes, the user's location city, the requested categories, the request kind, a carrier
 * filter and two flags. It holds no logic, so whoever consumes it decides what a null or empty
 * value means.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.suggestions;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSLocale;

public class PWSSuggestionsContext {
	private PWSLocale userLocale;
	/**
	 * The ids are boxed, so each can be null; nothing here gives them a default.
	 */
	private Long scopeCountryId;
	private Long scopeCityId;
	private Long userLocationCityId;	
	/**
	 * List of requested categories, so one request can name several values at once, for example
	 * CITIES and STOPS.
	 */
	private PListImpl<EWSSuggestionsRequestType> suggestionType; 
	private EWSSuggestionsRequestKind requestKind;
	/**
	 * Primitive, so it is false when never set.
	 */
	private boolean requestingExtendedList; 
	/**
	 * The setter stores the caller's array reference and the getter returns it, so later changes
	 * to that array are seen through this object.
	 */
	private long[] carrierIds;
	/**
	 * Boxed Boolean, so it has three states (null, true, false), unlike requestingExtendedList,
	 * which defaults to false.
	 */
	private Boolean forcingScopeCountryId;
	
	public PWSLocale getUserLocale() {
		return userLocale;
	}
	public void setUserLocale(PWSLocale userLocale) {
		this.userLocale = userLocale;
	}
	public Long getScopeCountryId() {
		return scopeCountryId;
	}
	public void setScopeCountryId(Long scopeCountryId) {
		this.scopeCountryId = scopeCountryId;
	}
	public Long getScopeCityId() {
		return scopeCityId;
	}
	public void setScopeCityId(Long scopeCityId) {
		this.scopeCityId = scopeCityId;
	}
	public Long getUserLocationCityId() {
		return userLocationCityId;
	}
	public void setUserLocationCityId(Long userLocationCityId) {
		this.userLocationCityId = userLocationCityId;
	}
	public PListImpl<EWSSuggestionsRequestType> getSuggestionType() {
		return suggestionType;
	}
	public void setSuggestionType(PListImpl<EWSSuggestionsRequestType> suggestionType) {
		this.suggestionType = suggestionType;
	}
	public EWSSuggestionsRequestKind getRequestKind() {
		return requestKind;
	}
	public void setRequestKind(EWSSuggestionsRequestKind requestKind) {
		this.requestKind = requestKind;
	}
	public boolean isRequestingExtendedList() {
		return requestingExtendedList;
	}
	public void setRequestingExtendedList(boolean requestingExtendedList) {
		this.requestingExtendedList = requestingExtendedList;
	}
	public long[] getCarrierIds() {
		return carrierIds;
	}
	public void setCarrierIds(long[] carrierIds) {
		this.carrierIds = carrierIds;
	}
	public Boolean getForcingScopeCountryId() {
		return forcingScopeCountryId;
	}
	public void setForcingScopeCountryId(Boolean forcingScopeCountryId) {
		this.forcingScopeCountryId = forcingScopeCountryId;
	}
	
}
