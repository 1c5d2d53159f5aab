/*
 * Pairs a ticket id with a checksum, both Long and null until set; the bean only stores the
 * checksum and does not compute it.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiTicketDataToCompare implements Serializable {

	private Long ticketId;
	private Long checksum;

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

	public Long getChecksum() {
		return checksum;
	}

	public void setChecksum(Long checksum) {
		this.checksum = checksum;
	}
}
