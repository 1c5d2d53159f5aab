/*
 * Groups what is compared for one reservation: its id, a checksum, and lists of per-ticket and
 * per-watermark comparison data. It is a mutable Serializable bean and holds no comparison logic
 * itself.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

/** Dane rezerwacji do porównania */
public class PWSTiReservationDataToCompare implements Serializable {
	/**
	 * Fixed serialization version id; changing it stops earlier serialized instances from being
	 * read back.
	 */
	private static final long serialVersionUID = 8984267190938916254L;

	private Long reservationId;
	/**
	 * Boxed Long, null until set; this class neither computes nor verifies it.
	 */
	private Long checksum;
	/**
	 * Both lists stay null until set.
	 */
	private PListImpl<PWSTiTicketDataToCompare> ticketsDataToCompare;
	private PListImpl<PWSTiWatermarkDataToCompare> watermarksDataToCompare;

	public Long getReservationId() {
		return reservationId;
	}
	public void setReservationId(Long reservationId) {
		this.reservationId = reservationId;
	}
	public Long getChecksum() {
		return checksum;
	}
	public void setChecksum(Long checksum) {
		this.checksum = checksum;
	}
	public PListImpl<PWSTiTicketDataToCompare> getTicketsDataToCompare() {
		return ticketsDataToCompare;
	}
	public void setTicketsDataToCompare(PListImpl<PWSTiTicketDataToCompare> ticketsDataToCompare) {
		this.ticketsDataToCompare = ticketsDataToCompare;
	}
	public PListImpl<PWSTiWatermarkDataToCompare> getWatermarksDataToCompare() {
		return watermarksDataToCompare;
	}
	public void setWatermarksDataToCompare(PListImpl<PWSTiWatermarkDataToCompare> watermarksDataToCompare) {
		this.watermarksDataToCompare = watermarksDataToCompare;
	}
}
