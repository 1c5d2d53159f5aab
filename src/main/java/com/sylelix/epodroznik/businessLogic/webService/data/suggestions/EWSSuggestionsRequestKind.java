/*
 * Enumerates the context kinds a suggestions request can declare.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.suggestions;

public enum EWSSuggestionsRequestKind {
	SOURCE, DESTINATION, TIMETABLES, WITHOUT_CONTEXT;
}
