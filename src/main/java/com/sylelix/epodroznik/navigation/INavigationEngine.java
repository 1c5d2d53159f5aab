/*
 * Engine contract: start runs navigation over a PConnectionRoute and reports to an
 * INavigationOutput, and stop ends it. The engine exposes its PNavigationContext and time guard,
 * and the two flags report whether it is initializing or running.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.impl.fsm.PNavigationContext;

public interface INavigationEngine {
	
	boolean isInitializing();

	boolean isRunning();
	
	void start(PConnectionRoute route, INavigationOutput navigationOutput);
	
	void stop();

	PNavigationContext getNavigationContext();
	
	ITimeAccuracyGuard getTimeAccuracyGuard();
	
}
