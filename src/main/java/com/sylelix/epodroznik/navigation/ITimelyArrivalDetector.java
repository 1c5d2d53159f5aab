/*
 * Detector started on a PConnectionRoute and stopped with stop, which notifies registered
 * ITimelyArrivalDetectorListeners.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;

public interface ITimelyArrivalDetector extends IListenerRegistry<ITimelyArrivalDetectorListener> {
	
	void start(PConnectionRoute connectionRoute);
	
	void stop();

}
