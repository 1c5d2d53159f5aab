/*
 * Runs the same watermark start-up as WatermarkBootService, as queued JobIntentService work on a
 * background thread.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Odpowiednik {@link WatermarkBootService} dla Androida 8.0+.
 */
public class WatermarkBootJobIntentService extends JobIntentService {

	@Override
	protected void onHandleWork(Intent intent) {
		WatermarkBootService.startWatermarkSystem(getApplicationContext());
	}
}
