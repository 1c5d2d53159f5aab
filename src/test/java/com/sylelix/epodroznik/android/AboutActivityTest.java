/*
 * Drives the app under Robolectric from boot to the About screen through the header quick-action
 * popup. It then checks the version text, the hotline popup and its dial action, and the licence
 * dialog.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import epserver.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class AboutActivityTest
{
    @Test
    public void aboutShowsTheVersionItsHeaderTheHotlineAndItsLicenceLinkTheLicence() throws Exception
    {
        AppHost.startServer();
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        ShadowApplication application = Shadows.shadowOf( main.getApplication() );
        main.findViewById( R.id.quickActionButton ).performClick();
        application.getLatestPopupWindow().getContentView().findViewById( R.id.header_quick_action_about ).performClick();
        // AppHost.follow is given the screen that started the next one, and its result is used as
        // that next screen.
        Activity about = AppHost.follow( main );

        assertTrue( AppHost.texts( about ).contains( "Wersja 1.0" ) );
        about.findViewById( R.id.hotline_button ).performClick();
        View hotline = application.getLatestPopupWindow().getContentView();
        assertTrue( AppHost.texts( hotline ).contains( "555 010 010" ) );
        hotline.findViewById( R.id.component_hotline_info_dial ).performClick();
        // The dial button starts a wrapping intent whose EXTRA_INTENT holds the real dial intent;
        // that intent's data must be the tel: URI of the number shown.
        Intent dial = Shadows.shadowOf( about ).getNextStartedActivity().getParcelableExtra( Intent.EXTRA_INTENT );
        assertEquals( "tel:555 010 010", dial.getDataString() );

        about.findViewById( R.id.about_license_button ).performClick();
        // getLatestDialog returns the dialog the licence button opened, and its decor view is
        // searched for the title text.
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue( licence.isShowing() );
        assertTrue( AppHost.texts( licence.getWindow().getDecorView() ).contains( "Licencja" ) );
    }
}
