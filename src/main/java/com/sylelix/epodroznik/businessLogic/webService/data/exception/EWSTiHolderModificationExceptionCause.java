/*
 * Cause codes for holder modification failures: missing or null holder, rejected fields, unknown.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum EWSTiHolderModificationExceptionCause {
	HOLDER_NOT_EXISTS,
	HOLDER_DATA_WRONG_FORENAME,
	HOLDER_DATA_WRONG_SURNAME,
	HOLDER_DATA_WRONG_ID_TYPE,
	HOLDER_DATA_WRONG_ID,
	NULL_HOLDER,
	UNKNOWN
}
