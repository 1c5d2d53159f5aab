/*
 * SimpleDateFormat that uses the locale of the app's resources and makes the hour letters of its
 * pattern follow the device's 12/24-hour setting.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;

/**
 * SimpleDateFormat w jezyku aplikacji, ktory godziny wzorca (h/H) pokazuje wg ustawienia 12/24h urzadzenia.
 */
public class SmartDateFormat extends SimpleDateFormat {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("deprecation")
	public SmartDateFormat(Context context, String pattern) {
		super(adjustHours(pattern, DateFormat.is24HourFormat(context)), context.getResources().getConfiguration().locale);
	}

	/**
	 * Text inside single quotes is copied untouched. Outside quotes, every h or H becomes H on a
	 * 24-hour device and h on a 12-hour device. An " a" marker is appended only for 12-hour output
	 * with hours and no marker already. For example, "HH:mm" on a 12-hour device becomes "hh:mm
	 * a".
	 */
	private static String adjustHours(String pattern, boolean is24HourFormat) {
		StringBuilder sb = new StringBuilder(pattern.length() + 2);
		boolean quoted = false;
		boolean hasHours = false;
		boolean hasAmPm = false;
		for (char c : pattern.toCharArray()) {
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted) {
				if (c == 'h' || c == 'H') {
					hasHours = true;
					c = is24HourFormat ? 'H' : 'h';
				} else if (c == 'a') {
					hasAmPm = true;
				}
			}
			sb.append(c);
		}
		if (hasHours && !is24HourFormat && !hasAmPm) {
			sb.append(" a");
		}
		return sb.toString();
	}
}
