/*
 * Holds the authority, content URI and key name used by the ticket sync; SyncUtils passes
 * TICKETS_AUTHORITY when scheduling and requesting ticket syncs.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.net.Uri;

public class TicetsSynchronizationConst {
	
	public static final String TICKETS_AUTHORITY = "pl.majerbus.epodroznik.tickets.provider";

	public static final Uri CONTENT_URI = 
		 Uri.parse("content://" + TICKETS_AUTHORITY + "/tickets");
	
	public static final String NEW_TICKETS_COUNT = "pl.epodroznik.tickets.new";
	
}
