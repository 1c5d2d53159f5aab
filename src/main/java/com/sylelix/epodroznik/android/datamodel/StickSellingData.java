/*
 * Holds the sale data of one stick: regular and long-time discounts and tariffs, tariff prices
 * after discounts, free places and several sale flags. It has plain getters and setters only, and
 * nothing here checks the lists against each other.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class StickSellingData implements Serializable {
	private static final long serialVersionUID = -42122990423059495L;

	/**
	 * Null until set; the getter hands out this list itself, so changes a caller makes to it show
	 * up here.
	 */
	private List<Discount> discounts;
	
	private List<Discount> longTimeDiscounts;
	/**
	 * Taryfy
	 */
	private List<Tariff> tariffes;
	
	private List<Tariff> longtimeTariffs;
	/**
	 * Ceny taryf po uwzględnieniu zniżek
	 */
	private List<TariffPriceAfterDiscount> tariffPricesAfterDiscount;
	/**
	 * Liczba wolnych miejsc.
	 */
	private int unoccupaedPlaces;
	
	/**
	 * Nullable, so null means no value was supplied, which is distinct from 0.
	 */
	private Long millisBeforeFinish; 
	
	/**
	 * Stored boxed, so it is null until the setter runs; the getter maps that null to false.
	 */
	private Boolean onlyForNondiagramVerification;  
	
	/**
	 * Nullable Integer, so callers must check it for null before unboxing.
	 */
	private Integer passwordAccessMinutesBeforeConnectionDate;  
	private boolean onlyOneSeatPerTicket;

	/**
	 * Flaga czy kod promo moze być stosowany na ponizszych kijkach
	 */
	private boolean promoCodesOn;
	
	public List<Discount> getDiscounts() {
		return discounts;
	}
	
	public void setDiscounts(List<Discount> discounts) {
		this.discounts = discounts;
	}
	
	public List<Discount> getLongTimeDiscounts() {
		return longTimeDiscounts;
	}

	public void setLongTimeDiscounts(List<Discount> longTimeDiscounts) {
		this.longTimeDiscounts = longTimeDiscounts;
	}


	public List<Tariff> getTariffes() {
		return tariffes;
	}

	public void setTariffes(List<Tariff> tariffes) {
		this.tariffes = tariffes;
	}

	public List<Tariff> getLongtimeTariffs() {
		return longtimeTariffs;
	}

	public void setLongtimeTariffs(List<Tariff> longtimeTariffs) {
		this.longtimeTariffs = longtimeTariffs;
	}

	public List<TariffPriceAfterDiscount> getTariffPricesAfterDiscount() {
		return tariffPricesAfterDiscount;
	}

	public void setTariffPricesAfterDiscount(
			List<TariffPriceAfterDiscount> tariffPricesAfterDiscount) {
		this.tariffPricesAfterDiscount = tariffPricesAfterDiscount;
	}

	public void setUnoccupaedPlaces(int unoccupaedPlaces) {
		this.unoccupaedPlaces = unoccupaedPlaces;
	}

	public int getUnoccupaedPlaces() {
		return unoccupaedPlaces;
	}

	public Long getMillisBeforeFinish() {
		return millisBeforeFinish;
	}

	public void setMillisBeforeFinish(Long millisBeforeFinish) {
		this.millisBeforeFinish = millisBeforeFinish;
	}

	/**
	 * Boolean.TRUE.equals turns both false and null into false, so reading an unset flag never
	 * throws.
	 */
	public boolean getOnlyForNondiagramVerification() {
		return Boolean.TRUE.equals(onlyForNondiagramVerification);
	}

	public void setOnlyForNondiagramVerification(
			boolean onlyForNondiagramVerification) {
		this.onlyForNondiagramVerification = onlyForNondiagramVerification;
	}

	public Integer getPasswordAccessMinutesBeforeConnectionDate() {
		return passwordAccessMinutesBeforeConnectionDate;
	}

	public void setPasswordAccessMinutesBeforeConnectionDate(
			Integer passwordAccessMinutesBeforeConnectionDate) {
		this.passwordAccessMinutesBeforeConnectionDate = passwordAccessMinutesBeforeConnectionDate;
	}

	public boolean isOnlyOneSeatPerTicket() {
		return onlyOneSeatPerTicket;
	}

	public void setOnlyOneSeatPerTicket(boolean onlyOneSeatPerTicket) {
		this.onlyOneSeatPerTicket = onlyOneSeatPerTicket;
	}

	public boolean getPromoCodesOn() {
		return promoCodesOn ;
	}

	public void setPromoCodesOn(boolean promoCodesOn) {
		this.promoCodesOn = promoCodesOn;
	}
}
