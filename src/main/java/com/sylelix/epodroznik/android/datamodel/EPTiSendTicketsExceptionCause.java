/*
 * Lists the reasons a tickets-sending request is rejected by form.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EPTiSendTicketsExceptionCause {
	SENDING_FORM_TYPE_NOT_EXISTS,
	SENDING_ADDRESS_WRONG_VALUE,
	SENDING_FORM_NOT_ALLOWED;
}
