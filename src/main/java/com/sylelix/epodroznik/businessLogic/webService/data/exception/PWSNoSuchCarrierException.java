/*
 * Checked exception carrying a payload with a carrier id, given directly or built from a Long.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSNoSuchCarrierException extends Exception {

	private PWSNoSuchCarrierFaultData data;

	public PWSNoSuchCarrierException(PWSNoSuchCarrierFaultData data) {
		this.data = data;
	}
	
	/**
	 * The Long is unboxed into the payload's long parameter, so a null id throws
	 * NullPointerException here.
	 */
	public PWSNoSuchCarrierException(Long carrierId) {
		this.data = new PWSNoSuchCarrierFaultData(carrierId);
	}

	public PWSNoSuchCarrierFaultData getData() {
		return data;
	}

	public void setData(PWSNoSuchCarrierFaultData data) {
		this.data = data;
	}
}
