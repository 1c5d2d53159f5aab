/*
 * Describes one stick of a search result with its selling state: the simple sticks it is built of
 * and whether to show them as one, free place counts, default price, the best and all available
 * tariffs with place limits, sold place numbers, sellability with ticket and place causes, and
 * autopromotion params. Deprecated single-value fields stand beside the lists or counts that
 * replaced them and are stored separately, so setting one does not fill the other. Like the other
 * classes here it only stores and returns references.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStick;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSStickAutopromotionParams;

public class PWSTiStickWithSellingData {

	/**
	 * Deprecated single stick; simpleSticks holds the list form, and neither setter touches the
	 * other field.
	 */
	@Deprecated
	private PWSStick simpleStick;
	private PListImpl<PWSStick> simpleSticks;
	/**
	 * Boolean flag on how simpleSticks is shown, null when unset, so a plain if on it must guard
	 * against null.
	 */
	private Boolean displaySimpleSticksAsOne;
	
	/**
	 * Deprecated count kept next to freePlacesForStickPrice; each is set on its own, and neither
	 * is computed from the other.
	 */
	@Deprecated
	private Integer freePlaces;
	private Integer freePlacesForStickPrice;
	
	/**
	 * A Float price, so values carry binary floating-point rounding; null means no default price
	 * was set.
	 */
	private Float defaultStickPrice;
	
	private Boolean promotionalPriceAvailable;
	
	/**
	 * The best tariff is held as its own reference and is not looked up from
	 * availableTariffsWithPlaceLimit, so whoever fills this object has to keep the two consistent.
	 */
	private PWSTiTariffWithPlaceLimitInfo bestAvailableTariffWithPlaceLimit;
	private PListImpl<PWSTiTariffWithPlaceLimitInfo> availableTariffsWithPlaceLimit;
	/**
	 * Seat numbers as an Integer list that may be null or empty; nothing here checks it against
	 * placesNumsBounds in PWSTiStickSellingData.
	 */
	private PListImpl<Integer> soldPlacesNumbers;
	
	private Boolean sellable;
	/**
	 * Two lists of PWSEnumParam, one for the ticket and one for places, kept apart from sellable
	 * and not derived from it.
	 */
	private PListImpl<PWSEnumParam> ticketCauses;
	private PListImpl<PWSEnumParam> placeCauses;
	
	/**
	 * Deprecated ends of the relation as PWSStop objects, stored and returned as given.
	 */
	@Deprecated
	private PWSStop relationFrom;
	@Deprecated
	private PWSStop relationTo;
	
	private PWSStickAutopromotionParams autopromotionParams;
	
	@Deprecated
	public PWSStick getSimpleStick() {
		return simpleStick;
	}
	@Deprecated
	public void setSimpleStick(PWSStick simpleStick) {
		this.simpleStick = simpleStick;
	}
	public PListImpl<PWSStick> getSimpleSticks() {
		return simpleSticks;
	}
	public void setSimpleSticks(PListImpl<PWSStick> simpleSticks) {
		this.simpleSticks = simpleSticks;
	}
	public Boolean getDisplaySimpleSticksAsOne() {
		return displaySimpleSticksAsOne;
	}
	public void setDisplaySimpleSticksAsOne(Boolean displaySimpleSticksAsOne) {
		this.displaySimpleSticksAsOne = displaySimpleSticksAsOne;
	}
	public Integer getFreePlaces() {
		return freePlaces;
	}
	public void setFreePlaces(Integer freePlaces) {
		this.freePlaces = freePlaces;
	}
	public Integer getFreePlacesForStickPrice() {
		return freePlacesForStickPrice;
	}
	public void setFreePlacesForStickPrice(Integer freePlacesForStickPrice) {
		this.freePlacesForStickPrice = freePlacesForStickPrice;
	}
	public Float getDefaultStickPrice() {
		return defaultStickPrice;
	}
	public void setDefaultStickPrice(Float defaultStickPrice) {
		this.defaultStickPrice = defaultStickPrice;
	}
	public Boolean getPromotionalPriceAvailable() {
		return promotionalPriceAvailable;
	}
	public void setPromotionalPriceAvailable(Boolean promotionalPriceAvailable) {
		this.promotionalPriceAvailable = promotionalPriceAvailable;
	}
	public PWSTiTariffWithPlaceLimitInfo getBestAvailableTariffWithPlaceLimit() {
		return bestAvailableTariffWithPlaceLimit;
	}
	public void setBestAvailableTariffWithPlaceLimit(
			PWSTiTariffWithPlaceLimitInfo bestAvailableTariffWithPlaceLimit) {
		this.bestAvailableTariffWithPlaceLimit = bestAvailableTariffWithPlaceLimit;
	}
	public PListImpl<PWSTiTariffWithPlaceLimitInfo> getAvailableTariffsWithPlaceLimit() {
		return availableTariffsWithPlaceLimit;
	}
	public void setAvailableTariffsWithPlaceLimit(
			PListImpl<PWSTiTariffWithPlaceLimitInfo> availableTariffsWithPlaceLimit) {
		this.availableTariffsWithPlaceLimit = availableTariffsWithPlaceLimit;
	}
	public PListImpl<Integer> getSoldPlacesNumbers() {
		return soldPlacesNumbers;
	}
	public void setSoldPlacesNumbers(PListImpl<Integer> soldPlacesNumbers) {
		this.soldPlacesNumbers = soldPlacesNumbers;
	}
	public Boolean getSellable() {
		return sellable;
	}
	public void setSellable(Boolean sellable) {
		this.sellable = sellable;
	}
	public PListImpl<PWSEnumParam> getTicketCauses() {
		return ticketCauses;
	}
	public void setTicketCauses(PListImpl<PWSEnumParam> ticketCauses) {
		this.ticketCauses = ticketCauses;
	}
	public PListImpl<PWSEnumParam> getPlaceCauses() {
		return placeCauses;
	}
	public void setPlaceCauses(PListImpl<PWSEnumParam> placeCauses) {
		this.placeCauses = placeCauses;
	}
	@Deprecated
	public PWSStop getRelationFrom() {
		return relationFrom;
	}
	@Deprecated
	public void setRelationFrom(PWSStop relationFrom) {
		this.relationFrom = relationFrom;
	}
	@Deprecated
	public PWSStop getRelationTo() {
		return relationTo;
	}
	@Deprecated
	public void setRelationTo(PWSStop relationTo) {
		this.relationTo = relationTo;
	}
	public PWSStickAutopromotionParams getAutopromotionParams() {
		return autopromotionParams;
	}
	public void setAutopromotionParams(
			PWSStickAutopromotionParams autopromotionParams) {
		this.autopromotionParams = autopromotionParams;
	}
	
}
