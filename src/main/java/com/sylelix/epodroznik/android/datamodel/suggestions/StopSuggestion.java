/*
 * Stop suggestion with stop name, street, city and a carriers string; getName returns the stop
 * name, and the type defaults to STOP but can be replaced with setType.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public class StopSuggestion extends Suggestion {

	private static final long serialVersionUID = -5524136843729620651L;

	private String stopName;

	private String streetName;

	private String cityName;

	/**
	 * All carriers are kept in one string, not a list; this class defines no separator.
	 */
	private String carriers;

	private ESugesstionType type = ESugesstionType.STOP;

	public StopSuggestion() {
	}

	public StopSuggestion(StopSuggestion other) {
		super(other);
		stopName = other.stopName;
		streetName = other.streetName;
		cityName = other.cityName;
		carriers = other.carriers;
		// The copy keeps the source's type, so a changed type survives copying.
		type = other.type;
	}

	@Override
	public String getName() {
		return stopName;
	}

	@Override
	public ESugesstionType getType() {
		return type;
	}

	public void setType(ESugesstionType type) {
		this.type = type;
	}

	public String getStopName() {
		return stopName;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCarriers() {
		return carriers;
	}

	public void setCarriers(String carriers) {
		this.carriers = carriers;
	}

}
