/*
 * Top-level navigation contract. It starts and stops guidance over a PConnectionRoute, tracks the
 * current and next PStickRoute, and manages a set of INavigationOutputs. It also supplies prompt
 * and distance texts and a separate background mode with its own start and stop calls.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.impl.fsm.PNavigationContext;

public interface INavigationManager {
	
	PConnectionRoute getConnectionRoute();
	
	PStickRoute getCurrentStick();
	
	float getCurrentStickProgers();	
	
	PStickRoute getNextStick();

	PNavigationContext getNavigationContext();

	boolean isNavigationInProgress();
	
	/**
	 * Outputs added here can be removed again with removeOutput.
	 */
	void addOutput(INavigationOutput navigationOutput);

	void removeOutput(INavigationOutput navigationOutput);

	INavigationOutput getNavigationOutputContainer();
	
	void start(PConnectionRoute connectionRoute);
	
	void stop();

	boolean isInitializing();	
	
	boolean isInBackground();
	
	/**
	 * Background mode has its own start and stop pair, separate from start and stop, and
	 * isInBackground reports its state.
	 */
	void startBackground();
	
	void stopBackground();

	String getCurrentNavigationPrompt();
	
	String getNextStickNavigationPrompt();

	void stopTimeAccuracyChecking();

	boolean getShowDistanceInfoAlert();
	
	String getCurrrentDistanceInfo();

	boolean isWaitingForStickBegin();



}
