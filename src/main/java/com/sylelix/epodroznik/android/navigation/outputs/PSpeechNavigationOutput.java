/*
 * Speech navigation output in which every event callback is empty and isEnabled returns false. It
 * holds only the settings store passed to its constructor.
 */
package com.sylelix.epodroznik.android.navigation.outputs;

import com.sylelix.epodroznik.android.datastore.ISettingsStore;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public class PSpeechNavigationOutput implements INavigationOutput {

    /**
     * Used only by isEnabled.
     */
    private ISettingsStore settingsStore;

    public PSpeechNavigationOutput(ISettingsStore settingsStore) {
        this.settingsStore = settingsStore;
    }


    @Override
    public void showNavigationPrompt(PStickRoute navStick, String message, String alert, float speed, boolean centerOnUser, boolean zoomOut) {
        //nothing to do here
    }

    @Override
    public void showStickLastStopNotification(String message, String alert) {
        //nothing to do here
    }

    @Override
    public void showGotLostNotification(String message) {
        //nothing to do here
    }

    @Override
    public void showNextStickPrompt(PStickRoute currentStick, String message) {
        //nothing to do here
    }

    @Override
    public void showBeforeStickLastStopNotification(String message, String alert) {
        //nothing to do here
    }

    @Override
    public void hideNavigationNotification() {
        //nothing to do here
    }

    @Override
    public void onTargetReached() {

    }

    @Override
    public void onNavigationStarting() {

    }

    @Override
    public void centerOnStop(PStickRoute navRoute, PRoutePoint stickStop) {

    }

    @Override
    public boolean isEnabled() {
        // The notification settings for NAVIGATION are fetched, but the return value below stays
        // false whatever they contain.
        settingsStore.getNotyficationSettings(ENotificationType.NAVIGATION);
        // speech output is always disabled
        return false;
    }

    @Override
    public void refreshContentView() {

    }

    @Override
    public void showLateForStickNotification(String message) {

    }

    @Override
    public void onNavigationStopped() {

    }
}
