package com.sylelix.epodroznik.android.common;

import android.content.Context;

import com.sylelix.epodroznik.android.R;

import java.util.Arrays;
import java.util.List;

/**
 * Opis dni kursowania, np. "Pn-Pt,Św": kolejne dni tygodnia (co najmniej trzy) jako zakres, pozostale po kolei,
 * dni swiateczne na koncu. Dni to wartosci wyliczenia o nazwach MONDAY..SUNDAY i HOLIDAY; nazwy dni w tej
 * kolejnosci, null - krotkie nazwy z zasobow.
 */
public class PWeekDaysRangeUtil {

	private static final List<String> DAYS_ORDER = Arrays.asList(
			"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY", "HOLIDAY");

	private static final int WEEK_DAYS_COUNT = 7;

	private static final int MIN_RANGE_LENGTH = 3;

	public static String getRangesDescription(Context context, List<?> days, String[] dayNames, String prefix,
			String rangeSeparator, String separator) {
		if (dayNames == null) {
			dayNames = context.getResources().getStringArray(R.array.ep_week_days_short);
		}

		boolean[] present = new boolean[DAYS_ORDER.size()];
		for (Object day : days) {
			int index = DAYS_ORDER.indexOf(((Enum<?>) day).name());
			if (index >= 0) {
				present[index] = true;
			}
		}

		StringBuilder sb = new StringBuilder(prefix);
		boolean first = true;
		int i = 0;
		while (i < WEEK_DAYS_COUNT) {
			if (!present[i]) {
				i++;
				continue;
			}
			int end = i;
			while (end + 1 < WEEK_DAYS_COUNT && present[end + 1]) {
				end++;
			}
			if (end - i + 1 >= MIN_RANGE_LENGTH) {
				first = appendSeparator(sb, first, separator);
				sb.append(dayNames[i]).append(rangeSeparator).append(dayNames[end]);
			} else {
				for (int j = i; j <= end; j++) {
					first = appendSeparator(sb, first, separator);
					sb.append(dayNames[j]);
				}
			}
			i = end + 1;
		}
		if (present[WEEK_DAYS_COUNT]) {
			appendSeparator(sb, first, separator);
			sb.append(dayNames[WEEK_DAYS_COUNT]);
		}
		return sb.toString();
	}

	private static boolean appendSeparator(StringBuilder sb, boolean first, String separator) {
		if (!first) {
			sb.append(separator);
		}
		return false;
	}
}
