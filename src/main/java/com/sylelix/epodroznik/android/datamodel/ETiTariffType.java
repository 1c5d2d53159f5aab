/*
 * Splits tariffs into passenger and luggage by a one-character code.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ETiTariffType {
	
	PASSENGER, 
	LAGGUAGE;
	
	/**
	 * Only 'P' and 'E' map to PASSENGER; every other character, including lowercase 'p', maps to
	 * LAGGUAGE. ch must be non-null.
	 */
	public static ETiTariffType getTypeByCharacter(Character ch){
		if (ch.equals('P') || ch.equals('E')){
			return PASSENGER;
		} else{
			return LAGGUAGE;
		}
	}

}
