/*
 * Suggestion for a bare coordinate pair with no name. Two geo points are equal when their
 * latitudes and longitudes are equal. The hash mixes the same two values, which keeps hashing
 * consistent with equality.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public class GeoPointSuggestion extends Suggestion {

	private static final long serialVersionUID = 4985761613143082182L;
	
	public GeoPointSuggestion() {
	}

	public GeoPointSuggestion(GeoPointSuggestion other) {
		super(other);
	}

	public GeoPointSuggestion(double latitude, double longitude) {
		setLatitude(latitude);
		setLongitude(longitude);
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public ESugesstionType getType() {
		return ESugesstionType.GEO_POINT;
	}

	@Override
	public boolean equals(Object obj) {
		// Uses instanceof rather than an exact class check, so subclass instances are also
		// compared by coordinates here.
		if (obj instanceof GeoPointSuggestion) {
			GeoPointSuggestion other = (GeoPointSuggestion) obj;
			return other.getLatitude().equals(getLatitude()) && other.getLongitude().equals(getLongitude());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// A null coordinate hashes as 0; with both null the result is 31*0 + 0 = 0.
		int result = getLatitude() == null ? 0 : getLatitude().hashCode();
		return 31 * result + (getLongitude() == null ? 0 : getLongitude().hashCode());
	}
}
