package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

/**
 * Cena brutto wraz z danymi VAT
 */
public class PWSTiPrice implements Serializable {
	/**
	 * Changing this value makes previously serialized prices unreadable.
	 */
	private static final long serialVersionUID = -2137385904271130664L;

	/** Cena brutto */
	private Float grossPrice;
	/** Stawka VATu */
	private Float vatRate;
	/** Wartość VATu */
	private Float vatValue;
	/** Kraj */
	private PWSTiCountry country;
	
	/** See {@link #grossPrice} */
	public Float getGrossPrice() {
		return grossPrice;
	}
	/** See {@link #grossPrice} */
	public void setGrossPrice(Float grossPrice) {
		// Float is binary floating point, so amounts such as 0.1 are held only approximately and
		// sums can drift in the last digits.
		this.grossPrice = grossPrice;
	}
	/** See {@link #vatRate} */
	public Float getVatRate() {
		return vatRate;
	}
	/** See {@link #vatRate} */
	public void setVatRate(Float vatRate) {
		this.vatRate = vatRate;
	}
	/** See {@link #vatValue} */
	public Float getVatValue() {
		return vatValue;
	}
	/** See {@link #vatValue} */
	public void setVatValue(Float vatValue) {
		// Stored as given; nothing here recomputes vatValue or checks it against grossPrice and
		// vatRate.
		this.vatValue = vatValue;
	}
	
	/** @return {@link #country} */
	public PWSTiCountry getCountry() {
		return country;
	}
	/** @param country {@link #country} */
	public void setCountry(PWSTiCountry country) {
		this.country = country;
	}
}
