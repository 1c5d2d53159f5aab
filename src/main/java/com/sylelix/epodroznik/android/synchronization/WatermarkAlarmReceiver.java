/*
 * Handles watermark alarms for registered users off the main thread. goAsync keeps the broadcast
 * alive while a new thread runs handleAlarm, and finish is called in a finally block so the
 * broadcast is released even if handling throws. A cancel alarm hides the notifications of one
 * ticket. Any other alarm refreshes the whole watermark system from the stored passwords.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Odbiornik alarmów watermarka: odświeża powiadomienia i alarmy,
 * a po czasie anulowania ukrywa powiadomienia biletu.
 * Odświeżenie może pobierać klucz z serwera, więc działa poza wątkiem głównym.
 */
public class WatermarkAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context ctx, final Intent intent) {
		// Unregistered users have no watermarks, so the broadcast is ignored before any thread is
		// started.
		if (UserProfileManager.isRegisteredUser() == false)
		{
			return;
		}

		final PendingResult pendingResult = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					handleAlarm(ctx.getApplicationContext(), intent);
				}
				finally
				{
					pendingResult.finish();
				}
			}
		}).start();
	}

	private static void handleAlarm(Context ctx, Intent intent) {
		IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
		// Works on a copy of the stored list, so the helpers receive their own list.
		List<Watermark> watermarks = new ArrayList<Watermark>(watermarksStore.getWatermarkPasswords());

		if (intent.getBooleanExtra(WatermarkUtils.WATERMARK_ACTION_NOTYFICATION_CANCEL, false))
		{
			// A missing ticket id extra reads as 0. If no watermark is found for that id, nothing
			// is hidden.
			long ticketId = intent.getLongExtra(WatermarkUtils.WATERMARK_TICKET_ID, 0);
			Watermark watermark = watermarksStore.getWatermarkPassword(ticketId);
			if (watermark != null)
			{
				WatermarkUtils.manageHideWatermarkTicketNotification(ctx, watermark, watermarks);
			}
			// A cancel alarm returns here and does not refresh the other alarms or notifications.
			return;
		}

		WatermarkUtils.refreshWatermarkSystem(ctx, watermarks);
	}
}
