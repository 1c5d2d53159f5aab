/*
 * Serializable holder of purchase-time data for a tariff: a list of ad hoc price modification
 * parts, a struck-out price and an opaque byte payload, with accessors that store and return
 * references directly.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

public class PWSTiTariffPurchasingProcessData implements Serializable {

	private static final long	serialVersionUID	= 8562074659688541115L;

	/**
	 * Held in a PListImpl, and this class adds no push or pop order of its own.
	 */
	private PListImpl<PWSTiPriceModificationHistoryPart> adHocModificationsStack;

	private Float strikedOutPrice; 

	/**
	 * The getter returns the same array it stores, so bytes a caller changes in the result change
	 * this object's data too.
	 */
	private byte[] tariffDataBag; 


	public Float getStrikedOutPrice() {
		return strikedOutPrice;
	}
	public void setStrikedOutPrice(Float strikedOutPrice) {
		this.strikedOutPrice = strikedOutPrice;
	}
	public PListImpl<PWSTiPriceModificationHistoryPart> getAdHocModificationsStack() {
		return adHocModificationsStack;
	}
	public void setAdHocModificationsStack(PListImpl<PWSTiPriceModificationHistoryPart> adHocModificationsStack) {
		this.adHocModificationsStack = adHocModificationsStack;
	}
	public byte[] getTariffDataBag() {
		return tariffDataBag;
	}
	public void setTariffDataBag(byte[] tariffDataBag) {
		this.tariffDataBag = tariffDataBag;
	}


}
