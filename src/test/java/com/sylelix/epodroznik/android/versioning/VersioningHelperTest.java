/*
 * Robolectric tests of where the version check sends a client that boots through BootActivity
 * against the server AppHost starts before each test. Each test may set the server's two versions
 * with setVersions, launches the app and follows each newly started activity with AppHost.follow.
 * It then asserts on the screen reached, on whether the previous one is finishing and on the texts
 * shown.
 */
package com.sylelix.epodroznik.android.versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylelix.epodroznik.android.BootActivity;
import com.sylelix.epodroznik.android.ConnectionSearchParamsActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.SettingsActivity;
import com.sylelix.epodroznik.android.UpgradeRequiredActivity;

import epserver.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The app (version 1.0) asks the server stand-in for its client status when a screen opens. */
@RunWith( RobolectricTestRunner.class )
public class VersioningHelperTest
{
    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
    }

    private static Activity startApp() throws Exception
    {
        // Launches the boot activity with a main intent and returns the activity it starts next,
        // which a valid client expects to be ConnectionSearchParamsActivity.
        return AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
    }

    @Test
    public void aClientOlderThanTheServersMinimumLandsOnTheUpgradeScreen() throws Exception
    {
        // Both versions are 2.0, so the 1.0 client is below either one, whichever argument is the
        // minimum.
        AppHost.service().setVersions( "2.0", "2.0" );
        Activity main = startApp();

        // Following the first screen must lead on to the upgrade screen, and that first screen
        // must already be finishing.
        Activity upgrade = AppHost.follow( main );
        assertTrue( main.isFinishing() );
        assertEquals( UpgradeRequiredActivity.class, upgrade.getClass() );
        assertTrue( AppHost.texts( upgrade ).contains( upgrade.getString( R.string.ep_str_upgrade_required_not_supported_title ) ) );
    }

    @Test
    public void aClientOlderThanTheLatestIsToldItIsOutOfDateAndSentToTheStore() throws Exception
    {
        // Only one version is above 1.0; by the test's name the second is the latest, so the
        // client is still supported but is told to upgrade.
        AppHost.service().setVersions( "1.0", "1.1" );
        Activity upgrade = AppHost.follow( startApp() );

        assertTrue( AppHost.texts( upgrade ).contains( upgrade.getString( R.string.ep_str_upgrade_required_message ) ) );
        // The upgrade button must start an activity whose data is the store's details URI for this
        // package name.
        upgrade.findViewById( R.id.activity_upgrade_required_upgrade ).performClick();
        assertEquals( "market://details?id=" + upgrade.getPackageName(),
                Shadows.shadowOf( upgrade ).getNextStartedActivity().getDataString() );
    }

    @Test
    public void aValidClientGoesOnAndIsNotAskedAgainWithinTheCheckPeriod() throws Exception
    {
        // No setVersions call here, so the server's own versions must accept 1.0; the null from
        // follow means no further activity was started.
        Activity main = startApp();
        assertEquals( ConnectionSearchParamsActivity.class, main.getClass() );
        assertNull( AppHost.follow( main ) );

        // The versions are raised only after the check has passed, so a new check would reject the
        // client. Opening settings must still not lead to the upgrade screen within the check
        // period.
        AppHost.service().setVersions( "2.0", "2.0" );
        main.findViewById( R.id.quickActionButton ).performClick();
        // The settings entry is in the popup that the quick-action button opens, so it is reached
        // through the latest popup window's content view.
        Shadows.shadowOf( main.getApplication() ).getLatestPopupWindow().getContentView()
                .findViewById( R.id.header_quick_action_settings ).performClick();
        Activity settings = AppHost.follow( main );
        assertEquals( SettingsActivity.class, settings.getClass() );
        assertFalse( settings.isFinishing() );
        // Null shows that settings started nothing further, in particular no upgrade screen.
        assertNull( AppHost.follow( settings ) );
    }
}
