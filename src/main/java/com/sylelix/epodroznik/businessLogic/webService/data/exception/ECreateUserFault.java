/*
 * Two fault codes that a user-creation fault payload can carry.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum ECreateUserFault {
	USER_EXISTS,
	PASSWORDS_NOT_EQUAL
}
