/*
 * Pairs one city with the stops in it; the stop list starts empty, while the city stays null until
 * setCity.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSCityStop {

    private PWSFullyQualifiedCity city;

    private PListImpl<PWSStop> stops = new PListImpl<PWSStop>();

    public PListImpl<PWSStop> getStops() {
	return stops;
    }

    public void setStops(final PListImpl<PWSStop> stops) {
	this.stops = stops;
    }

    public PWSFullyQualifiedCity getCity() {
	return city;
    }

    public void setCity(final PWSFullyQualifiedCity city) {
	this.city = city;
    }

}
