/*
 * Holds a list of city-stop groups; it starts with an empty list, so getCityStops returns non-null
 * unless setCityStops is given null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSCitiesStops {

	private PListImpl<PWSCityStop> cityStops = new PListImpl<PWSCityStop>();

	public PListImpl<PWSCityStop> getCityStops() {
		return cityStops;
	}

	public void setCityStops(final PListImpl<PWSCityStop> cityStops) {
		this.cityStops = cityStops;
	}

}
