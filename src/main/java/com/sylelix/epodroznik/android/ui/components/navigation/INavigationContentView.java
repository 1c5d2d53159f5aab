/*
 * Lets a screen swap between list and map navigation views through one contract; both
 * implementations here need fill to run before refreshOnNavigationAction or centerOnStep.
 */
package com.sylelix.epodroznik.android.ui.components.navigation;

import android.view.View;

import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public interface INavigationContentView {

	public View getView();
	public void fill(PConnectionRoute connectionRoute);
	public void refreshOnNavigationAction();
	public void centerOnStep(PStickRoute stick, PRoutePoint point);

}
