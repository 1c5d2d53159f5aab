/*
 * One tariff of a stick, with its final price and current free places, ordered cheapest first.
 * Everything except priceId is fixed at construction.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

/**
 * Taryfa kijka wraz z ceną i liczbą dostępnych miejsc.
 */
public class StickTariffWithPlaceLimit implements  Comparable<StickTariffWithPlaceLimit>, Serializable{
	private static final long serialVersionUID = -5970471471678935713L;
	
	private Long priceId;
	private final float price;
	private final Integer currentAvailablePlacesCount;
	private final String tariffDescription;
	
	/**
	 * 
	 * @param _priceId
	 * @param _price - cena koncowa
	 * @param _currentAvailablePlacesCount
	 * @param _tariffDescription
	 */
	public StickTariffWithPlaceLimit(Long _priceId, float _price,Integer _currentAvailablePlacesCount,String _tariffDescription){
		this.priceId = _priceId;
		this.price = _price;
		
		this.currentAvailablePlacesCount = _currentAvailablePlacesCount;
		this.tariffDescription = _tariffDescription;
	}

	/**
	 * Orders by price and then by free places ascending: two tariffs at 20.0 with 3 and 7 places
	 * give 3 - 7 = -4, so the one with fewer places comes first. A null count on this tariff ranks
	 * it first; otherwise a null on the other tariff ranks this one after it.
	 */
	@Override
	public int compareTo(StickTariffWithPlaceLimit otherTariff) {
		if(this.price < otherTariff.price){
			return -1;
		}else if(this.price > otherTariff.price){
			return 1;
		}else{
			if(this.currentAvailablePlacesCount == null){
				return -1;
			}
			if(otherTariff.currentAvailablePlacesCount == null){
				return 1;
			}
			return currentAvailablePlacesCount-otherTariff.currentAvailablePlacesCount;
		}
	}

	
	public float getPrice() {
		return price;
	}
	
	public Integer getCurrentAvailablePlacesCount() {
		return currentAvailablePlacesCount;
	}	
	
	public String getTariffDescription() {
		return tariffDescription;
	}
	
	public Long getPriceId() {
		return priceId;
	}
	
	public void setPriceId(Long priceId_) {
		priceId = priceId_;
	}
}
