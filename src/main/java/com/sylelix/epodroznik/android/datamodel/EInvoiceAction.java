/*
 * Lists three invoice actions with no data or behaviour attached.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EInvoiceAction {

	ISSUE, FIX_CLIENT_DATA, SEND_DUPLICATE,
}
