/*
 * Describes an order for a reservation: a list of ticket orders, the holder, an optional promo
 * code and a marketing consent flag. The list and holder are kept by the reference the setters
 * receive, so later changes by the caller show up here; the flag starts as false.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class ReservationOrder implements Serializable {
	
	private static final long serialVersionUID = -5425209256974312770L;

	private List<TicketOrder> ticketOrderList;
	private Holder holder;
	private String promoCode;
	private boolean marketingAgreement;
	
	public List<TicketOrder> getTicketOrderList() {
		return ticketOrderList;
	}
	public void setTicketOrderList(List<TicketOrder> ticketOrderList) {
		this.ticketOrderList = ticketOrderList;
	}
	public Holder getHolder() {
	 	return holder;
	}
	public void setHolder(Holder holder) {
		this.holder = holder;
	}
	public String getPromoCode() {
		return promoCode;
	}
	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}
	public boolean isMarketingAgreement() {
		return marketingAgreement;
	}
	public void setMarketingAgreement(boolean marketingAgreement) {
		this.marketingAgreement = marketingAgreement;
	}

}
