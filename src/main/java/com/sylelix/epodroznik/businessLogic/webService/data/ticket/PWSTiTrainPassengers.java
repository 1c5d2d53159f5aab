/*
 * Serializable holder of the passenger counts for a train ticket, split into normal and discounted
 * places. The discount's name, code and value are kept in separate fields.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape, and adding or
 * changing fields alters it.
 */
public class PWSTiTrainPassengers implements Serializable {

	/**
	 * The primitive counts default to 0, unlike the boxed discount value, which defaults to null.
	 */
	private int numberOfNormalPlaces;
	private int numberOfPlacesWithDiscount;
	private String dicountName;
	private String discountCode;
	private Long dicountValue;

	public int getNumberOfNormalPlaces() {
		return numberOfNormalPlaces;
	}

	public void setNumberOfNormalPlaces(int numberOfNormalPlaces) {
		this.numberOfNormalPlaces = numberOfNormalPlaces;
	}

	public int getNumberOfPlacesWithDiscount() {
		return numberOfPlacesWithDiscount;
	}

	public void setNumberOfPlacesWithDiscount(int numberOfPlacesWithDiscount) {
		this.numberOfPlacesWithDiscount = numberOfPlacesWithDiscount;
	}

	public String getDicountName() {
		return dicountName;
	}

	public void setDicountName(String dicountName) {
		this.dicountName = dicountName;
	}

	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}

	public Long getDicountValue() {
		return dicountValue;
	}

	public void setDicountValue(Long dicountValue) {
		this.dicountValue = dicountValue;
	}
}
