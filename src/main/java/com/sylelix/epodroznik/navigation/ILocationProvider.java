/*
 * Location source whose registered ILocationUpdateListeners receive updates between start and
 * stop; getLocation returns the current PUserLocationInfo.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;

public interface ILocationProvider extends IListenerRegistry<ILocationUpdateListener> {

	PUserLocationInfo getLocation();
	
	void start();
	
	boolean stop(); 

	boolean isActive();
	
}
