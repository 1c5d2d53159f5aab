/*
 * Derives reservation and ticket states, groups and prices seats, and picks tariffs and prices
 * after discount. getReservationType builds on getTicketType, which uses getUnCancelledPlaces and
 * a one-hour activity threshold after the connection date. Seat lists become MultipledPlace groups
 * with counts, and getPlacesCount and getPlacesPrice total those groups. Discounted prices come
 * from TariffPriceAfterDiscount entries matched on price id and travel group. State checks read
 * the current clock, except isPaymenyTimeout, which takes now as a parameter.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.IPlace;
import com.sylelix.epodroznik.android.datamodel.MultipledPlace;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.datamodel.PlaceOrder;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.TariffPriceAfterDiscount;
import com.sylelix.epodroznik.android.datamodel.TiConnection;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketManagementData;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation.EReservationType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stany rezerwacji i biletow (bilet aktywny jeszcze godzine po dacie polaczenia, gdy brak konca aktywnosci),
 * ceny miejsc oraz wybor taryf i ulg.
 */
public class TicketUtils {

	/**
	 * Grace period after the connection date for tickets without their own end of activity.
	 */
	private static final long ACTIVE_TICKET_THRESHOLD_IN_MILLIS = DateUtils.ONE_HOUR;

	/**
	 * Checks run in a fixed order: a rollback wins over everything, then a missing payment, then
	 * the ticket states. A paid reservation is ACTIVE as soon as any ticket is active. It is
	 * CANCELLED only when every ticket is cancelled, and ARCHIVAL otherwise, including when it has
	 * no tickets. For example, one cancelled ticket and one archival ticket give ARCHIVAL.
	 */
	public static EReservationType getReservationType(TicketDetailedReservation detailedReservation) {
		TicketReservation reservation = detailedReservation.getReservation();
		if (reservation.getRollbackDate() != null) {
			return EReservationType.ROLLEDBACK;
		}
		if (reservation.getPaymentDate() == null) {
			return EReservationType.UNPAYED;
		}

		List<Ticket> tickets = detailedReservation.getTickets();
		if (tickets == null || tickets.isEmpty()) {
			return EReservationType.ARCHIVAL;
		}
		boolean allCancelled = true;
		for (Ticket ticket : tickets) {
			ETicketStatus status = getTicketType(ticket);
			if (status == ETicketStatus.ACTIVE) {
				return EReservationType.ACTIVE;
			}
			allCancelled &= status == ETicketStatus.CANCELLED;
		}
		return allCancelled ? EReservationType.CANCELLED : EReservationType.ARCHIVAL;
	}

	public static boolean isPaymenyTimeout(TicketDetailedReservation detailedReservation, Date now) {
		Date paymentTimeout = detailedReservation.getReservation().getPaymentTimeout();
		// The timeout counts as reached from its exact instant onward. With no timeout set, the
		// payment never times out.
		return paymentTimeout != null && !now.before(paymentTimeout);
	}

	/**
	 * Adds the gross prices of all tickets, cancelled ones included; no tickets gives 0.
	 */
	public static int getReservationPrice(TicketDetailedReservation detailedReservation) {
		int price = 0;
		if (detailedReservation.getTickets() != null) {
			for (Ticket ticket : detailedReservation.getTickets()) {
				price += ticket.getGrossPrice();
			}
		}
		return price;
	}

	public static long getActiveThresholdTimeInMillis(Date connectionDate) {
		return connectionDate.getTime() + ACTIVE_TICKET_THRESHOLD_IN_MILLIS;
	}

	public static ETicketStatus getTicketType(Ticket ticket) {
		// A ticket is CANCELLED only when it has places and every one of them is cancelled. With
		// no places, or an empty list, it goes on to the time checks.
		if (ticket.getPlaces() != null && !ticket.getPlaces().isEmpty() && getUnCancelledPlaces(ticket).isEmpty()) {
			return ETicketStatus.CANCELLED;
		}
		// A stored end of activity takes precedence; otherwise the connection date plus one hour
		// is used, and then that date must be set. For example, a connection at 10:00 is ACTIVE
		// before 11:00 and ARCHIVAL from 11:00 on, because of the >= check.
		long endOfActivity = ticket.getEndOfTicketActivityDate() != null
				? ticket.getEndOfTicketActivityDate().getTime()
				: getActiveThresholdTimeInMillis(ticket.getConnectionDate());
		if (System.currentTimeMillis() >= endOfActivity) {
			return ETicketStatus.ARCHIVAL;
		}
		return ETicketStatus.ACTIVE;
	}

	public static List<Place> getUnCancelledPlaces(Ticket ticket) {
		List<Place> result = new ArrayList<Place>();
		if (ticket.getPlaces() != null) {
			for (Place place : ticket.getPlaces()) {
				if (!place.isCancelled()) {
					result.add(place);
				}
			}
		}
		return result;
	}

	public static Date getReturnExpiryDate(Ticket ticket) {
		// The ticket must have a tariff. Missing management data means there is no return expiry
		// date.
		TicketManagementData data = ticket.getTariff().getTicketManagementData();
		return data != null ? data.getReturnExpiryDate() : null;
	}

	public static boolean getCanBeReturnedNow(Ticket ticket) {
		Date returnExpiryDate = getReturnExpiryDate(ticket);
		// A ticket can be returned only strictly before the expiry date, and only while at least
		// one place is still uncancelled.
		return returnExpiryDate != null && new Date().before(returnExpiryDate) && !getUnCancelledPlaces(ticket).isEmpty();
	}

	public static boolean canBeChanged(Ticket ticket) {
		TicketManagementData data = ticket.getTariff().getTicketManagementData();
		Date changingExpiryDate = data != null ? data.getDateChangingExpiryDate() : null;
		// Same rule as for returns, but using the date-changing expiry date.
		return changingExpiryDate != null && new Date().before(changingExpiryDate) && !getUnCancelledPlaces(ticket).isEmpty();
	}

	public static boolean canBeSoldOnlyForNondiagramVerification(TiConnection connection) {
		return connection != null && connection.isOnlyForNondiagramVerification();
	}

	public static List<MultipledPlace> getRawPlacesList(List<? extends IPlace> places) {
		return getRawPlacesList(places, false);
	}

	/**
	 * Without grouping, each place becomes its own entry with count 1. With grouping, places that
	 * isSamePlace finds equal are merged into the first such place, in first-seen order. For
	 * example, prices 20, 20 and 30 with the same group and no cancellation give [2 x 20, 1 x 30].
	 * A null list gives an empty list.
	 */
	public static List<MultipledPlace> getRawPlacesList(List<? extends IPlace> places, boolean groupSamePlaces) {
		List<MultipledPlace> result = new ArrayList<MultipledPlace>();
		if (places == null) {
			return result;
		}
		if (!groupSamePlaces) {
			for (IPlace place : places) {
				result.add(new MultipledPlace(1, place));
			}
			return result;
		}

		// Two parallel lists: groups.get(i) is the representative place and counts.get(i) is how
		// many places merged into it. Each place is compared with every group so far.
		List<IPlace> groups = new ArrayList<IPlace>();
		List<Integer> counts = new ArrayList<Integer>();
		for (IPlace place : places) {
			int index = -1;
			for (int i = 0; i < groups.size(); i++) {
				if (isSamePlace(groups.get(i), place)) {
					index = i;
					break;
				}
			}
			if (index < 0) {
				groups.add(place);
				counts.add(1);
			} else {
				counts.set(index, counts.get(index) + 1);
			}
		}
		for (int i = 0; i < groups.size(); i++) {
			result.add(new MultipledPlace(counts.get(i), groups.get(i)));
		}
		return result;
	}

	/**
	 * Places match when price, travel group of the discount (null without a discount), cancel date
	 * and returned gross price all match. No other field takes part in the comparison.
	 */
	private static boolean isSamePlace(IPlace place1, IPlace place2) {
		Long travelGroup1 = place1.getDiscount() != null ? place1.getDiscount().getTravelGroupId() : null;
		Long travelGroup2 = place2.getDiscount() != null ? place2.getDiscount().getTravelGroupId() : null;
		return place1.getPrice() == place2.getPrice()
				&& equal(travelGroup1, travelGroup2)
				&& equal(place1.getCancelDate(), place2.getCancelDate())
				&& equal(place1.getGrossPriceReturned(), place2.getGrossPriceReturned());
	}

	private static boolean equal(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	public static int getPlacesCount(List<MultipledPlace> places) {
		int count = 0;
		for (MultipledPlace place : places) {
			count += place.getMultipler();
		}
		return count;
	}

	/**
	 * Each group counts count times its unit price; for example, [2 x 20, 1 x 30] gives 70.
	 */
	public static int getPlacesPrice(List<MultipledPlace> places) {
		int price = 0;
		for (MultipledPlace place : places) {
			price += place.getMultipler() * place.getPlace().getPrice();
		}
		return price;
	}

	/**
	 * Same total as getPlacesPrice, taken from the multiplied place of each order.
	 */
	public static int getOrderPrice(List<MultipliedTicketOrder> orders) {
		int price = 0;
		for (MultipliedTicketOrder order : orders) {
			price += order.getMultipliedPlace().getMultipler() * order.getMultipliedPlace().getPlace().getPrice();
		}
		return price;
	}

	public static void updatePlacePrice(PlaceOrder place, Tariff tariff, List<TariffPriceAfterDiscount> tariffPricesAfterDiscount) {
		// Prices a single place (count 1) with its own discount and stores the result on the
		// place.
		place.setPrice(getPriceAfterDiscount(1, tariff, place.getDiscount(), tariffPricesAfterDiscount));
	}

	public static Discount getZeroDiscount(String name) {
		Discount discount = new Discount();
		discount.setName(name);
		discount.setNoDiscount(true);
		return discount;
	}

	/**
	 * Only an exact match of price id and travel group counts here. Unlike getPriceAfterDiscount,
	 * this check does not fall back to the entry without a group.
	 */
	public static boolean isDiscountAvailableInTariff(Long travelGroupId, Long priceId, List<TariffPriceAfterDiscount> tariffPricesAfterDiscount) {
		return findPriceAfterDiscount(priceId, travelGroupId, tariffPricesAfterDiscount) != null;
	}

	/**
	 * Lookup order: the entry for the tariff's price id with the discount's travel group, then the
	 * entry for that price id with a null group, then the tariff's base price. The unit price
	 * found is multiplied by placesCount. For example, with entries {p1, g1: 15} and {p1, null:
	 * 20} and tariff p1 priced 25: group g1 gives 15, group g2 gives 20, and no matching entries
	 * give 25.
	 */
	public static int getPriceAfterDiscount(int placesCount, Tariff tariff, Discount discount, List<TariffPriceAfterDiscount> tariffPricesAfterDiscount) {
		Long travelGroupId = discount != null ? discount.getTravelGroupId() : null;
		TariffPriceAfterDiscount price = findPriceAfterDiscount(tariff.getPriceId(), travelGroupId, tariffPricesAfterDiscount);
		if (price == null) {
			price = findPriceAfterDiscount(tariff.getPriceId(), null, tariffPricesAfterDiscount);
		}
		int placePrice = price != null ? price.getValue() : tariff.getPrice();
		return placesCount * placePrice;
	}

	/**
	 * The first matching entry wins. Ids compare with equals, so null matches only null. A null
	 * list finds nothing.
	 */
	private static TariffPriceAfterDiscount findPriceAfterDiscount(Long priceId, Long travelGroupId, List<TariffPriceAfterDiscount> tariffPricesAfterDiscount) {
		if (tariffPricesAfterDiscount != null) {
			for (TariffPriceAfterDiscount price : tariffPricesAfterDiscount) {
				if (equal(price.getPriceId(), priceId) && equal(price.getTravelGroupId(), travelGroupId)) {
					return price;
				}
			}
		}
		return null;
	}

	/**
	 * Keeps the tariff with the lowest exact price for the discount's travel group; only a
	 * strictly lower price replaces the current best, so ties keep the first. Tariffs without an
	 * exact entry are skipped, and user availability is not checked in this pass.
	 */
	public static Tariff getBestTariffForDiscount(List<Tariff> tariffs, Discount discount, List<TariffPriceAfterDiscount> tariffPricesAfterDiscount) {
		Long travelGroupId = discount != null ? discount.getTravelGroupId() : null;
		Tariff best = null;
		int bestPrice = Integer.MAX_VALUE;
		for (Tariff tariff : tariffs) {
			TariffPriceAfterDiscount price = findPriceAfterDiscount(tariff.getPriceId(), travelGroupId, tariffPricesAfterDiscount);
			if (price != null && price.getValue() < bestPrice) {
				best = tariff;
				bestPrice = price.getValue();
			}
		}
		// When no tariff has an exact entry for the group, the choice is left to
		// getBestTarriffForCommonUser.
		return best != null ? best : getBestTarriffForCommonUser(tariffs);
	}

	/**
	 * Takes the tariffs available to the user, or all tariffs when none is. The first default
	 * tariff in list order is returned at once, even when an earlier one is cheaper. Otherwise the
	 * cheapest base price wins, the first one on ties. An empty list gives null.
	 */
	public static Tariff getBestTarriffForCommonUser(List<Tariff> tariffs) {
		List<Tariff> candidates = getTariffsAvailableForUser(tariffs);
		if (candidates.isEmpty()) {
			candidates = tariffs;
		}
		Tariff best = null;
		for (Tariff tariff : candidates) {
			if (tariff.getIsDefault()) {
				return tariff;
			}
			if (best == null || tariff.getPrice() < best.getPrice()) {
				best = tariff;
			}
		}
		return best;
	}

	public static List<Tariff> getTariffsAvailableForUser(List<Tariff> tariffs) {
		List<Tariff> result = new ArrayList<Tariff>();
		for (Tariff tariff : tariffs) {
			if (tariff.isAvailableForUser()) {
				result.add(tariff);
			}
		}
		return result;
	}

	/**
	 * True when some tariff is available to the user and has no place limit or a positive one. A
	 * null list gives false.
	 */
	public static boolean anyPlaceTariffAvailable(List<Tariff> tariffs) {
		if (tariffs == null) {
			return false;
		}
		for (Tariff tariff : tariffs) {
			boolean placesAvailable = tariff.getPlaceLimitation() == null || tariff.getPlaceLimitation() > 0;
			if (tariff.isAvailableForUser() && placesAvailable) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Non-dynamic tariffs always pass. A dynamic tariff needs a known, positive place limit; a
	 * null limit fails here, while anyPlaceTariffAvailable treats null as no limit.
	 */
	public static boolean isTariffValidForAndroid(Tariff tariff) {
		if (!tariff.isDynamicTariff()) {
			return true;
		}
		return tariff.getPlaceLimitation() != null && tariff.getPlaceLimitation() > 0;
	}

	public static String getTravellingEntityTypeTitle(Context context, ETravellingEntityType travellingEntityType) {
		switch (travellingEntityType) {
			case DOG:
				return context.getString(R.string.ep_str_travelling_entity_type_dog);
			case BIKE:
				return context.getString(R.string.ep_str_travelling_entity_type_bike);
			case BAGGAGE:
				return context.getString(R.string.ep_str_travelling_entity_type_baggage);
			case PARCEL:
				return context.getString(R.string.ep_str_travelling_entity_type_parcel);
			case HUMAN:
			// HUMAN, and any value without its own case, gets the human text.
			default:
				return context.getString(R.string.ep_str_travelling_entity_type_human);
		}
	}

	public static Drawable getTravellingEntityTypeIcon(Context context, ETravellingEntityType travellingEntityType) {
		int resId;
		switch (travellingEntityType) {
			case DOG:
				resId = R.drawable.icon_entity_dog;
				break;
			case BIKE:
				resId = R.drawable.icon_entity_bike;
				break;
			case BAGGAGE:
				resId = R.drawable.icon_entity_baggage;
				break;
			case PARCEL:
				resId = R.drawable.icon_entity_parcel;
				break;
			case HUMAN:
			// HUMAN, and any value without its own case, gets the human icon.
			default:
				resId = R.drawable.icon_entity_human;
				break;
		}
		return context.getResources().getDrawable(resId);
	}
}
