package pl.welrilin.p24lib.helpers;

import android.util.Log;

/**
 * Log Utility; logging is disabled, so both methods do nothing.
 */
public class DebugLog {

	private static int logLevel = Log.VERBOSE;

	public static void log(String tag, String message) {
	}

	public static void logError(String tag, String string, Throwable ex) {
	}

}
