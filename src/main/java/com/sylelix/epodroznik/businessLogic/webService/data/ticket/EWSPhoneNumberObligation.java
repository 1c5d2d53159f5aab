/*
 * Enumerates whether a phone number is not applicable, optional or required.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public enum EWSPhoneNumberObligation {

	NOT_APPLY, OPTIONAL, REQUIRED;
}
