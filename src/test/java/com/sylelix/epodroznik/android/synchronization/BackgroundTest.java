/*
 * Exercises the app's background work. It covers sending the cloud messaging token, the boot and
 * connectivity broadcasts, alarm-driven retries of failed reservation and watermark fetches, and
 * syncs requested by cloud messages. Each test starts the server first. The helpers that
 * broadcast, fire alarms or sync orders then call SystemHost.runBackground, so queued system work
 * has run before the asserts; deliver alone only starts the messaging service. Retries are
 * observed through the shared sync error store's attempt counters, and scheduling through the
 * shadow alarm manager.
 */
package com.sylelix.epodroznik.android.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.sylelix.epodroznik.android.BootActivity;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.LoginActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.cloudMessaging.CloudMessagingService;
import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.datamodel.ReservationSyncError;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.WatermarkSyncError;
import com.sylelix.epodroznik.android.datastore.ISyncErrorDataStore;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;

import epserver.host.AppHost;
import epserver.host.SystemHost;
import epserver.host.TicketsHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith( RobolectricTestRunner.class )
public class BackgroundTest
{
    /**
     * This account is used both for the server-side setup and for signing in on the device.
     */
    private static final String LOGIN = "jan.kowalski@example.com", PASSWORD = "Podroz2026";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The sync error store is taken once per test instance; tests add errors to it and read retry
     * counters and removals from it.
     */
    private final ISyncErrorDataStore errors = EPApplication.getSyncErrorsStore();
    private String server;

    @Before
    public void startServer() throws Exception
    {
        server = AppHost.startServer();
    }

    /** The server can't be reached (url null) or can again. */
    private static void serverAt( String url )
    {
        // Passing null points the app at port 9 on the local host, which these tests use as an
        // unreachable server. The web service helper is reset after the change so later calls use
        // the new address.
        EPApplication.getSettingsStoreInstance().setDebugServerUrl( url != null ? url : "http://127.0.0.1:9/" );
        WebServiceHelper.resetInstance();
    }

    private List<String> tokens()
    {
        // These are the tokens the server recorded for the account, so their count shows how many
        // times the app sent one.
        return AppHost.service().cloudMessagingTokens( LOGIN );
    }

    private void broadcast( String action ) throws Exception
    {
        app.sendBroadcast( new Intent( action ) );
        SystemHost.runBackground();
    }

    /** The alarm set to wake the receiver, or null. */
    private ScheduledAlarm alarm( Class<?> receiver )
    {
        // Alarms are matched by the class name of the component in each pending intent's saved
        // intent, and the first match is returned.
        for( ScheduledAlarm a : Shadows.shadowOf( app.getSystemService( AlarmManager.class ) ).getScheduledAlarms() )
            if( receiver.getName().equals( Shadows.shadowOf( a.operation ).getSavedIntent().getComponent().getClassName() ) )
                return a;
        return null;
    }

    /** The alarm goes off, and the system runs the work it starts. */
    private void fire( Class<?> receiver ) throws Exception
    {
        // An alarm for the receiver must be scheduled; otherwise alarm returns null and that null
        // is what gets fired.
        Shadows.shadowOf( app.getSystemService( AlarmManager.class ) ).fireAlarm( alarm( receiver ) );
        SystemHost.runBackground();
    }

    /** Firebase delivers a cloud message about the reservation. */
    private static void deliver( String command, long reservationId )
    {
        // Both extras are sent as strings, as a cloud message carries them. startCommand runs the
        // service's handling with flags 0 and start id 1, but it does not run any background work
        // it queues.
        Robolectric.buildService( CloudMessagingService.class, new Intent( "com.google.firebase.MESSAGING_EVENT" )
                .putExtra( "COMMAND_TYPE", command ).putExtra( "RESERVATION_ID", String.valueOf( reservationId ) ) ).create().startCommand( 0, 1 );
    }

    /** The server asks the app (by cloud message) to sync the order, and the system runs the sync. */
    private static void syncOrder( long id ) throws Exception
    {
        deliver( "SYNC_RESERVATION", id );
        SystemHost.runBackground();
    }

    /** How many notices of new tickets were posted. */
    private long ticketNotices()
    {
        // Notifications are counted by comparing their title with the ticket sync title. A missing
        // title becomes the text "null" and never matches.
        return Shadows.shadowOf( app.getSystemService( NotificationManager.class ) ).getAllNotifications().stream().filter( n -> app.getString(
                R.string.ep_str_ticket_sync_notif_title ).equals( String.valueOf( n.extras.getCharSequence( Notification.EXTRA_TITLE ) ) ) ).count();
    }

    /** Jan buys two tickets elsewhere (another device, the web): the server has the order; returns it. */
    private static PWSTiDetailedReservation buy() throws Exception
    {
        return TicketsHost.buyTwoTickets( LOGIN, PASSWORD );
    }

    @Test
    public void signInSendsTheTokenOnceBootSchedulesTheWatermarkRegetAndCloudMessagesRequestSyncs() throws Exception
    {
        PWSTiPayer payer = new PWSTiPayer();
        payer.setForename( "Jan" );
        // The payer is created on the server before the device signs in, so the sign-in sync has
        // to bring it down.
        WebServiceHelper.getWebService().createPayer( payer, WebServiceHelper.getWebService().login( LOGIN, PASSWORD ).getUserInfo() );
        // With the first run marked as done, boot asks for login by starting an activity for a
        // result, which the next line reads.
        EPSharedPreferences.setFirstRun( false );
        Activity boot = AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );
        Intent toLogin = Shadows.shadowOf( boot ).getNextStartedActivityForResult().intent;
        Activity login = AppHost.launch( LoginActivity.class, toLogin );
        View root = login.getWindow().getDecorView();
        AppHost.type( root, R.id.component_login_form_login, LOGIN );
        AppHost.type( root, R.id.component_login_form_login_password, PASSWORD );
        login.findViewById( R.id.activity_login_login_button ).performClick();
        AppHost.settle();
        // The login screen's result code is handed back to the boot activity, as the system would
        // do when login returns.
        Shadows.shadowOf( boot ).receiveResult( toLogin, Shadows.shadowOf( login ).getResultCode(), null );
        SystemHost.runBackground(); // the manual ticket sync and the watermark system's start
        assertEquals( "Jan", EPApplication.getDataStore().getPayer().getForename() );
        // One token after sign-in means the sign-in sent it.
        assertEquals( 1, tokens().size() );

        // With a failed watermark fetch on record, the boot broadcast is expected to schedule the
        // re-get alarm that was absent before.
        errors.addWatermarkSyncError( new WatermarkSyncError( 7, 8, 0 ) ); // a watermark whose fetch failed
        assertNull( alarm( WatermarkRegetReceiver.class ) );
        broadcast( Intent.ACTION_BOOT_COMPLETED );
        assertNotNull( alarm( WatermarkRegetReceiver.class ) );
        // A connectivity change after a successful send does not resend, so the count stays at
        // one.
        broadcast( ConnectivityManager.CONNECTIVITY_ACTION );
        assertEquals( 1, tokens().size() );

        // The moneybox command requests one sync on its own authority. The tickets authority's
        // last request still carries the reservation type and id 41, so the final command did not
        // replace those extras.
        for( String command : new String[] { "SYNC_RESERVATION", "SYNC_MONEYBOX", "SYNC_NOTHING" } )
            deliver( command, 41 );
        Bundle extras = ShadowContentResolver.getStatus( SyncUtils.getSyncAccount( app ), TicetsSynchronizationConst.TICKETS_AUTHORITY ).syncExtras;
        assertEquals( TicketSyncAdapter.SYNC_TYPE_RESERVATION, extras.getString( TicketSyncAdapter.SYNC_TYPE ) );
        assertEquals( 41, extras.getLong( TicketSyncAdapter.RESERVATION_ID ) );
        assertEquals( 1, ShadowContentResolver.getStatus( SyncUtils.getSyncAccount( app ), "pl.majerbus.epodroznik.moneybox.provider" ).syncRequests );
    }

    @Test
    public void aTokenNotSentAtSignInIsSentOnceWhenTheNetworkComesBack() throws Exception
    {
        User jan = new LoginTask( LOGIN, PASSWORD ).call();
        // The server is unreachable while the user signs in, so the token cannot be sent then.
        serverAt( null );
        UserProfileManager.loginUser( jan );
        SystemHost.runBackground();
        serverAt( server );
        broadcast( Intent.ACTION_BOOT_COMPLETED ); // no network change
        assertTrue( tokens().isEmpty() );
        broadcast( ConnectivityManager.CONNECTIVITY_ACTION );
        broadcast( ConnectivityManager.CONNECTIVITY_ACTION );
        // Two connectivity broadcasts in a row send the token only once.
        assertEquals( 1, tokens().size() );
    }

    @Test
    public void thePeriodicReGetRetriesAReservationErrorThreeTimesThenDropsItAndStops() throws Exception
    {
        UserProfileManager.loginUser( new LoginTask( LOGIN, PASSWORD ).call() );
        SystemHost.runBackground();
        errors.addReservationError( new ReservationSyncError( 41, false, 0 ) );
        SyncUtils.turnONTicketRegetSync( app );
        // The alarm interval is the sync frequency times 1000, so a frequency of 60 gives 60000.
        assertEquals( DI.INSTANCE.getAppProperties().getSyncFrequency() * 1000L, alarm( SyncReceiver.class ).interval );
        // While the server is unreachable, every fire of the alarm fails the reservation fetch.
        serverAt( null );
        for( int attempt = 1; attempt <= 3; attempt++ )
        {
            // Each failed fire raises the error's counter by one: 1, 2 and then 3.
            fire( SyncReceiver.class );
            assertEquals( attempt, errors.getReservationError( 41 ).getAttemptCounter() );
        }
        // The fourth failure drops the error; with no error left, the periodic alarm is cancelled
        // too.
        fire( SyncReceiver.class );
        assertNull( errors.getReservationError( 41 ) );
        assertNull( alarm( SyncReceiver.class ) );
    }

    @Test
    public void theWatermarkReGetRunsForASignedInUserAndDropsErrorsOfReservationsNotHeld() throws Exception
    {
        WatermarkSyncError error = new WatermarkSyncError( 7, 8, 0 );
        error.setType( WatermarkSyncError.EMarkerType.RESERVATION_SYNC );
        errors.addWatermarkSyncError( error );
        WatermarkRegetService.addRegetAlarm();
        // Nothing is re-got while the default user is active.
        fire( WatermarkRegetReceiver.class ); // the default user's: nothing is re-got
        assertTrue( errors.hasWatermarkSyncErrors() );
        // Once the account is signed in, the error's reservation is not one the account holds, so
        // the fire drops the error and the alarm is removed.
        UserProfileManager.loginUser( new LoginTask( LOGIN, PASSWORD ).call() );
        fire( WatermarkRegetReceiver.class );
        assertFalse( errors.hasWatermarkSyncErrors() );
        assertNull( alarm( WatermarkRegetReceiver.class ) );
    }

    @Test
    public void aCloudMessageSyncsAnOrderBoughtElsewhereIntoTheStoreAndNotifiesWhereTheSignInsSyncDoesNot() throws Exception
    {
        // The first order exists on the server before sign-in, so the sign-in's manual sync is
        // what stores it.
        long first = buy().getReservation().getId().getId();
        new UserProfileManager().switchToRegisterdUser( new LoginTask( LOGIN, PASSWORD ).call() );
        SystemHost.runBackground(); // the sign-in's manual sync
        assertNotNull( EPApplication.getDataStore().getReservation( first ) );
        assertEquals( 0, ticketNotices() );
        long second = buy().getReservation().getId().getId();
        // The second order arrives through a cloud message, and that sync both stores it and posts
        // exactly one ticket notice.
        syncOrder( second );
        assertNotNull( EPApplication.getDataStore().getReservation( second ) );
        assertEquals( 1, ticketNotices() );
    }

    @Test
    public void aWatermarkTheServerWithholdsIsRecordedAndRetriedTillTheFifthFailureAndReGotByItsAlarmOnceGiven() throws Exception
    {
        UserProfileManager.loginUser( new LoginTask( LOGIN, PASSWORD ).call() );
        PWSTiDetailedReservation bought = buy();
        long id = bought.getReservation().getId().getId(), ticket = bought.getTickets().get( 1 ).getTicketId();
        // The server withholds the watermark of the order's second ticket.
        AppHost.service().watermarksWithheld().add( ticket );
        // The first failure is recorded with counter 0, so after the n-th failure the counter
        // reads n - 1.
        for( int attempt = 0; attempt < 4; attempt++ ) // each sync of the order fetches it again
        {
            syncOrder( id );
            assertEquals( attempt, errors.getWatermarkSyncError( id, ticket ).getAttemptCounter() );
        }
        // The fifth failure removes the record.
        syncOrder( id );
        assertNull( errors.getWatermarkSyncError( id, ticket ) );
        // A further sync fails again and records the error afresh, typed EXCEPTION and with the
        // re-get alarm scheduled.
        syncOrder( id ); // recorded afresh
        assertEquals( WatermarkSyncError.EMarkerType.EXCEPTION, errors.getWatermarkSyncError( id, ticket ).getType() );
        assertNotNull( alarm( WatermarkRegetReceiver.class ) );
        AppHost.service().watermarksWithheld().clear();
        // At most five ticks are fired, and the loop stops as soon as no errors remain.
        for( int tick = 0; tick < 5 && errors.hasWatermarkSyncErrors(); tick++ ) // a failed fetch is re-got each fifth tick
            fire( WatermarkRegetReceiver.class );
        assertFalse( errors.hasWatermarkSyncErrors() );
        // After the re-get succeeds, the watermark content is ready, no error remains and the
        // alarm is gone.
        assertTrue( WatermarkRegetService.isWatermarkContentReady( EPApplication.getWatermarksStore(), ticket ) );
        assertNull( alarm( WatermarkRegetReceiver.class ) );
    }
}
