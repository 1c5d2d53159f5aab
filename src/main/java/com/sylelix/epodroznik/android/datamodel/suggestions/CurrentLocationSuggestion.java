/*
 * Geo-point suggestion that reports the CURRENT_LOCATION type, with equality based on type alone.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public class CurrentLocationSuggestion extends GeoPointSuggestion {

	private static final long serialVersionUID = -6802199502428041304L;

	/**
	 * Copy constructor that Suggestion.clone calls by reflection. It must stay public and take
	 * exactly this class.
	 */
	public CurrentLocationSuggestion(CurrentLocationSuggestion other) {
		super(other);
	}

	public CurrentLocationSuggestion(double latitude, double longitude) {
		super(latitude, longitude);
	}

	@Override
	public ESugesstionType getType() {
		return ESugesstionType.CURRENT_LOCATION;
	}
	
	/**
	 * Uses only the type, which is always CURRENT_LOCATION here, so every instance has the same
	 * hash whatever its coordinates or id.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + getType().hashCode();
		return result;
	}

	/**
	 * Any two instances are equal, since the class check passes and both return the same type.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CurrentLocationSuggestion other = (CurrentLocationSuggestion) obj;
		if (this.getType() != other.getType())
			return false;
		return true;
	}
	
}
