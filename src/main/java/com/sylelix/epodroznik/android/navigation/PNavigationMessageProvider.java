/*
 * Builds the user-facing navigation texts from Android string resources, wrapping stop names, line
 * labels and hints in HTML tags (b, small, br) so callers can render them as styled text. Most
 * prompt methods fetch a format resource through the stored context and pass one composed argument
 * to String.format. The three methods that describe a vehicle ride share getCarierTypeCaption to
 * prefix the vehicle kind. Distances and times are handed off to DistanceUtils, DateUtils and the
 * interchange utilities reached through DI.INSTANCE. The context given at construction is the only
 * state.
 */
package com.sylelix.epodroznik.android.navigation;

import android.content.Context;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.DistanceUtils;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;

public class PNavigationMessageProvider implements INavigationMessageProvider {

	/**
	 * Source of every string resource used below; it is set once in the constructor.
	 */
	private Context context;

	public PNavigationMessageProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getFootPrompt(String stopName) {
		// The argument keeps a leading space, so "Centrum" is passed as " <b>Centrum</b>". A null
		// name is concatenated as the text "null".
		return String.format(context.getString(R.string.ep_str_navigation_go_to_stop), " <b>" + stopName + "</b>");
	}

	@Override
	public String getFootLastStickPrompt() {
		return context.getString(R.string.ep_str_navigation_go_to_target);
	}

	@Override
	public String getFootDistance(long walkDistance) {
		return DistanceUtils.getDistanceString(walkDistance);
	}

	@Override
	public String getWaitForStickPrompt(ETransportType type, String linia, String fromStopName, String toStopName) {
		String carierType = getCarierTypeCaption(type);
		// The argument is built as caption + " <b>from - to (line)</b>". For example, TRAM, line
		// "4", from "A" and to "B" give "<tram caption> <b>A - B (4)</b>".
		return String.format(context.getString(R.string.ep_str_navigation_get_in),
				carierType + " <b>" + fromStopName + " - " + toStopName + " (" + linia + ")</b>");
	}

	/**
	 * Groups the three bus kinds into one caption and the three train kinds into another; METRO
	 * and TRAM each get their own. Any other constant leaves the empty string, so the prompt then
	 * starts with a bare space. A null type makes the switch throw NullPointerException.
	 */
	private String getCarierTypeCaption(ETransportType type) {
		String carierType = "";

		switch (type) {
		case BUS_FAST:
		case BUS_FASTER:
		case BUS_NORMAL:
			carierType = context.getString(R.string.ep_str_navigation_bus);
			break;
		case METRO:
			carierType = context.getString(R.string.ep_str_navigation_metro);
			break;
		case TRAIN_FAST:
		case TRAIN_FASTER:
		case TRAIN_NORMAL:
			carierType = context.getString(R.string.ep_str_navigation_train);
			break;
		case TRAM:
			carierType = context.getString(R.string.ep_str_navigation_tram);
			break;
		}
		return carierType;
	}

	@Override
	public String getWaitForStickDistance(long remainingTime) {
		// The remaining time is formatted by the interchange utility from the DI singleton, not by
		// DateUtils.
		return DI.INSTANCE.getInterchangeStickUtils().getInterchangeTime(remainingTime);
	}

	@Override
	public String getTransportPrompt(String stopName, String nextStopName) {
		// A null current stop is shown as "?". Names are trimmed so stray spaces don't end up
		// inside the bold tags.
		String stateString = stopName != null ? stopName.trim() : "?";
		String prompt =  String.format(context.getString(R.string.ep_str_navigation_go_and_get_off), "<b>" + stateString + "</b>");
		// The next-stop hint is added on a new, smaller line only when a next stop is known;
		// otherwise the prompt has a single line.
		if (nextStopName != null){
			prompt += "<br><small>" + String.format(context.getString(R.string.ep_str_navigation_next_stop), nextStopName.trim()) + "</small>";
		}
		return prompt;
	}

	@Override
	public String getTransportDistance(int lenghtOfStick) {
		// The count is joined to the suffix resource with no separator, so 3 becomes "3" followed
		// directly by the suffix.
		return lenghtOfStick + context.getString(R.string.ep_str_navigation_stops_count_short);
	}

	@Override
	public String getFinalPrompt() {
		return context.getString(R.string.ep_str_navigation_target_reached);
	}

	@Override
	public String getFinalPrompt(String stopName) {
		// This overload names the stop where the trip ends; the no-argument version uses a plain
		// resource text.
		return String.format(context.getString(R.string.ep_str_navigation_target_reached_stop), "<b>" + stopName + "</b>");
	}

	@Override
	public String getNextStickPrompt(ETransportType type, String linia, String fromStopName, String toStopName) {
		String carierType = getCarierTypeCaption(type);
		// Composes the same "caption <b>from - to (line)</b>" argument as getWaitForStickPrompt,
		// but with a different format resource.
		return String.format(context.getString(R.string.ep_str_navigation_next_transport_stick_prompt), carierType + " <b>" + fromStopName + " - " + toStopName + " (" + linia + ")</b>");
	}

	@Override
	public String getNextFootStickPrompt(String toStopName) {
		return String.format(context.getString(R.string.ep_str_navigation_next_foot_stick_prompt), "<b>"+toStopName+"</b>");
	}

	@Override
	public String getNextFootLastStickPrompt() {
		return context.getString(R.string.ep_str_navigation_next_last_foot_stick_prompt);
	}

	@Override
	public String getLeaveTransportOnCurrentStopNotification(String stopName) {
		return String.format(context.getString(R.string.ep_str_navigation_get_off),"<b>"+stopName+"</b>");
	}

	@Override
	public String getLeaveTransportOnCurrentStopTitle() {
		return context.getString(R.string.ep_str_navigation_notification_title_last_stop);
	}

	@Override
	public String getLeaveTransportOnNextStopNotification(String stopName) {
		return String.format(context.getString(R.string.ep_str_navigation_get_off_on_next_stop), "<b>"+stopName+"</b>");
	}
	
	@Override
	public String getLeaveTransportOnNextStopTitle() {
		return context.getString(R.string.ep_str_navigation_notification_title_next_stop);
	}

	@Override
	public String getNotificationTitle() {
		return context.getString(R.string.ep_str_navigation_dial_title);
	}

	@Override
	public String getLateMessage(ETransportType connectionType, String lineNumber, String fromStopName, String toStopName) {
		// Unlike the other vehicle prompts, the line number comes first here and the stops follow
		// in parentheses: "<caption> <b>12 (A - B)</b>".
		return String.format(context.getString(R.string.ep_str_navigation_late_msg), getCarierTypeCaption(connectionType) + " <b>" + lineNumber + " (" + fromStopName + " - " + toStopName + ")</b>");
	}

	@Override
	public String getGotLostMessage() {
		return context.getString(R.string.ep_str_navigation_got_lost_msg);
	}

	@Override
	public String formatTimeDifference(long lateTime) {
		// Delegates entirely to DateUtils, so the unit and sign handling of lateTime follow that
		// helper.
		return DateUtils.formatTimeDifference(lateTime);
	}
}
