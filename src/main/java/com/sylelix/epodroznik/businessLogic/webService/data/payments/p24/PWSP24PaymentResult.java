/*
 * Carries one payment status back to the caller; the status stays null until it is set through the
 * constructor or the setter.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.payments.p24;

public class PWSP24PaymentResult {

	/* Status platnosciej - @see EWSP24PaymentStatus. */
	private EWSP24PaymentStatus status;
	
	public PWSP24PaymentResult() {
	
	}
	
	public PWSP24PaymentResult(EWSP24PaymentStatus status) {
		this.status = status;
	}
	

	public EWSP24PaymentStatus getStatus() {
		return status;
	}

	public void setStatus(EWSP24PaymentStatus status) {
		this.status = status;
	}
	
}
