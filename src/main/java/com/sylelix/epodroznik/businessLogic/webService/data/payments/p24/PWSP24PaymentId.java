/*
 * Mutable holder pairing the external system's payment identifier with the payment system's token
 * for one payment; neither string is validated, so either may be null or empty.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.payments.p24;

public class PWSP24PaymentId {

	/* Identyfikator platnosci w systemie zewnetrznym (EP). */
	private String extSysPaymentId;
	
	/* Identyfikator w systemie platnosci (P24). */
	private String token;

	
	/**
	 * No-argument constructor leaves both identifiers null until the setters fill them.
	 */
	public PWSP24PaymentId() {
	}
	
	public PWSP24PaymentId(String extSysPaymentId, String token) {
		this.extSysPaymentId = extSysPaymentId;
		this.token = token;
	}
	
	
	public String getExtSysPaymentId() {
		return extSysPaymentId;
	}

	public void setExtSysPaymentId(String extSysPaymentId) {
		this.extSysPaymentId = extSysPaymentId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
}
