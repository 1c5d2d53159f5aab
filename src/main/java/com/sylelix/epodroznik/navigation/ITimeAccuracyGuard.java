/*
 * Guard started with a PNavigationContext and stopped with stop, which informs registered
 * ITimeAccuracyGuardListeners.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.impl.fsm.PNavigationContext;

public interface ITimeAccuracyGuard extends IListenerRegistry<ITimeAccuracyGuardListener> {
	
	void start(PNavigationContext navigationContext);
	
	void stop();

	
}
