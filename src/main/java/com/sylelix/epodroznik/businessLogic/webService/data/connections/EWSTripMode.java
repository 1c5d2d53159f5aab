/*
 * Three trip mode constants; none of them carries a code or value.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connections;

public enum EWSTripMode {	
	DEFAULT, FAST, COMFORT
}
