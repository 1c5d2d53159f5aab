/*
 * Sink for navigation events and prompts, such as start and stop, prompts with progress, lateness,
 * being lost, last-stop notices and reaching the target. isEnabled lets a caller check whether the
 * output is active.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public interface INavigationOutput {
	
	void onNavigationStarting();
	
	void onNavigationStopped();
	
	/**
	 * Each call passes its own flags for speech and for a long notification, so presentation can
	 * change from prompt to prompt.
	 */
	void showNavigationPrompt(PStickRoute stickRoute, String prompt,
			String distanceInfo, float wayProgress, boolean speakPrompt, boolean showLongNotification);
	
	void showLateForStickNotification(String message);
	
	void hideNavigationNotification();
	
	void showGotLostNotification(String message);
	
	void showStickLastStopNotification(String title, String text);
	
	void showBeforeStickLastStopNotification(String title, String text);	

	void onTargetReached();

	boolean isEnabled();

	void centerOnStop(PStickRoute currentStickRoute, PRoutePoint routePoint);

	void refreshContentView();

	void showNextStickPrompt(PStickRoute nextStickRoute, String nextStickPrompt);
	
}
