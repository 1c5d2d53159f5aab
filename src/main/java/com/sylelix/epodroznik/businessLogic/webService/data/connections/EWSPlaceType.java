/*
 * Six kinds of place, as plain constants carrying no data.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connections;

public enum EWSPlaceType {

	STOP, CITY, STOP_GROUP, STREET, ADDRESS, GEO_POINT
}
