package com.sylelix.epodroznik.android.common;

import java.util.Locale;

/**
 * Pomocnicze operacje na tekstach; stringContains nie rozroznia wielkosci liter, a pusty fragment nie pasuje do niczego.
 */
public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean stringContains(String text, String part) {
		if (isEmpty(text) || isEmpty(part)) {
			return false;
		}
		return text.toLowerCase(Locale.getDefault()).contains(part.toLowerCase(Locale.getDefault()));
	}
}
