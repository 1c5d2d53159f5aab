/*
 * Tests the settings screen, reached from the main screen's header popup, against what the app
 * stores. A language choice recreates the screen in English. A notifications switch turned off
 * stays off when the screen is reopened. The notification picker saves LED and sound only for the
 * ticket type. The form's search scope and the timetable scope chosen in settings are kept apart.
 * Before each test the server starts and the app is launched through BootActivity; the resulting
 * main screen is kept in a field that every test and openSettings use.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import com.sylelix.epodroznik.android.datamodel.ESearchTypeScope;
import com.sylelix.epodroznik.android.datastore.SettingsStore;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.android.notyfications.NotifiactionSettings;
import com.sylelix.epodroznik.android.ui.components.items.SettingsItem;

import epserver.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class SettingsActivityTest
{
    /**
     * The screen BootActivity leads to, set anew before each test; its header button opens the
     * popup that holds the settings entry.
     */
    private Activity main;

    @Before
    public void startApp() throws Exception
    {
        AppHost.startServer();
        main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
    }

    /**
     * Clicks the header button, then the settings entry in the latest popup window Robolectric
     * recorded, and follows what the main screen started. The cast throws ClassCastException if
     * another screen opens. Because the popup is looked up afresh each time, this can be called
     * again after a close to check what was stored.
     */
    private SettingsActivity openSettings() throws Exception
    {
        main.findViewById( R.id.quickActionButton ).performClick();
        Shadows.shadowOf( main.getApplication() ).getLatestPopupWindow().getContentView()
                .findViewById( R.id.header_quick_action_settings ).performClick();
        return (SettingsActivity) AppHost.follow( main );
    }

    @Test
    public void choosingEnglishShowsTheSettingsInEnglish() throws Exception
    {
        SettingsActivity settings = openSettings();
        // The Polish label is checked first, to show the language before the switch.
        assertTrue( AppHost.texts( settings ).contains( "Powiadomienia" ) );

        // the language item is hidden by the app (SettingsActivity.retrieveComponenets); its click still opens the choice
        settings.findViewById( R.id.activity_settings_langugage_button ).performClick();
        // The second entry of the language list is chosen; the checks below show it switches the
        // app to English with code "en".
        Shadows.shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).clickOnItem( 1 );

        // The choice finishes the current settings screen and starts a new SettingsActivity, so
        // the English texts are read from the followed activity and not from the old one.
        Activity english = AppHost.follow( settings );
        assertTrue( settings.isFinishing() );
        assertEquals( SettingsActivity.class, english.getClass() );
        assertTrue( AppHost.texts( english ).contains( "Notifications" ) );
        assertTrue( AppHost.texts( english ).contains( "Connection search area" ) );
        assertEquals( "en", EPApplication.getSettingsStoreInstance().getLocalizationCode() );
    }

    @Test
    public void notificationsSwitchedOffStayOffWhenTheScreenIsOpenedAgain() throws Exception
    {
        SettingsActivity settings = openSettings();
        SettingsItem notifications = settings.findViewById( R.id.activity_settings_notyfication_button );
        // Notifications start enabled. The click goes to the checkbox inside the item, not to the
        // item itself.
        assertTrue( notifications.isChecked() );
        notifications.findViewById( R.id.item_checkable_check_box ).performClick();
        AppHost.close( settings );

        // The reopened screen must read the value back, and a fresh SettingsStore confirms it was
        // written to storage, not just held by the old view.
        SettingsItem again = openSettings().findViewById( R.id.activity_settings_notyfication_button );
        assertFalse( again.isChecked() );
        assertFalse( new SettingsStore( EPApplication.getApplicationInstance() ).isNotyficationEnabled() );
    }

    @Test
    public void notificationOptionsChosenInThePickerAreStoredWithTheirSound() throws Exception
    {
        SettingsActivity settings = openSettings();
        // the item is shown before Android O, where the app manages its notification settings itself
        settings.findViewById( R.id.activity_settings_notification_general_button ).performClick();
        // The latest dialog is the notification picker. Clicking LED turns it off, as the stored
        // value asserted below shows, and the sound button starts the ringtone picker for a
        // result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById( R.id.component_notification_settings_picker_led ).performClick();
        dialog.findViewById( R.id.component_notification_settings_picker_sound_select ).performClick();
        // The ringtone picker's request is taken from the activities started for a result, then
        // answered with RESULT_OK and the picked URI in RingtoneManager's extra.
        Intent picker = Shadows.shadowOf( settings ).getNextStartedActivityForResult().intent;
        Uri sound = Uri.parse( "content://media/internal/audio/media/7" );
        Shadows.shadowOf( settings ).receiveResult( picker, Activity.RESULT_OK,
                new Intent().putExtra( RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound ) );
        ( (ViewGroup) dialog.findViewById( R.id.dialog_with_button_button_layout ) ).getChildAt( 0 ).performClick();

        // The picker's choices are stored under the TICKET type. NAVIGATION keeps its LED on, so
        // the change applies only to the ticket type.
        NotifiactionSettings stored = new SettingsStore( EPApplication.getApplicationInstance() ).getNotyficationSettings( ENotificationType.TICKET );
        assertFalse( stored.isLed() );
        assertTrue( stored.isSound() );
        assertEquals( sound, stored.getSoundURI() );
        assertTrue( new SettingsStore( EPApplication.getApplicationInstance() ).getNotyficationSettings( ENotificationType.NAVIGATION ).isLed() );
    }

    @Test
    public void citiesChosenAsScopesShowOnTheFormAndInTheSettingsAndTheFormsSearchRunsWithItsOwn() throws Exception
    {
        // Before any choice, the main screen shows the default scope label next to the search
        // options.
        assertTrue( AppHost.texts( main ).containsAll( List.of( "Świat", "Opcje wyszukiwania" ) ) );
        ConnectionSearchTest.choose( main, R.id.component_form_connection_search_params_scope, "Tarnów" );
        // Choosing a city sets the location dialog's scope spinner to the city kind, and the
        // form's scope field then shows that city.
        assertEquals( "Miasto", ( (Spinner) ShadowDialog.getLatestDialog().findViewById( R.id.component_select_location_scope_spinner ) ).getSelectedItem() );
        assertEquals( "Tarnów", ( (TextView) main.findViewById( R.id.component_form_connection_search_params_scope ) ).getText().toString() );

        SettingsActivity settings = openSettings();
        // A city chosen in settings for the timetable scope shows as the item's description and is
        // stored under TIMETABLE_SEARCH.
        ConnectionSearchTest.choose( settings, R.id.activity_settings_scope_timetable, "Kraków" );
        assertEquals( "Kraków", ( (SettingsItem) settings.findViewById( R.id.activity_settings_scope_timetable ) ).getDescription() );
        assertEquals( "Kraków", new SettingsStore( EPApplication.getApplicationInstance() ).getScope( ESearchTypeScope.TIMETABLE_SEARCH ).getName() );
        AppHost.close( settings );

        // The connection search that follows still uses the form's own city, not the timetable
        // scope set in settings.
        ConnectionSearchTest.search( main, "Katowice", "Kraków" );
        assertEquals( "Tarnów", EPApplication.getDataStore().getConnectionSearchingParams().getScope().getName() );
    }
}
