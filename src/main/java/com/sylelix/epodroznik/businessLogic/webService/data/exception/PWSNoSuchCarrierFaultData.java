/*
 * Fault payload holding a primitive carrier id; the no-arg constructor leaves it at zero.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSNoSuchCarrierFaultData {

	private long carrierId;
	
	public PWSNoSuchCarrierFaultData() {
		
	}
	
	public PWSNoSuchCarrierFaultData(long carrierId) {
		this.carrierId = carrierId;
	}

	public long getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(long carrierId) {
		this.carrierId = carrierId;
	}
}
