/*
 * Describes how places in a vehicle are numbered: the lowest and highest place numbers, a place
 * count and a layout grid.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public class PWSTiVehPlacesNumsBounds {

	/**
	 * Setters store values as given; nothing here checks that the minimum is at most the maximum,
	 * or that the count agrees with the range or the grid.
	 */
	private Integer minPlaceNumber;
	private Integer maxPlaceNumber;
	private Integer numberOfPlacesInVeh;
	private PWSTiVehicleMatrix matrix;

	public Integer getMinPlaceNumber() {
		return minPlaceNumber;
	}

	public void setMinPlaceNumber(Integer minPlaceNumber) {
		this.minPlaceNumber = minPlaceNumber;
	}

	public Integer getMaxPlaceNumber() {
		return maxPlaceNumber;
	}

	public void setMaxPlaceNumber(Integer maxPlaceNumber) {
		this.maxPlaceNumber = maxPlaceNumber;
	}

	public Integer getNumberOfPlacesInVeh() {
		return numberOfPlacesInVeh;
	}

	public void setNumberOfPlacesInVeh(Integer numberOfPlacesInVeh) {
		this.numberOfPlacesInVeh = numberOfPlacesInVeh;
	}

	public PWSTiVehicleMatrix getMatrix() {
		return matrix;
	}

	public void setMatrix(PWSTiVehicleMatrix matrix) {
		this.matrix = matrix;
	}
}
