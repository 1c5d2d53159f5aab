/*
 * Compares two Long values by value; two nulls are equal only when nullsEqual is true, and a
 * single null never equals anything.
 */
package com.sylelix.epodroznik.android.utils;

public class NumberUtils {
	
	public static boolean equal(Long a, Long b, boolean nullsEqual) {
		
		if (nullsEqual && bothAreNull(a, b))
			return true;
		
		if (bothAreNotNull(a, b))
			return a.equals(b);
		
		return false;
		
	}
	
	private static boolean bothAreNotNull(Object a, Object b) {
		return a!=null && b!=null;
	}
	
	private static boolean bothAreNull(Object a, Object b) {
		return a==null && b==null;
	}
	
}
