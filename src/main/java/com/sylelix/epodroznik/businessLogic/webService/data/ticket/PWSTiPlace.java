package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSMoney;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Miejsce na bilecie
 */
public class PWSTiPlace implements Serializable {
	/**
	 * Changing this constant makes places serialized with the current value fail to deserialize.
	 */
	private static final long serialVersionUID = -1886439487846444311L;

	/** Id systemowe miejsca */
	private Long id;
	/** Numer miejsca */
	private Integer placeNumber;
	/** Rabat (opcjonalnie) */
	private PWSTiDiscount discount;
	/** Data anulacji miejsca */
	private Timestamp cancelDate;
	/** Cena biletu na to miejsce */
	private PWSMoney price;
	/** Cena zwrotu brutto */
	private PWSMoney grossPriceReturned;

	/** @return {@link #id} */
	public Long getId() {
		return id;
	}

	/** @param id {@link #id} */
	public void setId(Long id) {
		this.id = id;
	}

	/** @return {@link #placeNumber} */
	public Integer getPlaceNumber() {
		return placeNumber;
	}

	/** @param placeNumber {@link #placeNumber} */
	public void setPlaceNumber(Integer placeNumber) {
		this.placeNumber = placeNumber;
	}

	/** @return {@link #discount} */
	public PWSTiDiscount getDiscount() {
		// May be null, since the discount is optional; read it with a null check.
		return discount;
	}

	/** @param discount {@link #discount} */
	public void setDiscount(PWSTiDiscount discount) {
		this.discount = discount;
	}

	/** @return {@link #cancelDate} */
	public Timestamp getCancelDate() {
		// Returns the stored Timestamp itself, not a copy, so changing it changes this place.
		return cancelDate;
	}

	/** @param cancelDate {@link #cancelDate} */
	public void setCancelDate(Timestamp cancelDate) {
		this.cancelDate = cancelDate;
	}

	/** @return {@link #price} */
	public PWSMoney getPrice() {
		return price;
	}

	/** @param price {@link #price} */
	public void setPrice(PWSMoney price) {
		this.price = price;
	}

	/** @return {@link #grossPriceReturned} */
	public PWSMoney getGrossPriceReturned() {
		return grossPriceReturned;
	}

	/** @param grossPriceReturned {@link #grossPriceReturned} */
	public void setGrossPriceReturned(PWSMoney grossPriceReturned) {
		// Stored as given; nothing here checks the returned amount against price.
		this.grossPriceReturned = grossPriceReturned;
	}

}
