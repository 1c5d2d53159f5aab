/*
 * A Serializable parameter bean holding a list of carrier ids; the list starts null, and the
 * getter returns the stored list itself, not a copy.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSCarrierSearcherParams implements Serializable {

	private PListImpl<PWSCarrierId> carrierIds;

	public PWSCarrierSearcherParams() {
	}

	public PListImpl<PWSCarrierId> getCarrierIds() {
		return carrierIds;
	}

	public void setCarrierIds(PListImpl<PWSCarrierId> carrierIds) {
		this.carrierIds = carrierIds;
	}
}
