/*
 * Carries a short message and a longer explanation for a purchase, plus a flag saying whether the
 * price difference is shown; the flag is primitive and starts as false. SellingData holds one of
 * these.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class PurchaseAutopromotionMessage implements Serializable{
	
	private static final long serialVersionUID = 9196386664637866186L;

	private String shortMessage;
	private String explanation;
	private boolean showPriceDifference;

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public boolean isShowPriceDifference() {
		return showPriceDifference;
	}

	public void setShowPriceDifference(boolean showPriceDifference) {
		this.showPriceDifference = showPriceDifference;
	}
}
