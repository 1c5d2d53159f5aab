/*
 * Six fault codes that a login fault payload can carry.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum ELoginFault {
	ACCOUNT_EXPIRED, ACCOUNT_LOCKED, ACCOUNT_NOT_FOUND, INCORRECT_CREDENTIAL, INSUFFICENT_PRIVILEGES, UNKNOWN
}
