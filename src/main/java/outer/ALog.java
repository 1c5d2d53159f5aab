/*
 * Static pass-throughs to android.util.Log that keep tag and message unchanged; the Throwable
 * overloads take the exception before the message, the reverse of Log's argument order.
 */
package outer;

import android.util.Log;

/**
 * Application log facade over android.util.Log.
 */
public class ALog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String tag, Throwable tr, String msg) {
		Log.w(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, Throwable tr) {
		// With no message given, String.valueOf turns the exception, or null, into the message
		// text.
		Log.e(tag, String.valueOf(tr), tr);
	}

	public static void e(String tag, Throwable tr, String msg) {
		Log.e(tag, msg, tr);
	}
}
