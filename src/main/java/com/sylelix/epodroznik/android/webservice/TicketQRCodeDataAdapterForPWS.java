/*
 * Turns a ticket record received from the web service into the verification data that the
 * inherited generateStringToEncode overload turns into QR code text. createDataForQRCode copies
 * the passenger and document fields, joins the connection date and time into one departure moment,
 * and sums passengers per group. It also maps the document type in two steps into the
 * business-logic enum. A null ticket yields null verification data.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPassengers;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.impl.EPTiDocType;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.verification.PDisposableTicketPlacesData;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.verification.PDisposableTicketVerificationData;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.verification.qrcode.PTicketQRCodeDataAdapter;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TicketQRCodeDataAdapterForPWS extends PTicketQRCodeDataAdapter {

	public String generateStringToEncode(PWSTiSendNormalTicketData ticketData) {
		return generateStringToEncode(createDataForQRCode(ticketData));
	}
	
	private PDisposableTicketVerificationData createDataForQRCode(PWSTiSendNormalTicketData aTicketData) {
		if (aTicketData != null) {
			PDisposableTicketVerificationData diposableTicketVerificationData = new PDisposableTicketVerificationData();
			diposableTicketVerificationData.setName(aTicketData.getForename());
			diposableTicketVerificationData.setSurname(aTicketData.getSurname());
			// DataModelConverter turns the web-service document type into the app's enum, and
			// convertDocType then maps that to the business-logic enum.
			diposableTicketVerificationData.setDocType(convertDocType(DataModelConverter
					.convertDocType(aTicketData.getDocType())));
			diposableTicketVerificationData.setIdDocValue(aTicketData.getIdDocValue());
			diposableTicketVerificationData.setGoDate(aTicketData.getGoDate());
			
			//Combine date and time for departure 
			Date date = aTicketData.getConnectionDate();
			Timestamp time = aTicketData.getConnectionTime();
			// The calendar uses the default time zone. The day comes from the connection date and
			// hour, minute and second come from the timestamp. Example: date at 00:00 and time
			// 14:35:20 give 14:35:20 on that day. Milliseconds keep the date's value.
			Calendar departureCal = new GregorianCalendar();
			departureCal.setTime(date);
			departureCal.set(Calendar.HOUR_OF_DAY, time.getHours());
			departureCal.set(Calendar.MINUTE, time.getMinutes());
			departureCal.set(Calendar.SECOND, time.getSeconds());
			diposableTicketVerificationData.setConnDate(departureCal.getTime());

			// The course number is required here; it is sent as its string form.
			diposableTicketVerificationData.setNrKursu(aTicketData.getNrKursu().toString());
			diposableTicketVerificationData.setFromStop(aTicketData.getFromStopName());
			diposableTicketVerificationData.setToStop(aTicketData.getToStopName());
			diposableTicketVerificationData.setPlacesGroups(convertPassengerGroups(aTicketData.getPassengers()));
			diposableTicketVerificationData.setTicketNo(aTicketData.getTicketLoginCode());
			diposableTicketVerificationData.setVerCode(aTicketData.getTicketCodeToVerify());
			return diposableTicketVerificationData;
		} else {
			return null;
		}
	}

	// The list may hold several PWSTiPassengers entries for the same group,
	// while the QRCode contains only one number of passengers per group
	// of passengers.
	// That's why we need to sum passengers for the same group of passengers.
	private HashSet<PDisposableTicketPlacesData> convertPassengerGroups(List<PWSTiPassengers> aPassengers) {
		// Keyed by group name, and kept in name order by the TreeMap. Example: ("N", 2), ("N", 1),
		// ("U", 1) becomes N = 3, U = 1.
		Map<String, Integer> map = new TreeMap<String, Integer>();
		if (aPassengers != null) {
			for (PWSTiPassengers passengers : aPassengers) {
				// Null entries and entries without a group name are skipped rather than counted.
				if (passengers != null && passengers.getGroupName() != null) {
					// first sum number of passengers
					Integer areExisitngPg = map.get(passengers.getGroupName());
					Integer sumOfPassengers = passengers.getNumber();

					if (areExisitngPg != null) {
						// Adds to the running total of this group from earlier entries.
						sumOfPassengers = areExisitngPg + passengers.getNumber();
					}
					map.put(passengers.getGroupName(), sumOfPassengers);
				}
			}
		}
		HashSet<PDisposableTicketPlacesData> result = new HashSet<PDisposableTicketPlacesData>();
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			// Groups whose total is null or not above zero are left out of the QR data.
			if (entry.getValue() != null && entry.getValue() > 0) {
				result.add(new PDisposableTicketPlacesData(entry.getKey(), entry.getValue()));
			}
		}
		return result;
	}

	private EPTiDocType convertDocType(
			com.sylelix.epodroznik.android.datamodel.EPTiDocType aDocType) {
		// Stays null for any constant not listed; a null input throws from the switch.
		EPTiDocType result = null;
		switch (aDocType) {
			case DRIVING_LICENCE:
				result = EPTiDocType.DRIVING_LICENCE;
				break;
			case ID:
				result = EPTiDocType.ID;
				break;
			case INTERNATIONAL_DRIVING_LICENCE:
				result = EPTiDocType.INTERNATIONAL_DRIVING_LICENCE;
				break;
			case INTERNATIONAL_ID:
				result = EPTiDocType.INTERNATIONAL_ID;
				break;
			case INTERNATIONAL_PASSPORT:
				result = EPTiDocType.INTERNATIONAL_PASSPORT;
				break;
			case PASSPORT:
				result = EPTiDocType.PASSPORT;
				break;
			case STUDENT_ID:
				result = EPTiDocType.STUDENT_ID;
				break;
			case NAME:
				result = EPTiDocType.NAME;
				break;
		}

		return result;
	}
}
