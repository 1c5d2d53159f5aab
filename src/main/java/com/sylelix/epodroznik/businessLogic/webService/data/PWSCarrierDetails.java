/*
 * Serializable pair that links a carrier with a card. It has no equals override, so two instances
 * compare by reference.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSCarrierDetails implements Serializable {

	private static final long serialVersionUID = 5264935686880875888L;
	
	private PWSCarrier carrier;
	private PWSCard card;

	public PWSCarrier getCarrier() {
		return carrier;
	}

	public void setCarrier(PWSCarrier carrier) {
		this.carrier = carrier;
	}

	public PWSCard getCard() {
		return card;
	}

	public void setCard(PWSCard card) {
		this.card = card;
	}
}
