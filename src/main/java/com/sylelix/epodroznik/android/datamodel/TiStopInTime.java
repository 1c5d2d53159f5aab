/*
 * Extends SimpleStopInTime with country, district and province names, so one object carries the
 * timed stop data and its region; the extra fields start null and are set independently.
 */
package com.sylelix.epodroznik.android.datamodel;

public class TiStopInTime extends SimpleStopInTime {

	private static final long serialVersionUID = -2202781639358290617L;

	private String countryName;
	private String districtName;
	private String provinceName;

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
