/*
 * System parameter set: three lists of enum parameters (carrier types, sorting types and searching
 * modes) and three int limits. The lists are plain java.util.List, unlike the PListImpl used by
 * the other classes here, and they stay null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.List;

public class PWSSysParams {
	private List<PWSEnumParam> carrierTypes;

	private List<PWSEnumParam> sortingTypes;
	
	private List<PWSEnumParam> searchingModes;

	/**
	 * The three limits are primitive ints that default to 0; this class neither checks nor states
	 * their units or valid ranges.
	 */
	private int maxTimeForChange;
	
	private int maxNumberOfChanges;

	private int maxOffset;

	public List<PWSEnumParam> getCarrierTypes() {
		return carrierTypes;
	}

	public void setCarrierTypes(List<PWSEnumParam> carrierTypes) {
		this.carrierTypes = carrierTypes;
	}

	public List<PWSEnumParam> getSortingTypes() {
		return sortingTypes;
	}

	public void setSortingTypes(List<PWSEnumParam> sortingTypes) {
		this.sortingTypes = sortingTypes;
	}

	public List<PWSEnumParam> getSearchingModes() {
		return searchingModes;
	}

	public void setSearchingModes(List<PWSEnumParam> searchingModes) {
		this.searchingModes = searchingModes;
	}

	public int getMaxTimeForChange() {
		return maxTimeForChange;
	}

	public void setMaxTimeForChange(int maxTimeForChange) {
		this.maxTimeForChange = maxTimeForChange;
	}
	
	public int getMaxNumberOfChanges() {
		return maxNumberOfChanges;
	}

	public void setMaxNumberOfChanges(int maxNumberOfChanges) {
		this.maxNumberOfChanges = maxNumberOfChanges;
	}

	public int getMaxOffset() {
		return maxOffset;
	}

	public void setMaxOffset(int maxOffset) {
		this.maxOffset = maxOffset;
	}	
}
