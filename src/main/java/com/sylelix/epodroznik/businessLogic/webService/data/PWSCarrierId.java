/*
 * A Serializable wrapper around one boxed carrier identifier, used as the list element in
 * PWSCarrierSearcherParams; null means unset.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSCarrierId implements Serializable {

	private Long carrierId;

	public PWSCarrierId() {
	}

	public Long getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(Long carrierId) {
		this.carrierId = carrierId;
	}
}
