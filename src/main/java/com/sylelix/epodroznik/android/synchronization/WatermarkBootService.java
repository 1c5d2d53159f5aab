/*
 * Starts the watermark system on the IntentService worker thread. The steps run in this order:
 * expired watermark data is removed, new keys are fetched when online, alarms and notifications
 * are refreshed from the store, and a reget alarm is scheduled when watermark sync errors are
 * recorded.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;

import java.util.ArrayList;
import java.util.List;

import outer.ALog;

/**
 * Servis uruchamiający system watermarków (po starcie systemu, aplikacji lub pojawieniu się sieci):
 * usuwa przeterminowane watermarki, pobiera dostępne klucze i odtwarza alarmy oraz powiadomienia.
 */
public class WatermarkBootService extends IntentService {

	private static final String TAG = "WatermarkBootService";

	public WatermarkBootService() {
		super("WatermarkBootService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		startWatermarkSystem(getApplicationContext());
	}

	/**
	 * Shared with WatermarkBootJobIntentService, and returns at once for unregistered users.
	 */
	static void startWatermarkSystem(Context ctx) {
		if (UserProfileManager.isRegisteredUser() == false)
		{
			return;
		}

		ALog.i(TAG, "start");

		IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
		// Expired data is removed first, so the key fetch and the refresh only see watermarks that
		// are still valid.
		WatermarkUtils.removeExpiredWatermarksData(watermarksStore);

		if (EPApplication.getApplicationInstance().isInternetConnected())
		{
			// Keys are fetched only when the device is online. Offline, the refresh uses only what
			// is already stored.
			WatermarkUtils.getActiveWatermarksKeys(ctx, EPApplication.getDataStore().getUser().getUserInfo(), watermarksStore);
		}

		// The copy is taken after the fetch, so any newly stored keys are included in the refresh.
		List<Watermark> watermarks = new ArrayList<Watermark>(watermarksStore.getWatermarkPasswords());
		WatermarkUtils.refreshWatermarkSystem(ctx, watermarks);

		if (EPApplication.getSyncErrorsStore().hasWatermarkSyncErrors())
		{
			WatermarkRegetService.addRegetAlarm();
		}
	}
}
