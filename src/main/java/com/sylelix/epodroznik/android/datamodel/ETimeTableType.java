/*
 * Lists the timetable kinds: city or intercity.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ETimeTableType {
	
	CITY, INTERCITY;

}
