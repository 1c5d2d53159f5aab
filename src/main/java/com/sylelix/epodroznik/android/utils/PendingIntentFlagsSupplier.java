/*
 * Supplies FLAG_IMMUTABLE on API 23 and above and 0 below it, so OR-ing the result into other
 * flags changes nothing there.
 */
package com.sylelix.epodroznik.android.utils;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlagsSupplier {
	private PendingIntentFlagsSupplier() {
	}

	public static int getFlagImmutable() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return PendingIntent.FLAG_IMMUTABLE;
		}
		return 0;
	}
}
