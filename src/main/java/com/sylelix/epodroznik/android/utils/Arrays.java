package com.sylelix.epodroznik.android.utils;

/**
 * Replacement for {@link java.util.Arrays} methods that may be missing on
 * older platforms.
 */
public class Arrays {

	/**
	 * Copies the specified array, truncating or padding with false (if
	 * necessary) so the copy has the specified length. Falls back to a manual
	 * copy when {@link java.util.Arrays#copyOf(boolean[], int)} is not
	 * available.
	 */
	public static boolean[] copyOf(boolean[] booleans, int newLength) {
		// On runtimes without java.util.Arrays.copyOf the call fails with NoSuchMethodError, so
		// the catch branch copies by hand.
		try {
			return java.util.Arrays.copyOf(booleans, newLength);
		} catch (NoSuchMethodError e) {
			// A new boolean array is all false, which supplies the padding when newLength exceeds
			// the source length.
			boolean[] dest = new boolean[newLength];
			System.arraycopy(booleans, 0, dest, 0, Math.min(booleans.length,
					newLength));
			return dest;
		}
	}
}
