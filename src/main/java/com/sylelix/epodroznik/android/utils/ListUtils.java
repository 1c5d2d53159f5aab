/*
 * Null-tolerant list helpers; getByIndex gives defValue for a null list or an index past the end,
 * for example index 3 of a list of size 3.
 */
package com.sylelix.epodroznik.android.utils;

import java.util.List;

public class ListUtils {
	public static <T> T getByIndex(List<T> list, int index, T defValue) {
		if (list!=null && list.size()>index)
			return list.get(index);
		return defValue;
	}

	public static boolean isNullOrEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
