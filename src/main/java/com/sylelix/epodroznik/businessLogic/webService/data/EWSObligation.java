/*
 * Three levels: does not apply, optional or required.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public enum EWSObligation {
	NOT_APPLY, OPTIONAL, REQUIRED
}
