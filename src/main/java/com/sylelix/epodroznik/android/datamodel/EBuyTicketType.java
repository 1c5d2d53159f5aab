/*
 * Lists three buy-ticket states, with no data or behaviour attached.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EBuyTicketType {
	ACTIVE, INACTIVE, EXTERNAL_SALE_SYSTEM_LINK
}
