package com.sylelix.epodroznik.android.common;

import android.content.Context;
import android.content.res.Resources;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Duration;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatters are static and built lazily by init(); SimpleDateFormat keeps state while formatting,
 * so these shared instances belong to one thread.
 */
public class DateUtils {

	/**
	 * Suffixes for days, hours and minutes, in the order getTimeDifference returns them.
	 */
	public static final String[] TIME_UNITS = { "d", "h", "m" };

	/**
	 * pojedyncza sekunda w ms
	 */
	public static final int ONE_SECOND = 1000;

	/**
	 * pojedyncza minuta w ms
	 */
	public static final int ONE_MINUTE = ONE_SECOND * 60;

	/**
	 * pojedyncza godzina w ms
	 */
	public static final int ONE_HOUR = ONE_MINUTE * 60;

	/**
	 * pojedyncza doba w ms
	 */
	public static final int ONE_DAY = ONE_HOUR * 24;

	/**
	 * 1000 years of 365 days in ms, 31,536,000,000 × 1000 ≈ 3.15e13; the long literals keep the
	 * product from overflowing int.
	 */
	public static final long FAR_IN_THE_FUTURE = 1000L * 60L * 60L * 24L * 365L * 1000L;


	private static Locale localeObj = null;

	private static DateFormatSymbols symbolsProvider;

	/**
	 * Null selects the configuration locale. Drops the formatters reset in clear() so the next
	 * init() rebuilds them for the new locale.
	 */
	public static void setLocale(Locale newLocale) {
		localeObj = newLocale != null ? newLocale : getResources().getConfiguration().locale;
		clear();
		// localeObj is null here only when the configuration locale is null as well.
		if (localeObj == null)
			symbolsProvider = new DateFormatSymbols(getResources().getConfiguration().locale);
		else
			symbolsProvider = new DateFormatSymbols(localeObj);
	}

	private static Resources getResources() {
		return EPApplication.getApplicationInstance().getBaseContext().getResources();
	}

	private static String getString(int stringResId) {
		return getResources().getString(stringResId);
	}

	/**
	 * format daty bez dnia tygodnia
	 */
	private static SimpleDateFormat dayAndMonthFormatter;

	/**
	 * godzina (bez sekund)
	 */
	private static SimpleDateFormat hourFormatter;

	/**
	 * godzina do 24:00 (bez sekund)
	 */
	private static SimpleDateFormat hourFormatterEndOfDay;

	/**
	 * Starter format daty
	 */
	private static DateFormat dateFormat;

	/**
	 * Starter format daty
	 */
	private static SimpleDateFormat dateFormatWithMonthNames;

	private static void clear() {
		dayAndMonthFormatter = null;
		hourFormatter = null;
		dateFormat = null;
		dateFormatWithMonthNames = null;
	}

	/**
	 * A null symbolsProvider means setLocale has not run yet, so the configuration locale is used.
	 * Every public formatter calls this first.
	 */
	private static void init() {
		if (symbolsProvider == null)
			setLocale(null);

		if (dayAndMonthFormatter == null) {
			// Patterns come from string resources, so they follow the app's language.
			dayAndMonthFormatter = new SimpleDateFormat(getString(R.string.ep_date_format_day_month), localeObj);
		}

		if (hourFormatter == null) {
			hourFormatter = new SimpleDateFormat("HH:mm", localeObj);
		}

		if (dateFormat == null) {
			dateFormat =
					new SimpleDateFormat(getString(R.string.ep_date_format_full_date_without_moth_names), localeObj);
		}

		if (dateFormatWithMonthNames == null) {
			dateFormatWithMonthNames =
					new SimpleDateFormat(getString(R.string.ep_date_format_full_date_with_moth_names), localeObj);
		}
		if (hourFormatterEndOfDay == null) {
			// Pattern "kk" counts hours 1 to 24, so midnight prints as 24:00.
			hourFormatterEndOfDay = new SimpleDateFormat("kk:mm", localeObj);
		}
	}

	/**
	 * Formatuje datę wybieraną na głównym ekranie (jako początek podróży)
	 */
	public static String formatDayAndMonth(Date date) {
		init();
		return dayAndMonthFormatter.format(date);
	}

	/**
	 * Formatuje datę <b>bez godziny</b> (Poniedziałek, 1 stycznia 2000)
	 */
	public static String formatDateWithoutTime(Date date) {
		init();
		return dateFormat.format(date);
	}

	/**
	 * Formatuje datę <b>bez godziny</b> (Poniedziałek, 1 styczeń 2000)
	 */
	public static String formatDateWithoutTimeWithMonthNames(Date date) {
		init();
		return dateFormatWithMonthNames.format(date);
	}

	/**
	 * Formatuje datę <b>i</b> godzinę
	 */
	public static String formatFullDate(Date date) {
		return formatFullDate(date, date);
	}

	/**
	 * formatuje odzielnie datę i odzielnie godzinę
	 */
	public static String formatFullDate(Date date, Date time) {
		// Either argument may be null and is then left out; both null gives "".
		init();
		String dateStr = null;
		String timeStr = null;

		if (date != null)
			dateStr = formatDateWithoutTime(date);
		if (time != null)
			timeStr = formatHourAndMinute(time);
		if (dateStr != null && timeStr != null) {
			return dateStr + ", " + timeStr;
		} else if (dateStr != null) {
			return dateStr;
		} else if (timeStr != null) {
			return timeStr;
		}
		return "";
	}

	/**
	 * Formatuje początek ważności biletu
	 */
	public static String formatTicketValidityBegin(Date date) {
		init();
		return formatFullDate(date, date);
	}

	/**
	 * Formatuje koniec ważności biletu (północ formatowana jako 24:00 dnia poprzedniego)
	 */
	public static String formatTicketValidityEnd(Date date) {
		init();
		// Midnight prints as 24:00 of the previous day: 2 Jan 00:00 gives the date of 1 Jan
		// followed by "24:00".
		if (isMidnight(date)) {
			// formatuj jako 24:00 dnia poprzedniego
			return formatDateWithoutTime(new Date(date.getTime() - ONE_DAY)) + ", "
					+ hourFormatterEndOfDay.format(date);
		} else {
			// zwykla data
			return formatFullDate(date, date);
		}
	}

	/**
	 * formatuje czas w postaci 1d 12h 30m (skrót nazw jednostek)
	 */
	public static String formatTimeDifference(long diff) {
		return formatTimeDifference(diff, TIME_UNITS);
	}

	/**
	 * formatuje czas w postaci 1d 12h 30m (nazwa jednostek jako array stringow)
	 */
	public static String formatTimeDifference(long diff, String[] units) {
		// Example: 129600000 ms gives {1, 12, 0, 0, 0} and, with TIME_UNITS, "1 d 12 h 0 m".
		return formatTimeDifference(getTimeDifference(diff), units);
	}

	/**
	 * formatuje czas w postaci 1d 12h 30m. np konwersja 129600000 (36 godzin) na czas, wartosci wypisywane sa do
	 * najwiekszej pozycji
	 */
	private static String formatTimeDifference(long[] diff, String[] units) {
		return formatTimeDifference(diff, units, true, true);
	}

	/**
	 * formatuje czas w postaci 1d 12h 30m. np konwersja 129600000 (36 godzin) na czas, wartosci wypisywane sa do
	 * najwiekszej pozycji
	 * 
	 * @param spaceBeforeUnit
	 *            czy stosować spację przed jednostką (bez niej - tylko kursywa)
	 */
	private static String formatTimeDifference(long[] diff, String[] units, boolean showZeros, boolean spaceBeforeUnit) {
		// Zero parts are skipped except minutes when showZeros is set: {1, 0, 30} with d, h, m and
		// a space gives "1 d 30 m".
		String out = "";
		// Only the first three entries are read, so a longer array from getTimeDifference works;
		// units needs at least three.
		for (int i = 0; i < 3; i++) {
			if (diff[i] > 0 || (showZeros && i == 2)) {
				out += diff[i] + (spaceBeforeUnit ? " " : "") + units[i];
				if (i < 2)
					out += " ";
			}
		}
		return out;
	}

	public static String formatDuration(Context context, Duration duration) {

		// showZeros is false, so zero minutes are not printed.
		return formatDuration(context, duration, false, false, getResources().getStringArray(
				R.array.duration_time_units));
	}

	public static String formatDuration(Context context, Duration duration, boolean showZeros,
			boolean spaceBeforeUnit, String[] units) {
		// A whole-day duration prints a fixed string and ignores its parts.
		if (duration.getWholeDay()) {
			String toReturn = context.getString(R.string.ep_str_duration_whole_day);
			return toReturn;
		}

		// Parts that are null count as zero.
		long[] timeDifference = new long[3];
		if (duration.getDaysPart() != null) {
			timeDifference[0] = duration.getDaysPart();
		}

		if (duration.getHoursPart() != null) {
			timeDifference[1] = duration.getHoursPart();
		}

		if (duration.getMinutesPart() != null) {
			timeDifference[2] = duration.getMinutesPart();
		}
		String result = formatTimeDifference(timeDifference, units, showZeros, spaceBeforeUnit);
		return result;

	}

	/**
	 * Example: 1 d 2 h 30 m gives 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms.
	 */
	public static long getDurationInMilis(Duration duration) {
		long result = 0;
		if (duration.getDaysPart() != null) {
			result += duration.getDaysPart() * DateUtils.ONE_DAY;
		}
		if (duration.getHoursPart() != null) {
			result += duration.getHoursPart() * DateUtils.ONE_HOUR;
		}
		if (duration.getMinutesPart() != null) {
			result += duration.getMinutesPart().longValue() * DateUtils.ONE_MINUTE;
		}
		return result;
	}

	/**
	 * formatuje czas w postaci 1d 12h 30m. np konwersja 129600000 (36 godzin) na czas, wartosci wypisywane sa do
	 * najwiekszej pozycji
	 * 
	 * @param diff
	 *            czas do wyswietlenia
	 * @param daysRes
	 *            res od stringa (plurals)
	 * @param hoursRes
	 *            res od stringa (plurals)
	 * @param minutesRes
	 *            res od stringa (plurals)
	 */
	public static String formatTimeDifference(Context c, long diff, int daysRes, int hoursRes, int minutesRes) {
		return formatTimeDifference(c, diff, new int[] { daysRes, hoursRes, minutesRes });
	}

	/**
	 * formatuje czas w postaci 1d 12h 10min.
	 * 
	 * @param diff
	 *            czas do wyswietlenia (w Ms)
	 * @param units
	 *            lista tlumaczen (R.string od plurals)
	 */
	public static String formatTimeDifference(Context c, long diff, int[] units) {
		return formatTimeDifference(c, getTimeDifference(diff), units);
	}

	/**
	 * formatuje czas w postaci 1d 12h 10min. np konwersja 129600000 (36 godzin) na czas, wartosci wypisywane sa od
	 * najwiekszej pozycji
	 */
	private static String formatTimeDifference(Context c, long[] diff, int[] units) {
		Resources r = c.getResources();
		String out = "";
		for (int i = 0; i < units.length; i++) {
			// Minutes always print, even 0; days and hours only when positive.
			if (diff[i] > 0 || i == 2) {
				// The plural lookup needs an int, so the count is capped at Integer.MAX_VALUE
				// while the printed number stays the full long.
				int count = (int) (diff[i] > Integer.MAX_VALUE ? Integer.MAX_VALUE : diff[i]);
				out += diff[i] + " " + r.getQuantityString(units[i], count);
				if (i < 2)
					out += " ";
			}
		}
		return out;
	}

	/**
	 * zwraca dlugosc przedzialu czasowego (dni, godziny, minuty, sekundy, milisekundy).
	 */
	public static long[] getTimeDifference(long diff) {
		// Java division truncates toward zero, so a negative diff gives zero or negative parts.
		// Example: 129600000 gives {1, 12, 0, 0, 0}.
		long[] dur = new long[5];
		long days = diff / ONE_DAY;
		long daysRemainder = diff % ONE_DAY;
		long hours = daysRemainder / ONE_HOUR;
		long hoursRemainder = daysRemainder % ONE_HOUR;
		long minutes = hoursRemainder / ONE_MINUTE;
		long minutesRemainder = hoursRemainder % ONE_MINUTE;
		long secs = minutesRemainder / ONE_SECOND;
		long miliedRemainder = minutesRemainder % ONE_SECOND;
		dur[0] = days;
		dur[1] = hours;
		dur[2] = minutes;
		dur[3] = secs;
		dur[4] = miliedRemainder;
		return dur;
	}

	/**
	 * formatuje zadana godzine w postaci np. "11:50"
	 */
	public static String formatHourAndMinute(Date date) {
		init();
		return hourFormatter.format(date);
	}

	/**
	 * przenosi godzine, minute i sekunde z pierwszej daty do drugiej i zwraca wynik
	 */
	public static Date mergeTimeAndDate(Date date, Date time) {
		// The day comes from time and the hour, minute and second from date; milliseconds keep the
		// value from time.
		int[] indexes = { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };

		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(time);

		for (int i : indexes) {
			if (c1.isSet(i)) {
				c2.set(i, c1.get(i));
			}
		}

		return c2.getTime();
	}

	/**
	 * sprawdza czy data jest <b>00:00</b>
	 * 
	 * @return true jesli jest to 00:00
	 */
	private static boolean isMidnight(Date date) {
		// Checked in the default time zone; seconds are ignored.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date.getTime());
		return cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0;
	}
}
