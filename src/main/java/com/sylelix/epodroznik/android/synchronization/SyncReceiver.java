/*
 * Turns an alarm broadcast into a sync request. The intent action carries the content authority,
 * and the sync is requested for the app's sync account with the error-reget sync type.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SyncReceiver extends BroadcastReceiver {
	
	public static final String AUTHORITY_KEY = "AUTHORITY_KEY";
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		
		// SyncUtils sets the action to the authority when it builds the alarm's PendingIntent.
		String authority = intent.getAction();
		
		Bundle extras = new Bundle();
		extras.putString(TicketSyncAdapter.SYNC_TYPE, TicketSyncAdapter.SYNC_TYPE_ERROR_REGET);
		Account user = SyncUtils.getSyncAccount(ctx);
		
		ContentResolver.requestSync(user, authority, extras);
	}

}
