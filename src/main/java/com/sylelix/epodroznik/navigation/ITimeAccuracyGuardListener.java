/*
 * Callback fired when the user is found to be late for a given PStickRoute.
 */
package com.sylelix.epodroznik.navigation;

import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public interface ITimeAccuracyGuardListener {

	void onLateForStickDetected(PStickRoute stickRoute);
	
}
