/*
 * Keeps the amount as a long count of fractional units, so no floating-point rounding enters; 1234
 * units make 12.34 when 100 units make one whole. Defaults to 0.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

/**
 * Amount of money kept in fractional units (pennies).
 */
public class PWSMoney implements Serializable {

	private long fractionalUnitValue;

	public PWSMoney() {
	}

	public long getFractionalUnitValue() {
		return fractionalUnitValue;
	}

	public void setFractionalUnitValue(long fractionalUnitValue) {
		this.fractionalUnitValue = fractionalUnitValue;
	}
}
