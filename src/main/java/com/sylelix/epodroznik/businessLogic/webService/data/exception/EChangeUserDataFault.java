/*
 * Single fault code carried by a user-data change fault payload.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum EChangeUserDataFault {
	USER_EXISTS
}
