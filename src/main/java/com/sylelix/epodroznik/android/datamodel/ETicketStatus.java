/*
 * Lists the ticket states: unpaid, active, archival, cancelled.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ETicketStatus {

	UNPAYED, ACTIVE, ARCHIVAL, CANCELLED;
}
