/*
 * Single fault code, NO_CONNECTIONS_FOUND, used as the default in PWSNoConnFaultData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum ENoConnFault {
	NO_CONNECTIONS_FOUND;
}
