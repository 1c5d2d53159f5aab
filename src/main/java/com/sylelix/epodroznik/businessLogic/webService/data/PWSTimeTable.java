/*
 * Timetable for one fully qualified stop: the stop plus a departures list that starts empty, so
 * getDepartures returns non-null until it is replaced.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSTimeTable {
	private PWSFullyQualifiedStop stop;
	
	private PListImpl<PWSDeparture> departures = new PListImpl<PWSDeparture>();

	public PListImpl<PWSDeparture> getDepartures() {
		return departures;
	}

	public void setDepartures(PListImpl<PWSDeparture> departures) {
		this.departures = departures;
	}

	public PWSFullyQualifiedStop getStop() {
		return stop;
	}

	public void setStop(PWSFullyQualifiedStop stop) {
		this.stop = stop;
	}
}
