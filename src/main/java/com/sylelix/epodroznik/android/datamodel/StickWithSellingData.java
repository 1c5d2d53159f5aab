/*
 * Holds one journey offer as an ordered list of simple sticks, together with its selling data:
 * free places, sold place numbers, sellability, unavailability causes, tariffs and autopromotion
 * parameters. The offer's source stop comes from the first sub-stick and its target stop from the
 * last, so every stop-based method needs simpleSticks set and non-empty first. The price shown
 * comes from the best tariff when a promotional price is flagged, and otherwise from the price on
 * the last sub-stick's target stop. The door-to-door checks read the Stop flags at those same two
 * ends.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.datamodel.autopromotion.StickGeneralInfoAutopromotionParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.StickPriceDetailsAutopromotionParams;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("deprecation")
public class StickWithSellingData implements IStick, Serializable {

	private static final long serialVersionUID = -2308940906824931400L;
	private List<Stick> simpleSticks;
	private boolean displaySimpleSticksAsOne;
	private int freePlaces;
	private int freePlacesForStickPrice;
	private List<Integer> soldPlacesNumbers;
	private Boolean sellable;
	private List<EPTiTicketUnavailableCause> ticketCauses;
	private List<EPTiPlaceUnavailableCause> placeCauses;
	private Float defaultStickPrice;
	private boolean promotionalPriceAvailable;
	/**
	 * Both tariff fields start null; getPrice uses bestAvailableTariffWithPlaceLimit only when it
	 * is non-null and promotionalPriceAvailable is also true.
	 */
	private StickTariffWithPlaceLimit bestAvailableTariffWithPlaceLimit = null;
	private Collection<StickTariffWithPlaceLimit> allAvailableTariffsWithPlaceLimits = null;
	private StickGeneralInfoAutopromotionParams generalAutopromotionParams;
	private StickPriceDetailsAutopromotionParams priceAutopromotionParams;
	private int number;

	/**
	 * No method in this class reads or writes the deprecated fields, but they are non-transient,
	 * so they stay part of the serialized form.
	 */
	@Deprecated
	private List<IStick> sticksWithInterchanges;
	@Deprecated
	private Stop relationFrom;
	@Deprecated
	private Stop relationTo;
	@Deprecated
	private Stick simpleStick;

	public List<Stick> getSimpleSticks() {
		return simpleSticks;
	}

	public void setSimpleSticks(final List<Stick> simpleSticks) {
		this.simpleSticks = simpleSticks;
	}

	public boolean getDisplaySimpleSticksAsOne() {
		return displaySimpleSticksAsOne;
	}

	public void setDisplaySimpleSticksAsOne(final boolean displaySimpleSticksAsOne) {
		this.displaySimpleSticksAsOne = displaySimpleSticksAsOne;
	}

	public int getFreePlaces() {
		return freePlaces;
	}

	public void setFreePlaces(final int freePlaces) {
		this.freePlaces = freePlaces;
	}

	public int getFreePlacesForStickPrice() {
		return freePlacesForStickPrice;
	}

	public void setFreePlacesForStickPrice(final int freePlacesForStickPrice) {
		this.freePlacesForStickPrice = freePlacesForStickPrice;
	}

	public List<Integer> getSoldPlacesNumbers() {
		return soldPlacesNumbers;
	}

	public void setSoldPlacesNumbers(final List<Integer> soldPlacesNumbers) {
		this.soldPlacesNumbers = soldPlacesNumbers;
	}

	public Boolean getSellable() {
		return sellable;
	}

	public void setSellable(final Boolean sellable) {
		this.sellable = sellable;
	}

	public List<EPTiTicketUnavailableCause> getTicketCauses() {
		return ticketCauses;
	}

	public void setTicketCauses(final List<EPTiTicketUnavailableCause> ticketCauses) {
		this.ticketCauses = ticketCauses;
	}

	public List<EPTiPlaceUnavailableCause> getPlaceCauses() {
		return placeCauses;
	}

	public void setPlaceCauses(final List<EPTiPlaceUnavailableCause> placeCauses) {
		this.placeCauses = placeCauses;
	}

	/**
	 * Picks the price in one of two cases. With the promotional flag true and a best tariff set,
	 * it returns that tariff's price. Otherwise it returns the price of the last sub-stick's
	 * target stop, so for sticks A→B and B→C this is C's price. A null list, stick or stop on that
	 * chain yields null through the catch. An empty list still throws IndexOutOfBoundsException,
	 * because only NullPointerException is caught.
	 */
	public Float getPrice() {
		try {
			if (promotionalPriceAvailable && bestAvailableTariffWithPlaceLimit != null) {
				return bestAvailableTariffWithPlaceLimit.getPrice();
			} else {
				return getLastSubStick().getTargetStop().getPrice();
			}
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * The default price is stored on its own, and getPrice never consults it.
	 */
	public void setDefaultStickPrice(final Float defaultStickPrice) {
		this.defaultStickPrice = defaultStickPrice;
	}

	public Float getDefaultStickPrice() {
		return defaultStickPrice;
	}

	/**
	 * Throws when simpleSticks is null or empty, so the list must be filled before any stop
	 * accessor is called.
	 */
	public Stick getFirstSubStick() {
		return getSimpleSticks().get(0);
	}

	/**
	 * Uses index size minus one, so three sub-sticks give the one at index 2; with a single
	 * sub-stick, first and last are the same object.
	 */
	public Stick getLastSubStick() {
		return getSimpleSticks().get(getSimpleSticks().size() - 1);
	}

	public StopInTime getSourceStop() {
		return getFirstSubStick().getSourceStop();
	}

	public StopInTime getTargetStop() {
		return getLastSubStick().getTargetStop();
	}

	/**
	 * Always reports NORMAL, whatever the number of sub-sticks or door-to-door ends.
	 */
	@Override
	public EStickType getStickType() {
		return EStickType.NORMAL;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(final int number) {
		this.number = number;
	}

	public boolean isPromotionalPriceAvailable() {
		return promotionalPriceAvailable;
	}

	public void setPromotionalPriceAvailable(final boolean promotionalPriceAvailable) {
		this.promotionalPriceAvailable = promotionalPriceAvailable;
	}

	public StickTariffWithPlaceLimit getBestAvailableTariffWithPlaceLimit() {
		return bestAvailableTariffWithPlaceLimit;
	}

	public void setBestAvailableTariffWithPlaceLimit(final StickTariffWithPlaceLimit bestAvailableTariffWithPlaceLimit) {
		this.bestAvailableTariffWithPlaceLimit = bestAvailableTariffWithPlaceLimit;
	}

	public Collection<StickTariffWithPlaceLimit> getAllAvailableTariffsWithPlaceLimits() {
		return allAvailableTariffsWithPlaceLimits;
	}

	public void setAllAvailableTariffsWithPlaceLimits(final Collection<StickTariffWithPlaceLimit> allAvailableTariffsWithPlaceLimits) {
		this.allAvailableTariffsWithPlaceLimits = allAvailableTariffsWithPlaceLimits;
	}

	public StickGeneralInfoAutopromotionParams getGeneralAutopromotionParams() {
		return generalAutopromotionParams;
	}

	public void setGeneralAutopromotionParams(final StickGeneralInfoAutopromotionParams generalAutopromotionParams) {
		this.generalAutopromotionParams = generalAutopromotionParams;
	}

	public StickPriceDetailsAutopromotionParams getPriceAutopromotionParams() {
		return priceAutopromotionParams;
	}

	public void setPriceAutopromotionParams(final StickPriceDetailsAutopromotionParams priceAutopromotionParams) {
		this.priceAutopromotionParams = priceAutopromotionParams;
	}

	/**
	 * Connection from door to door
	 */
	public boolean isDoor2Door() {
		// True only when both ends are door-to-door; both end stops and their Stop objects must be
		// non-null.
		return getSourceStop().getStop().isDoor2Door() && getTargetStop().getStop().isDoor2Door();
	}

	/**
	 * Door to somewhere or somewhere to door
	 */
	public boolean hasDoor2Door() {
		// Uses ||, so the target stop is read only when the source stop is not door-to-door.
		return getSourceStop().getStop().isDoor2Door() || getTargetStop().getStop().isDoor2Door();
	}

	/**
	 * Door to somewhere
	 */
	public boolean isDoor2Sth() {
		// Looks only at the first sub-stick's source stop.
		return getSourceStop().getStop().isDoor2Door();
	}

	/**
	 * Somewhere to door
	 */
	public boolean isSth2Door() {
		// Looks only at the last sub-stick's target stop.
		return getTargetStop().getStop().isDoor2Door();
	}

}
