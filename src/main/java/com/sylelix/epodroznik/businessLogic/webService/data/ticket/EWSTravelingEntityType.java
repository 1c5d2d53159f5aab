/*
 * Enumerates what a ticketed entity can be: human, dog, bike, baggage, parcel.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public enum EWSTravelingEntityType {
	HUMAN,
	DOG,
	BIKE,
	BAGGAGE,
	PARCEL;
}
