/*
 * Country entry with id, code, display name and a selection flag. Equality and hash use only
 * countryId, so names and selection do not affect set or map lookups.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

import java.io.Serializable;

public class SuggestionCountry implements Serializable {

	private static final long serialVersionUID = -1904216453780512346L;

	private Long countryId;

	private String code;

	private String displayName;

	private boolean selected;

	public Long getCountryId() {
		return countryId;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		// Widgets that call toString, such as ArrayAdapter, show the display name; a null name
		// returns null.
		return displayName;
	}

	@Override
	public int hashCode() {
		return countryId == null ? 0 : countryId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SuggestionCountry other = (SuggestionCountry) obj;
		// Two countries with null ids are equal, e.g. two unsaved entries with different names
		// match each other.
		return countryId == null ? other.countryId == null : countryId.equals(other.countryId);
	}

}
