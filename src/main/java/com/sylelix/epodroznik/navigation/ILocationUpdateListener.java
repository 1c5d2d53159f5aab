/*
 * Callback for location providers, which deliver each new PUserLocationInfo or signal that no
 * provider is available.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;

public interface ILocationUpdateListener {

	void onLocationUpdate(PUserLocationInfo userLocation);

	void onNoLocationProvider();
	
}
