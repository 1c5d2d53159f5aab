/*
 * Computes checksums for a reservation, a ticket or a watermark stored in the app, so they can be
 * compared with the server's. Each public method copies the model's fields into a checksum base
 * object and passes it to the matching calculate method of the superclass. Missing parts such as
 * payer, sending data, holder or discount become null fields, and a null ticket or place list
 * stays null instead of becoming empty. A reservation's ticket entries are built by the same
 * helper as checksum(Ticket), so both use identical fields.
 */
package com.sylelix.epodroznik.android.synchronization;

import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketSendingData;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PPlaceChecksumBase;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PReservationChecksumBase;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PTicketChecksumBase;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PTicketChecksumCalculator;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PWatermarkChecksumBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Sumy kontrolne rezerwacji, biletów i watermarków zapisanych w aplikacji,
 * porównywane z sumami podanymi przez serwer.
 */
public class AndroidTicketChecksumCalculator extends PTicketChecksumCalculator {

	public long checksum(TicketDetailedReservation reservation) {
		return calculateReservationChecksum(createReservationChecksumBase(reservation));
	}

	public long checksum(Ticket ticket) {
		return calculateTicketChecksum(createTicketChecksumBase(ticket));
	}

	/**
	 * Whether the watermark content is present is passed in by the caller and forms part of the
	 * checksum along with both ids.
	 */
	public long checksum(Watermark watermark, boolean hasContent) {
		return calculateWatermarkChecksum(
				new PWatermarkChecksumBase(watermark.getTicketId(), watermark.getWatermarkId(), hasContent));
	}

	private PReservationChecksumBase createReservationChecksumBase(TicketDetailedReservation reservation) {
		Long payerId = reservation.getPayer() != null ? reservation.getPayer().getId() : null;

		TicketSendingData sendingData = reservation.getDefaultSendingData();
		Character sendingType = null;
		String sendingAddress = null;
		if (sendingData != null) {
			// A missing sending type becomes a null Character and is not given a default value.
			sendingType = sendingData.getType() != null ? sendingData.getType().charValue() : null;
			sendingAddress = sendingData.getSendingAddres();
		}

		List<PTicketChecksumBase> tickets = null;
		if (reservation.getTickets() != null) {
			// The list is sized to the ticket count and keeps the reservation's ticket order.
			tickets = new ArrayList<PTicketChecksumBase>(reservation.getTickets().size());
			for (Ticket ticket : reservation.getTickets()) {
				tickets.add(createTicketChecksumBase(ticket));
			}
		}

		return new PReservationChecksumBase(payerId, reservation.getCommitDate(), reservation.getRollbackDate(),
				reservation.getPaymentDate(), sendingType, sendingAddress, tickets);
	}

	private PTicketChecksumBase createTicketChecksumBase(Ticket ticket) {
		Holder holder = ticket.getHolder();
		String forename = null;
		String surname = null;
		Character docType = null;
		String docValue = null;
		String contactPhone = null;
		if (holder != null) {
			forename = holder.getForename();
			surname = holder.getSurname();
			// The document type is stored as its character code from EPTiDocType, or null when the
			// holder has no type.
			docType = holder.getDocType() != null ? EPTiDocType.getAsChar(holder.getDocType()) : null;
			docValue = holder.getIdentifyingDocValue();
			contactPhone = holder.getContactPhone();
		}

		List<PPlaceChecksumBase> places = null;
		if (ticket.getPlaces() != null) {
			places = new ArrayList<PPlaceChecksumBase>(ticket.getPlaces().size());
			for (Place place : ticket.getPlaces()) {
				// A place without a discount contributes a null travel group id.
				Long travelGroupId = place.getDiscount() != null ? place.getDiscount().getTravelGroupId() : null;
				places.add(new PPlaceChecksumBase(place.getId(), travelGroupId, place.getCancelDate()));
			}
		}

		return new PTicketChecksumBase(ticket.getTicketId(), forename, surname, docType, docValue, contactPhone,
				ticket.getConnectionDate(), ticket.getGoDate(), ticket.getCodeToVerify(), places);
	}
}
