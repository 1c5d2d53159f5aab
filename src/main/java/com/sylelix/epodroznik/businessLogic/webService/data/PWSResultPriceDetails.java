/*
 * Wraps a list of per-stick price details; the list stays null until setStickDiscounts is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSResultPriceDetails {
	private PListImpl<PWSStickPriceDetails> stickDiscounts;

	public PListImpl<PWSStickPriceDetails> getStickDiscounts() {
		return stickDiscounts;
	}

	public void setStickDiscounts(PListImpl<PWSStickPriceDetails> stickDiscounts) {
		this.stickDiscounts = stickDiscounts;
	}		
}
