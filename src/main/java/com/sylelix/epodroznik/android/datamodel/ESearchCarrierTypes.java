/*
 * Lists carrier-type filters for a search, including ALL.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ESearchCarrierTypes {
	ALL, MINIBUS, COACH, CITY, RAIL
}
