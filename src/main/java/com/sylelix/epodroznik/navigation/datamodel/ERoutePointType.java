/*
 * Kinds of route point held in PRoutePoint.pointType: stop or city.
 */
package com.sylelix.epodroznik.navigation.datamodel;

public enum ERoutePointType {
	STOP,
	CITY
}
