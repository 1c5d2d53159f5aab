/*
 * Holds two separate city-selection histories, one for connection searches and one for timetable
 * searches. Each has its own storage tag and length.
 */
package com.sylelix.epodroznik.businessLogic.searching;

public class ScopeDataAccessor {

	/**
	 * A connection scope needs six matching selections in a row, a timetable scope four.
	 */
	private static final int INFO_SIZE_CONNECTIONS = 6;
	private static final int INFO_SIZE_TIMETABLES = 4;

	private static final String SCOPE_CONNECTIONS = "SCOPE_CITIES";
	private static final String SCOPE_TIMETABLES = "SCOPE_TIMETABLES";

	private final ScopeDataManager scopeDataManagerForConnections;
	private final ScopeDataManager scopeDataManagerForTimetables;

	public ScopeDataAccessor() {
		scopeDataManagerForConnections = new ScopeDataManager(SCOPE_CONNECTIONS, INFO_SIZE_CONNECTIONS);
		scopeDataManagerForTimetables = new ScopeDataManager(SCOPE_TIMETABLES, INFO_SIZE_TIMETABLES);
	}

	public ScopeDataManager getScopeDataManagerForConnections() {
		return scopeDataManagerForConnections;
	}

	public ScopeDataManager getScopeDataManagerForTimetables() {
		return scopeDataManagerForTimetables;
	}
}
