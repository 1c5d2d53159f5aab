/*
 * Three data-free constants for the initial, earlier and later search states.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connections;

public enum EWSResultsExplorationState{

	INITIAL, EARLIER, LATER
}
