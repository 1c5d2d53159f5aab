/*
 * Single cause code for failures involving a payer.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum EWSTiPayerExceptionCause {
	PAYER_NOT_EXISTS
}
