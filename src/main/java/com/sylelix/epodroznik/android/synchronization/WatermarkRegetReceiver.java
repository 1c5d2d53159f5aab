/*
 * Starts WatermarkRegetService when the reget alarm fires, and ignores broadcasts with any other
 * action.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Odbiornik alarmu ponawiania pobrania watermarków - uruchamia {@link WatermarkRegetService}.
 */
public class WatermarkRegetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (WatermarkRegetService.TICKETS_WATERMARK_REGET_ACTION.equals(intent.getAction()))
		{
			ctx.startService(new Intent(ctx, WatermarkRegetService.class));
		}
	}
}
