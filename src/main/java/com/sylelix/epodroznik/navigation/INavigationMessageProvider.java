/*
 * Builds the user-facing prompt, notification and distance texts for navigation from line names,
 * stop names, clues and time texts. Transport-related prompts also take an ETransportType, so the
 * wording can depend on the kind of transport.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;

public interface INavigationMessageProvider {

	String getFootPrompt(String clue);

	String getTransportPrompt(String lineName, String stopName);

	String getWaitForStickPrompt(ETransportType transportType, String lineName, String stopName, String timeText);

	String getFinalPrompt(String stopName);

	String getFootLastStickPrompt();

	/**
	 * Overload with no stop name, beside getFinalPrompt(String).
	 */
	String getFinalPrompt();

	String getLateMessage(ETransportType transportType, String lineName, String stopName, String timeText);

	String formatTimeDifference(long timeDifference);

	String getGotLostMessage();

	/**
	 * Takes an int distance, while getFootDistance takes a long, so callers must pass the matching
	 * type.
	 */
	String getTransportDistance(int distance);

	String getWaitForStickDistance(long timeDifference);

	String getFootDistance(long distance);

	/**
	 * Prompt for a coming foot stick, paired with getFootPrompt for the current one.
	 */
	String getNextFootStickPrompt(String clue);

	String getNextFootLastStickPrompt();

	String getNextStickPrompt(ETransportType transportType,
			String lineName, String stopName, String timeText);

	String getLeaveTransportOnCurrentStopNotification(String lineName);

	String getLeaveTransportOnNextStopNotification(String lineName);

	String getLeaveTransportOnCurrentStopTitle();

	String getLeaveTransportOnNextStopTitle();

	String getNotificationTitle();

	
}
