/*
 * Serializable result with one sale-availability entry per stick and an overall resultCanBeBought
 * value.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSResultSaleAvailabilities implements Serializable {
	
	private static final long serialVersionUID = 7864800774936626643L;
	
	private PListImpl<PWSStickSaleAvailability> sticksSaleAvailabilities;
	
	/**
	 * Integer, not Boolean, so it can carry more than two values or be null; this class does not
	 * define what its values mean.
	 */
	private Integer resultCanBeBought;

	public PListImpl<PWSStickSaleAvailability> getSticksSaleAvailabilities() {
		return sticksSaleAvailabilities;
	}
	
	public void setSticksSaleAvailabilities(PListImpl<PWSStickSaleAvailability> sticksSaleAvailabilities) {
		this.sticksSaleAvailabilities = sticksSaleAvailabilities;
	}

	public Integer getResultCanBeBought() {
		return resultCanBeBought;
	}

	public void setResultCanBeBought(Integer resultCanBeBought) {
		this.resultCanBeBought = resultCanBeBought;
	}
}
