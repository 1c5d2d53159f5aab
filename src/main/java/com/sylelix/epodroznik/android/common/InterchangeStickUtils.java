package com.sylelix.epodroznik.android.common;

import android.content.Context;

import com.sylelix.epodroznik.android.R;

/**
 * Texts describing the walks between sticks: interchange time, walk distance and time left to a departure.
 */
public class InterchangeStickUtils {

	private Context context;

	public InterchangeStickUtils(Context context) {
		this.context = context;
	}

	/**
	 * @param duration
	 *            interchange time in ms
	 */
	public String getInterchangeInfo(long duration) {
		String time = DateUtils.formatTimeDifference(duration, context.getResources().getStringArray(R.array.duration_time_units));
		return context.getString(R.string.ep_str_interchange_info, time);
	}

	/**
	 * @param meters
	 *            walk distance
	 */
	public String getRouteInfo(int meters) {
		return context.getString(R.string.ep_str_interchange_route_info, DistanceUtils.getDistanceString((long) meters));
	}

	/**
	 * @param remainingTime
	 *            time left to the departure in ms
	 */
	public String getInterchangeTime(long remainingTime) {
		String time = DateUtils.formatTimeDifference(context, remainingTime, R.plurals.daysTo, R.plurals.hoursTo, R.plurals.minutesTo);
		return context.getString(R.string.ep_str_interchange_time, time);
	}
}
