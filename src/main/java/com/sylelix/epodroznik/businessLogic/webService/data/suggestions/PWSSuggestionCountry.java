/*
 * Describes a suggested country by code and country id, with a selected flag. The flag is a
 * primitive and reads false until set, while code and countryId stay null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.suggestions;

import java.io.Serializable;

public class PWSSuggestionCountry implements Serializable {

	private String code;
	private Long countryId;
	private boolean selected;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getCountryId() {
		return countryId;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
