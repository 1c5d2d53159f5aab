/*
 * Route detector that follows a PConnectionRoute with an INavigationDataHolder and reports to its
 * registered IRouteDetectorListeners; start returns a boolean result.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.impl.engine.INavigationDataHolder;

public interface IRouteDetector extends IListenerRegistry<IRouteDetectorListener> {
	
	boolean start(PConnectionRoute connectionRoute, INavigationDataHolder dataHolder);
	
	void stop();

}
