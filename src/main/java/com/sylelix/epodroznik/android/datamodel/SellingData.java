/*
 * Groups selling data for each stick, a list of document types and a purchase autopromotion
 * message in a serializable bean. All three are null until set and are kept by the reference the
 * setter receives.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class SellingData implements Serializable {
	
	private static final long serialVersionUID = -3276968025057823419L;

	private List<StickSellingData> sellingDataForSticks;

	private List<EPTiDocType> docTypes;

	private PurchaseAutopromotionMessage autopromotionMessage;

	public List<StickSellingData> getSellingDataForSticks() {
		return sellingDataForSticks;
	}


	public void setSellingDataForSticks(List<StickSellingData> sellingDataForSticks) {
		this.sellingDataForSticks = sellingDataForSticks;
	}

	public List<EPTiDocType> getDocTypes() {
		return docTypes;
	}

	public void setDocTypes(List<EPTiDocType> docTypes) {
		this.docTypes = docTypes;
	}

	public PurchaseAutopromotionMessage getAutopromotionMessage() {
		return autopromotionMessage;
	}

	public void setAutopromotionMessage(PurchaseAutopromotionMessage autopromotionMessage) {
		this.autopromotionMessage = autopromotionMessage;
	}
	
}
