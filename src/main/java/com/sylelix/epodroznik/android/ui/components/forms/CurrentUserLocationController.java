package com.sylelix.epodroznik.android.ui.components.forms;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.navigation.PLocationProvider;
import com.sylelix.epodroznik.navigation.ILocationUpdateListener;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;

/**
 * Follows the user's location while it is the source of the connection search. When the
 * searching form pauses it hands itself to the data store, so the search result screen
 * can wait for a precise location.
 */
public class CurrentUserLocationController implements ILocationUpdateListener {

	private PLocationProvider locationProvider;
	private ConnectionSearchingParamsForm form;
	private volatile boolean usingUserLocation;
	private volatile PUserLocationInfo bestCertainLocation;
	private volatile PUserLocationInfo bestUncertainLocation;

	public void startUsingUserLocationAsSource(ConnectionSearchingParamsForm form) {
		this.form = form;
		// Already following: the form reference is swapped, and the new form gets the last
		// location or waits with the animation for the first update.
		if (usingUserLocation) {
			if (bestUncertainLocation != null) {
				form.setLocation(bestUncertainLocation);
			} else {
				form.showAnimationOnFromButton();
			}
			return;
		}

		// Results of an earlier session are cleared, so a stale location is never reused.
		usingUserLocation = true;
		bestCertainLocation = null;
		bestUncertainLocation = null;
		form.showAnimationOnFromButton();

		// The provider is created once and reused across start and stop cycles.
		if (locationProvider == null) {
			locationProvider = new PLocationProvider(form.getContext().getApplicationContext());
		}
		locationProvider.addListener(this);
		locationProvider.start();
	}

	public void stopUsingUserLocationAsSource() {
		if (usingUserLocation) {
			usingUserLocation = false;
			// usingUserLocation being true implies the provider was created in
			// startUsingUserLocationAsSource.
			locationProvider.removeListener(this);
			locationProvider.stop();
		}
	}

	public boolean isUsingUserLocation() {
		return usingUserLocation;
	}

	public void onPause() {
		if (usingUserLocation) {
			EPApplication.getDataStore().passCurrentUserLocationController(this);
		}
	}

	/**
	 * Last location reported by the most accurate provider, or null.
	 */
	public PUserLocationInfo getBestCertainLocation() {
		return bestCertainLocation;
	}

	/**
	 * Last location reported by any provider, or null.
	 */
	public PUserLocationInfo getBestUncertainLocation() {
		return bestUncertainLocation;
	}

	@Override
	public void onLocationUpdate(PUserLocationInfo userLocation) {
		// Updates arriving after stop are ignored.
		if (!usingUserLocation) {
			return;
		}
		// Only locations whose canBeFixed is false update the certain location. Every update
		// replaces the uncertain one.
		if (!userLocation.canBeFixed()) {
			bestCertainLocation = userLocation;
		}
		bestUncertainLocation = userLocation;

		if (form != null) {
			form.setLocation(userLocation);
		}
	}

	@Override
	public void onNoLocationProvider() {
		if (form != null) {
			form.updateLocationButtons();
		}
	}
}
