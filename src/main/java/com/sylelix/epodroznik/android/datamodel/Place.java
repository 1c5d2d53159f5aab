/*
 * Serializable bought place implementing IPlace: id, place number, int price, discount, returned
 * gross price and cancellation timestamp, all set through setters. Cancellation state is derived
 * from cancelDate rather than stored separately.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.sql.Timestamp;

public class Place implements IPlace, Serializable {

	private static final long serialVersionUID = -5262399614708953371L;

	private Long id;
	private Integer placeNumber;
	private int price;
	private Discount discount;
	private Integer grossPriceReturned;
	private Timestamp cancelDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getPlaceNumber() {
		return placeNumber;
	}

	public void setPlaceNumber(Integer placeNumber) {
		this.placeNumber = placeNumber;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public Discount getDiscount() {
		return discount;
	}

	public void setDiscount(Discount discount) {
		this.discount = discount;
	}

	public Integer getGrossPriceReturned() {
		return grossPriceReturned;
	}

	public void setGrossPriceReturned(Integer grossPriceReturned) {
		this.grossPriceReturned = grossPriceReturned;
	}

	/**
	 * Timestamp extends java.util.Date, so this satisfies IPlace.getCancelDate through a covariant
	 * return.
	 */
	public Timestamp getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Timestamp cancelDate) {
		this.cancelDate = cancelDate;
	}

	/**
	 * True exactly when a cancel date is set; setting it back to null makes the place count as not
	 * cancelled.
	 */
	public boolean isCancelled() {
		return cancelDate != null;
	}
}
