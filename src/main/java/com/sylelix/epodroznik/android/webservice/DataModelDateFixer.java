/*
 * Gives calendar dates to time-of-day values in search results, route points and tickets, and can
 * strip them off again. The fix methods walk the times in route order through fixTime. fixTime
 * keeps a date that starts at the connection or travel date and moves forward one day whenever a
 * time is earlier than the one before it. Each call creates its own adjuster copy and its own
 * last-time holder, so no state is shared between calls. fixStickIndexes separately pairs the
 * route's public-transport sticks with the search result's sticks.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.common.util.object.NObjectWrapper;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.datamodel.ElementaryConnection;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class DataModelDateFixer {

	/**
	 * Gives both times the same date, with no midnight handling, so an arrival after midnight
	 * keeps the given day.
	 */
	public static void fixSimpleStop(SimpleStopInTime simpleStopInTime,
			Date date) {
		if (simpleStopInTime.getArrivalTime() != null) {
			simpleStopInTime.setArrivalTime(DateUtils.mergeTimeAndDate(
					simpleStopInTime.getArrivalTime(), date));
		}
		if (simpleStopInTime.getTime() != null) {
			simpleStopInTime.setTime(DateUtils.mergeTimeAndDate(
					simpleStopInTime.getTime(), date));
		}
	}

	/**
	 * Equal times do not count as crossing midnight; only a strictly earlier new time does.
	 */
	private static boolean isMidnight(Date lastDate, Date newDate) {
		return lastDate.after(newDate);
	}

	public static SingleSearchingResult fixSingleSearchingResult(
			SingleSearchingResult searchingResult) {

		if (searchingResult.getConnectionDate() == null)
			return searchingResult;

		// A copy, because fixTime advances it in place and the connection date itself must stay
		// unchanged.
		Date dateAdjuster = new Date(searchingResult.getConnectionDate()
				.getTime());

		NObjectWrapper<Date> lastTimeInRoute = new NObjectWrapper<Date>();

		// Order matters: source departure then target arrival for each stick, since each time is
		// compared with the one before it.
		for (StickWithSellingData swsd : searchingResult.getSticks()) {
			for (Stick stick : swsd.getSimpleSticks()) {
				stick.getSourceStop().setTime(
						fixTime(dateAdjuster, lastTimeInRoute, stick
								.getSourceStop().getTime()));
				stick.getTargetStop().setArrivalTime(
						fixTime(dateAdjuster, lastTimeInRoute, stick
								.getTargetStop().getArrivalTime()));
			}
		}
		return searchingResult;
	}

	public static void fixConnectionRouteDates(PConnectionRoute pConnectionRoute, 
			SingleSearchingResult searchingResult) {

		if (searchingResult.getConnectionDate() == null) {
			return;
		}
		
		Date dateAdjuster = new Date(searchingResult.getConnectionDate().getTime());
		NObjectWrapper<Date> lastTimeInRoute = new NObjectWrapper<Date>();
		
		for (PStickRoute stick: pConnectionRoute.getSticks()) {
			// Foot sticks are skipped entirely, so their points neither get dates nor take part in
			// midnight detection.
			if (stick.getTransportType() != ETransportType.FOOT) {
				for (PRoutePoint point: stick.getRegularPoints()) {
					// Arrival is processed before departure so a point's own departure is compared
					// against its arrival.
					point.setArrivalTime(fixTime(dateAdjuster, lastTimeInRoute, point.getArrivalTime()));
					point.setTime(fixTime(dateAdjuster, lastTimeInRoute, point.getTime()));
				}
			}
		}
	}
	
	public static void resetConnectionRouteDates(PConnectionRoute pConnectionRoute) {
		// Epoch instant; its year, month and day come from the deprecated Date getters in the
		// default time zone.
		Date dateAdjuster = new Date(0);
		
		for (PStickRoute stick: pConnectionRoute.getSticks()) {
			for (PRoutePoint point: stick.getRegularPoints()) {
				if (point.getTime() != null) {
					// Changes the existing Date objects in place, keeping their time of day.
					point.getTime().setYear(dateAdjuster.getYear());
					point.getTime().setMonth(dateAdjuster.getMonth());
					point.getTime().setDate(dateAdjuster.getDate());
				}
				
				if (point.getArrivalTime() != null) {
					point.getArrivalTime().setYear(dateAdjuster.getYear());
					point.getArrivalTime().setMonth(dateAdjuster.getMonth());
					point.getArrivalTime().setDate(dateAdjuster.getDate());
				}
			}
		}
	}
	
	private static Date fixTime(Date dateAdjuster,
			NObjectWrapper<Date> lastTimeInRoute, Date tdate) {
		if (tdate != null) {
			// The first non-null time only sets the baseline and never shifts the day.
			if (lastTimeInRoute.getValue() == null) {
			} else if (isMidnight(lastTimeInRoute.getValue(), tdate)) {
				// Example: the previous time was 23:50 and this one is 00:10; 23:50 is after
				// 00:10, so the adjuster moves forward 86400000 ms, one day.
				dateAdjuster.setTime(dateAdjuster.getTime() + ((1000 * 60 * 60) * 24));
			}
			// Stores the time before merging, so the next comparison is between the raw times of
			// day.
			lastTimeInRoute.setValue(tdate);

			tdate = DateUtils.mergeTimeAndDate(tdate, dateAdjuster);
		}
		return tdate;
	}
	
	public static Ticket fixTicket(Ticket ticket) {
		// No null check here, unlike the other fix methods; the ticket must have a go date.
		Date dateAdjuster = new Date(ticket.getGoDate().getTime());
		NObjectWrapper<Date> lastTimeInRoute = new NObjectWrapper<Date>();

		// Four times per elementary connection, in travel order: arrival and departure at the from
		// stop, then at the to stop.
		for (ElementaryConnection ec : ticket.getConnection()
				.getElementaryConnections()) {
			ec.getFromStop().setArrivalTime(
					fixTime(dateAdjuster, lastTimeInRoute, ec.getFromStop()
							.getArrivalTime()));
			ec.getFromStop().setTime(
					fixTime(dateAdjuster, lastTimeInRoute, ec.getFromStop()
							.getTime()));
			ec.getToStop().setArrivalTime(
					fixTime(dateAdjuster, lastTimeInRoute, ec.getToStop()
							.getArrivalTime()));
			ec.getToStop().setTime(
					fixTime(dateAdjuster, lastTimeInRoute, ec.getToStop()
							.getTime()));
		}
		return ticket;
	}

	private static boolean isPublicTransportType(ETransportType ett) {
		// Anything other than foot, bike or car counts as public transport, including a null type.
		return !(ETransportType.FOOT == ett || ETransportType.BIKE == ett || ETransportType.CAR == ett);
	}

	/**
	 * Fix stick indexes. 
	 * Public transport sticks of the route are matched in order with the simple sticks
	 * of the searching result and get the index of the result stick they belong to.
	 */
	public static void fixStickIndexes(PConnectionRoute pConnectionRoute, SingleSearchingResult searchingResult) {
		// Every matched route stick is told how many result sticks there are in total.
		int stickListSize = searchingResult.getSticks().size();
		List<PStickRoute> pStickRoutes = new ArrayList<PStickRoute>();
		for (PStickRoute stick: pConnectionRoute.getSticks()) {
			if (isPublicTransportType(stick.getTransportType())) {
				pStickRoutes.add(stick);
			}
		}

		ListIterator<PStickRoute> it = pStickRoutes.listIterator();
		PStickRoute stick;
		int stickIndex = 0;
		// Example: result sticks A with 2 simple sticks and B with 1, route public sticks r0, r1,
		// r2: r0 and r1 get index 0, r2 gets index 1, and all get list size 2. Route sticks left
		// over keep their old values.
		for (StickWithSellingData newStick: searchingResult.getSticks()) {
			for (int i=0; i<newStick.getSimpleSticks().size(); i++) {
				if (it.hasNext()) {
					stick = it.next();
					stick.setStickIndex(stickIndex);
					stick.setStickListSize(stickListSize);
				}
			}
			stickIndex++;
		}
	}

}
