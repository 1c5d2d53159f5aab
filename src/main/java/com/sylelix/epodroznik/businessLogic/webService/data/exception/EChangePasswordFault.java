/*
 * Single fault code carried by a password-change fault payload.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public enum EChangePasswordFault {
	PASSWORD_NOT_EQUAL
}
