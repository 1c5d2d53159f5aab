/*
 * Mutable query bean that collects connection search parameters: origin and destination places,
 * date and time as strings, trip mode, carrier type and id filters, an offset, a departure flag,
 * an exploration state, an optimization form, a result id and a filter code. Apart from departure,
 * which defaults to true, every field starts null. Getters return whatever the setters last
 * stored; lists are not copied, and the date and time strings are not parsed or checked.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connections;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSConnctionsQuery {
	
	private PWSPlaceData                    fromPlace;
	private PWSPlaceData                    toPlace;
	private String                          date;
	private String                          time;
	private EWSTripMode                     tripMode;
	/**
	 * Null until set, so an unset filter and an empty list are two distinct states for whoever
	 * reads the query.
	 */
	private PListImpl<EWSCarrierType>       carrierTypes;
	private PListImpl<Long>                 carrierIds;
	/**
	 * A boxed Integer, so "not given" is null rather than 0; unboxing an unset offset throws
	 * NullPointerException.
	 */
	private Integer                         offset;
	/**
	 * Defaults to true, so a query built without calling setDeparture counts as a departure query.
	 */
	private boolean                         departure        = true;
	private EWSResultsExplorationState      searchState;
	private EWSOptymalizationForm           optymalizationForm;
	private String                          resultId;
	private String                          filterCode;
	/**
	 * A Boolean with three states: null when not set, or an explicit true or false.
	 */
	private Boolean                         focusOnSellable = null;

	
	public PWSPlaceData getFromPlace() {
		return fromPlace;
	}
	
	public void setFromPlace(PWSPlaceData fromPlace) {
		this.fromPlace = fromPlace;
	}
	
	public PWSPlaceData getToPlace() {
		return toPlace;
	}
	
	public void setToPlace(PWSPlaceData toPlace) {
		this.toPlace = toPlace;
	}
	
	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public PListImpl<EWSCarrierType> getCarrierTypes() {
		return carrierTypes;
	}
	
	public void setCarrierTypes(PListImpl<EWSCarrierType> carrierTypes) {
		this.carrierTypes = carrierTypes;
	}
	
	public PListImpl<Long> getCarrierIds() {
		return carrierIds;
	}
	
	public void setCarrierIds(PListImpl<Long> carrierIds) {
		this.carrierIds = carrierIds;
	}
	
	public EWSTripMode getTripMode() {
		return tripMode;
	}
	
	public void setTripMode(EWSTripMode tripMode) {
		this.tripMode = tripMode;
	}
	
	public Integer getOffset() {
		return offset;
	}
	
	public void setOffset(Integer offset) {
		this.offset = offset;
	}
	
	public boolean isDeparture() {
		return departure;
	}
	
	public void setDeparture(boolean departure) {
		this.departure = departure;
	}
	
	public EWSResultsExplorationState getSearchState() {
		return searchState;
	}
	
	public void setSearchState(EWSResultsExplorationState searchState) {
		this.searchState = searchState;
	}
	
	public EWSOptymalizationForm getOptymalizationForm() {
		return optymalizationForm;
	}
	
	public void setOptymalizationForm(EWSOptymalizationForm optymalizationForm) {
		this.optymalizationForm = optymalizationForm;
	}
	
	public String getResultId() {
		return resultId;
	}
	
	public void setResultId(String resultId) {
		this.resultId = resultId;
	}
	
	public String getFilterCode() {
		return filterCode;
	}
	
	public void setFilterCode(String filterCode) {
		this.filterCode = filterCode;
	}
	
	/**
	 * Its name differs from the focusOnSellable field, and null is accepted, which resets the
	 * value to not set.
	 */
	public void setFocusedOnSellable(Boolean focusOnSellable) {
		this.focusOnSellable = focusOnSellable;
	}
	
	/**
	 * Returns the boxed value and can return null; using it straight in an if or a boolean
	 * expression throws NullPointerException when the value was never set.
	 */
	public Boolean isFocusedOnSellable() {
		return focusOnSellable;
	}
	
}
