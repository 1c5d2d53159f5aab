/*
 * Four optimization criteria as plain constants with no attached data.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connections;

public enum EWSOptymalizationForm {	
	TIME, OPINIONS, PRICE, DEPARTURE
}
