/*
 * Serializable request parameters for fetching a ticket's watermark: the ticket id, a preferred
 * width and a flag to ignore watermark expiration.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiWatermarkParams implements Serializable {

	/**
	 * Explicit, so that serialized forms stay compatible when the class changes shape.
	 */
	private static final long serialVersionUID = 7569902452812906629L;
	
	private Long ticketId;
	/**
	 * Boxed, so it may be null; nothing here checks that it is positive.
	 */
	private Integer preferredWidth;
	private Boolean ignoreWatermarkExpiration;

	public Long getTicketId() {
		return ticketId;
	}
	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}
	public Integer getPreferredWidth() {
		return preferredWidth;
	}
	public void setPreferredWidth(Integer preferredWidth) {
		this.preferredWidth = preferredWidth;
	}
	public Boolean getIgnoreWatermarkExpiration() {
		return ignoreWatermarkExpiration;
	}
	public void setIgnoreWatermarkExpiration(Boolean ignoreWatermarkExpiration) {
		this.ignoreWatermarkExpiration = ignoreWatermarkExpiration;
	}
}
