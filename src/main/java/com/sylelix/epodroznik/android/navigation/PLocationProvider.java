package com.sylelix.epodroznik.android.navigation;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.sylelix.epodroznik.navigation.ILocationProvider;
import com.sylelix.epodroznik.navigation.ILocationUpdateListener;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;
import com.sylelix.epodroznik.navigation.impl.PListenerRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of location provider supporting all device accessible location
 * providers. It selects most accurate locations from consecutive updates.
 */
public class PLocationProvider extends PListenerRegistry<ILocationUpdateListener> implements ILocationProvider {

    /**
     * Two minutes. A new location at least this much newer than the current one replaces it
     * whatever its accuracy.
     */
    private static final long MAX_LOCATION_LIFETIME = 1000 * 60 * 2;

    /**
     * ~2 sec minimum time between location updates requested from the OS.
     */
    private static final int MINIMUM_LOCATION_UPDATE_TIME = 2000;

    /**
     * 0 meter minimum distance change -> some locations can be in same place.
     */
    private static final int MINIMUM_LOCATION_DISTANCE_CHANGE = 0;

    /**
     * 1 minute - last known locations newer than this are chosen by accuracy.
     */
    private static final int ACCURACY_CRITERIUM_THRESHOLD = 1000 * 60 * 1;

    /**
     * Five minutes. getLastKnownLocation ignores last known locations older than this.
     */
    private static final int MINIMUM_LOCATION_FRESHNESS = 1000 * 60 * 5;

    /**
     * Guarded by synchronizing on the list itself. Filled by registerSecondaryListeners and
     * emptied by deregisterSecondaryListeners.
     */
    private final List<SecondaryLocationProviderListener> secondaryLocationProvidersListeners = new ArrayList<SecondaryLocationProviderListener>();

    /**
     * Indicator used to indicate no provider is active/fixed.
     */
    private static final String PASSIVE_PROVIDER = "passive";

    private LocationManager locationManager;

    /**
     * Guarded by currentLocationKey. It is null before the first location arrives and again after
     * stop().
     */
    private PUserLocationInfo currentLocation;

    private final Object currentLocationKey = new Object();

    private final Context context;

    private boolean running = false;

    public PLocationProvider(Context context) {
        super();
        this.context = context;

    }

    /**
     * Returns the current location.
     */
    @Override
    public PUserLocationInfo getLocation() {
        synchronized (currentLocationKey) {
            return currentLocation;
        }
    }

    /**
     * True only if an enabled provider matches the fine-accuracy criteria and it is not "passive".
     */
    @Override
    public boolean isActive() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        String bestMatchProvider = getLocationManager().getBestProvider(criteria, true);
        if (bestMatchProvider == null || bestMatchProvider.equals(PASSIVE_PROVIDER)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public synchronized void start() {
        if (!running) {
            // running is set after requestUpdates(), which may already notify listeners with a
            // last known location.
            requestUpdates();
            running = true;
        }
    }

    @Override
    public synchronized boolean stop() {
        if (running) {
            // getLocationManager() initializes the field here, so the next line can use
            // locationManager directly.
            getLocationManager().removeUpdates(locationProviderListener);
            locationManager.removeUpdates(bestInactiveLocationProviderListener);
            deregisterSecondaryListeners();
            synchronized (currentLocationKey) {
                currentLocation = null;
            }
            running = false;
            return true;
        }
        return false;
    }

    /**
     * Makes reregistration in case of problems with positioning.
     */
    private synchronized void reregister() {
        // Restarts only while running. A provider callback that arrives after stop() gets false
        // here and starts nothing. The monitor is reentrant, so calling the synchronized stop()
        // and start() from here is allowed.
        if (stop()) {
            start();
        }
    }

    private void requestUpdates() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // enabledOnly=false here and true on the next line. bestMatchProvider can therefore be a
        // disabled provider that would serve better than the best enabled one.
        String bestMatchProvider = getLocationManager().getBestProvider(criteria, false);

        String bestFixedProvider = locationManager.getBestProvider(criteria, true);
        if (bestFixedProvider != null) {
            locationManager.requestLocationUpdates(bestFixedProvider, MINIMUM_LOCATION_UPDATE_TIME,
                    MINIMUM_LOCATION_DISTANCE_CHANGE, locationProviderListener);
        }
        // With no enabled provider, or only "passive", listeners are told there is no active
        // provider. Updates from "passive" are still requested.
        if (bestFixedProvider == null || bestFixedProvider.equals(PASSIVE_PROVIDER)) {
            notifyNoActiveProvider();
        }
        // The best provider is disabled, so every disabled provider is watched. Enabling any of
        // them triggers reregister() through bestInactiveLocationProviderListener.
        if (bestMatchProvider != null && !bestMatchProvider.equals(bestFixedProvider)) {
            List<String> allInactiveProviders = locationManager.getProviders(false);
            for (String inactiveProvider : allInactiveProviders) {
                if (!locationManager.isProviderEnabled(inactiveProvider)) {
                    locationManager.requestLocationUpdates(inactiveProvider, 0, 0, bestInactiveLocationProviderListener);
                }
            }
        }
        List<String> allProviders = getLocationManager().getProviders(true);
        if (bestFixedProvider != null) {
            // Secondary listeners cover the remaining enabled providers until the primary listener
            // delivers a first fix.
            registerSecondaryListeners(bestMatchProvider, bestFixedProvider, allProviders);
        }

        // The notification is sent after leaving the currentLocationKey block, so listener code
        // never runs while holding that lock.
        PUserLocationInfo firstLocation = null;
        synchronized (currentLocationKey) {
            if (currentLocation == null) {
                // First location update we are trying to get at least something - maybe just new enough location
                // from other providers to refresh location status - secondary providers will overwrite when fix
                // happen.
                Location lastLocation = getLastKnownLocation(locationManager);
                if (lastLocation != null) {
                    // canBeFixed is true for last known and secondary locations. It is false only
                    // for fixes from the primary listener.
                    firstLocation = setCurrentLocation(lastLocation, true);
                }
            }
        }
        if (firstLocation != null) {
            notifyLocationUpdate(firstLocation);
        }
    }

    /**
     * Skips the best enabled provider, the best overall provider and "passive". Only providers
     * already enabled are registered.
     */
    private void registerSecondaryListeners(String bestMatchProvider, String bestFixedProvider,
            List<String> allProviders) {
        synchronized (secondaryLocationProvidersListeners) {
            for (String secondaryProvider : allProviders) {
                if (!secondaryProvider.equals(bestFixedProvider) && !secondaryProvider.equals(bestMatchProvider)
                        && !secondaryProvider.equals(PASSIVE_PROVIDER)) {
                    SecondaryLocationProviderListener secondaryListener = new SecondaryLocationProviderListener();
                    secondaryLocationProvidersListeners.add(secondaryListener);
                    getLocationManager().requestLocationUpdates(secondaryProvider, MINIMUM_LOCATION_UPDATE_TIME, 0,
                            secondaryListener);
                }
            }
        }
    }

    private void deregisterSecondaryListeners() {
        synchronized (secondaryLocationProvidersListeners) {
            if (!secondaryLocationProvidersListeners.isEmpty()) {
                for (SecondaryLocationProviderListener secondaryListener : secondaryLocationProvidersListeners) {
                    getLocationManager().removeUpdates(secondaryListener);
                }
                secondaryLocationProvidersListeners.clear();
            }
        }
    }

    private void notifyLocationUpdate(PUserLocationInfo location) {
        for (ILocationUpdateListener listener : getListeners()) {
            listener.onLocationUpdate(location);
        }
    }

    private void notifyNoActiveProvider() {
        for (ILocationUpdateListener listener : getListeners()) {
            listener.onNoLocationProvider();
        }
    }

    /**
     * Simple factory method to create location info object from Android
     * Location object.
     */
    private PUserLocationInfo buildLocationInfo(Location location, boolean canBeFixed) {
        PUserLocationInfo userLocationInfo = new PUserLocationInfo(location.getLatitude(), location.getLongitude());
        if (location.hasAccuracy()) {
            userLocationInfo.setAccuracy(location.getAccuracy());
        }
        if (location.hasBearing()) {
            userLocationInfo.setBearing(location.getBearing());
        }
        if (location.hasSpeed()) {
            userLocationInfo.setSpeed(location.getSpeed());
        }
        userLocationInfo.setCanBeFixed(canBeFixed);
        return userLocationInfo;
    }

    /**
     * Simple helper method to perform unconditional set for current location.
     */
    private PUserLocationInfo setCurrentLocation(Location location, boolean canBeFixed) {
        synchronized (currentLocationKey) {
            return currentLocation = buildLocationInfo(location, canBeFixed);
        }
    }

    /**
     * Check if the new location is likely to be better then the current (e.g.
     * by checking the update freshness and by checking the update accuracy) if
     * so then current location is overwritten.
     * 
     * @param newLocation
     * @return true if current location parameter was updated.
     */
    private boolean offerCurrentLocation(PUserLocationInfo newLocation) {
        // Rules: replace when there is no current location or the new one is more than
        // MAX_LOCATION_LIFETIME newer. Otherwise replace only on a strictly smaller accuracy
        // value, or when the current one has no accuracy. Example: current 20 m, new 15 m replaces
        // it; new 20 m or no accuracy is rejected.
        synchronized (currentLocationKey) {
            if (currentLocation == null || newLocation.getCreationTime() - currentLocation.getCreationTime() > MAX_LOCATION_LIFETIME) {
                currentLocation = newLocation;
                return true;
            } else {
                if (currentLocation.hasAccuracy()) {
                    if (newLocation.hasAccuracy()) {
                        if (newLocation.getAccuracy() < currentLocation.getAccuracy()) {
                            currentLocation = newLocation;
                            return true;
                        } else {
                            // Seems to have worse accuracy then current - do
                            // not use it.
                            return false;
                        }
                    } else {
                        // Seems to have worse accuracy then current - do not
                        // use it.
                        // Ignore.
                        return false;
                    }
                } else {
                    // Current does not have accuracy.
                    currentLocation = newLocation;
                    return true;
                }
            }
        }
    }

    /**
     * Retrieves last known most accurate location.
     */
    private Location getLastKnownLocation(LocationManager locationManager) {
        // Locations from the last minute are picked by smallest accuracy value, and any of them
        // beats an older one. Otherwise the freshest within five minutes is chosen, and older ones
        // are never chosen. Location.getAccuracy() returns 0 when no accuracy is set, so such a
        // recent location wins.
        List<String> providers = locationManager.getAllProviders();
        Location best = null;
        if (providers != null) {
            long currentTime = System.currentTimeMillis();
            long maximumAge = currentTime - MINIMUM_LOCATION_FRESHNESS;
            long lowMaximumAge = currentTime - ACCURACY_CRITERIUM_THRESHOLD;
            float bestAccuracy = Float.MAX_VALUE;
            // Starting at the five-minute bound means an older location never passes "time >
            // bestTime".
            long bestTime = maximumAge;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                float accuracy = l.getAccuracy();
                long time = l.getTime();
                if (time > lowMaximumAge) {
                    // Most up-to-date but must be the most accurate also to overcome criterium
                    // threshold -> short-term updates.
                    if (accuracy < bestAccuracy) {
                        best = l;
                        bestAccuracy = accuracy;
                        bestTime = time;
                    }
                } else if (bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    // No recent location chosen yet - take the freshest older one.
                    best = l;
                    bestTime = time;
                }
            }
        }
        return best;
    }

    private LocationManager getLocationManager() {
        if (locationManager == null) {
            // Obtained lazily on first use; this is the only place the field is assigned.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    private LocationListener locationProviderListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            // The primary provider went away, so stop and start again to pick a new best provider.
            reregister();
        }

        @Override
        public void onLocationChanged(Location location) {
            // Once the most accurate fixed provider is found all secondary
            // temporary and less accurate
            // providers can be unregistered.
            deregisterSecondaryListeners();
            // Set without any accuracy or age comparison. A primary fix always replaces whatever
            // secondary providers supplied.
            notifyLocationUpdate(setCurrentLocation(location, false));
        }
    };

    /**
     * No active providers are found, but still to handle situation regarding
     * device has just one provider (GPS) and when the GPS will be enabled it
     * would be good to reregister for listening from it.
     */
    private LocationListener bestInactiveLocationProviderListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            // Any watched disabled provider becoming enabled restarts registration so it can
            // become the primary provider.
            reregister();
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {

        }
    };

    /**
     * Listens on the other enabled providers to supply a location until the
     * best fixed provider delivers one. Locations with worse accuracy than the
     * current one are rejected. Secondary listeners are removed as soon as the
     * best fixed provider reports a location.
     */
    private class SecondaryLocationProviderListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Current location must be of best provider available and must be freshest -> not old
            // but also accuracy is checked.
            PUserLocationInfo newLocation = buildLocationInfo(location, true);
            // Listeners are notified only when the location was accepted as the new current one.
            boolean updatePending = offerCurrentLocation(newLocation);
            if (updatePending) {
                notifyLocationUpdate(newLocation);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // A newly enabled provider may now be the best one, so registration starts over.
            reregister();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    };

}
