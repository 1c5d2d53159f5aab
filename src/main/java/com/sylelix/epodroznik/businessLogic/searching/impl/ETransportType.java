package com.sylelix.epodroznik.businessLogic.searching.impl;

/**
 * Class containing definition of transport type used between two stops
 *
 */
public enum ETransportType {
	/**
	 * UNKNOWN is a separate constant, so callers can return it for a type that fits none of the
	 * modes above.
	 */
	BUS_NORMAL, BUS_FAST,BUS_FASTER,
	TRAIN_NORMAL, TRAIN_FAST,TRAIN_FASTER,
	FOOT, METRO, TRAM,BIKE,CAR,FERRY,URBAN_FERRY,TROLLEYBUS,
	UNKNOWN;
}
