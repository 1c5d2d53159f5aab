package com.sylelix.epodroznik.android.synchronization;

import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts one of the app's sync adapters for the system's sync manager, which binds it (action
 * android.content.SyncAdapter) as the manifest declares it, with the adapter's res/xml sync-adapter metadata.
 */
public abstract class SyncService extends Service {

	private AbstractThreadedSyncAdapter adapter;

	protected abstract AbstractThreadedSyncAdapter createAdapter(Context ctx);

	@Override
	public void onCreate() {
		super.onCreate();
		adapter = createAdapter(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return adapter.getSyncAdapterBinder();
	}

	public static class Tickets extends SyncService {
		@Override
		protected AbstractThreadedSyncAdapter createAdapter(Context ctx) {
			return new TicketSyncAdapter(ctx, true);
		}
	}

	public static class UserData extends SyncService {
		@Override
		protected AbstractThreadedSyncAdapter createAdapter(Context ctx) {
			return new UserDataSyncAdapter(ctx, true);
		}
	}

	public static class MoneyBox extends SyncService {
		@Override
		protected AbstractThreadedSyncAdapter createAdapter(Context ctx) {
			return new MoneyboxSyncAdapter(ctx, true);
		}
	}
}
