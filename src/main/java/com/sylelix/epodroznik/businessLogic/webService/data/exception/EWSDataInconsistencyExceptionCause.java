/*
 * Cause code whose name PWSDataInconsistencyException stores as its fault parameter.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum EWSDataInconsistencyExceptionCause {
	DATA_REMOVED
}
