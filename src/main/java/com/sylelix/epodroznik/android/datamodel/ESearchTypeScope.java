/*
 * Lists the search kinds: connection search or timetable search.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ESearchTypeScope {
	
	CONNECTION_SEARCH, TIMETABLE_SEARCH

}
