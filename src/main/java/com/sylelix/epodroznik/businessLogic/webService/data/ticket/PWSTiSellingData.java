/*
 * Bundles the selling data for one connection: a purchase autopromotion message, selling data per
 * stick and the available document types. It is a plain mutable bean, and unlike PWSTiPrice or
 * PWSTiPlace it does not implement Serializable.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

/** Dane sprzedażowe przejazdu */
public class PWSTiSellingData {
	/**
	 * All three fields start null; getters hand back the held references and setters store them as
	 * given, with no copying or checks.
	 */
	private PWSTiPurchaseAutopromotionMessage autopromotionMessage;
	private PListImpl<PWSTiStickSellingData> sellingDataForSticks;
	private PListImpl<PWSTiDocType> docTypes;
	
	/** See {@link #sellingDataForSticks} */
	public PListImpl<PWSTiStickSellingData> getSellingDataForSticks() {
		return sellingDataForSticks;
	}
	/** See {@link #sellingDataForSticks} */
	public void setSellingDataForSticks(PListImpl<PWSTiStickSellingData> sellingDataForSticks) {
		this.sellingDataForSticks = sellingDataForSticks;
	}

	/** See {@link #docTypes} */
	public PListImpl<PWSTiDocType> getDocTypes() {
		return docTypes;
	}

	/** See {@link #docTypes} */
	public void setDocTypes(PListImpl<PWSTiDocType> docTypes) {
		this.docTypes = docTypes;
	}

	/** See {@link #autopromotionMessage} */
	public PWSTiPurchaseAutopromotionMessage getAutopromotionMessage() {
		return autopromotionMessage;
	}

	/** See {@link #autopromotionMessage} */
	public void setAutopromotionMessage(PWSTiPurchaseAutopromotionMessage autopromotionMessage) {
		this.autopromotionMessage = autopromotionMessage;
	}
}
