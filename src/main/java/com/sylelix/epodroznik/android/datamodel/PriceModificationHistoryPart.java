/*
 * Records one step of a price change as a type string and the price before that step; the price is
 * a primitive float, so it reads 0 until set, while the type stays null.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class PriceModificationHistoryPart implements Serializable {
	
	private static final long serialVersionUID = -826956686621275755L;

	private String modificationType;

	private float priceBeforeModification;

	public String getModificationType() {
		return modificationType;
	}

	public void setModificationType(String modificationType) {
		this.modificationType = modificationType;
	}

	public float getPriceBeforeModification() {
		return priceBeforeModification;
	}

	public void setPriceBeforeModification(float priceBeforeModification) {
		this.priceBeforeModification = priceBeforeModification;
	}
}
