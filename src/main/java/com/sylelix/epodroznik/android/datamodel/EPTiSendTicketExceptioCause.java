/*
 * Lists the reasons sending a single ticket can fail.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EPTiSendTicketExceptioCause {
	CONNECTION_SMS_FORM_UNAVAILABLE,
	TICKET_NOT_COMMITED,
	ERROR_ON_SENDING_INVOICE,
	TICKET_WITHOUT_HOLDER,
	EXCEEDED_MAX_SMS_SEND_TIMES
}
