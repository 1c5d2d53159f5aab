/*
 * Wraps the price details of each stick of one result as a list that is null until set; the class
 * is not Serializable.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class ResultPriceDetails {
	
	private List<StickPriceDetails> stickDiscounts;

	public List<StickPriceDetails> getStickDiscounts() {
		return stickDiscounts;
	}

	public void setStickDiscounts(List<StickPriceDetails> stickDiscounts) {
		this.stickDiscounts = stickDiscounts;
	}


}
