package com.sylelix.epodroznik.android.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sylelix.epodroznik.android.BootActivity;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.LoginActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.cloudMessaging.CloudMessagingService;
import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.datamodel.ReservationSyncError;
import com.sylelix.epodroznik.android.datamodel.WatermarkSyncError;
import com.sylelix.epodroznik.android.datastore.ISyncErrorDataStore;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;

import epserver.host.AppHost;
import epserver.host.SystemHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith( RobolectricTestRunner.class )
public class BackgroundTest
{
    private static final String LOGIN = "jan.kowalski@example.com", PASSWORD = "Podroz2026";

    private final Context app = RuntimeEnvironment.getApplication();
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
        EPApplication.getSettingsStoreInstance().setDebugServerUrl( url != null ? url : "http://127.0.0.1:9/" );
        WebServiceHelper.resetInstance();
    }

    private List<String> tokens()
    {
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
        for( ScheduledAlarm a : Shadows.shadowOf( app.getSystemService( AlarmManager.class ) ).getScheduledAlarms() )
            if( receiver.getName().equals( Shadows.shadowOf( a.operation ).getSavedIntent().getComponent().getClassName() ) )
                return a;
        return null;
    }

    /** The alarm goes off, and the system runs the work it starts. */
    private void fire( Class<?> receiver ) throws Exception
    {
        Shadows.shadowOf( app.getSystemService( AlarmManager.class ) ).fireAlarm( alarm( receiver ) );
        SystemHost.runBackground();
    }

    @Test
    public void signInSendsTheTokenOnceBootSchedulesTheWatermarkRegetAndCloudMessagesRequestSyncs() throws Exception
    {
        PWSTiPayer payer = new PWSTiPayer();
        payer.setForename( "Jan" );
        WebServiceHelper.getWebService().createPayer( payer, WebServiceHelper.getWebService().login( LOGIN, PASSWORD ).getUserInfo() );
        EPSharedPreferences.setFirstRun( false );
        Activity boot = AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );
        Intent toLogin = Shadows.shadowOf( boot ).getNextStartedActivityForResult().intent;
        Activity login = AppHost.launch( LoginActivity.class, toLogin );
        View root = login.getWindow().getDecorView();
        AppHost.type( root, R.id.component_login_form_login, LOGIN );
        AppHost.type( root, R.id.component_login_form_login_password, PASSWORD );
        login.findViewById( R.id.activity_login_login_button ).performClick();
        AppHost.settle();
        Shadows.shadowOf( boot ).receiveResult( toLogin, Shadows.shadowOf( login ).getResultCode(), null );
        SystemHost.runBackground(); // the manual ticket sync, the payer's sync, the watermark system's start
        assertEquals( "Jan", EPApplication.getDataStore().getPayer().getForename() );
        assertEquals( 1, tokens().size() );
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener( r -> assertEquals( r.getToken(), tokens().get( 0 ) ) );

        errors.addWatermarkSyncError( new WatermarkSyncError( 7, 8, 0 ) ); // a watermark whose fetch failed
        assertNull( alarm( WatermarkRegetReceiver.class ) );
        broadcast( Intent.ACTION_BOOT_COMPLETED );
        assertNotNull( alarm( WatermarkRegetReceiver.class ) );
        broadcast( ConnectivityManager.CONNECTIVITY_ACTION );
        assertEquals( 1, tokens().size() );

        Intent message = new Intent( app, CloudMessagingService.class ).setAction( "com.google.firebase.MESSAGING_EVENT" );
        app.startService( message.putExtra( "COMMAND_TYPE", "SYNC_RESERVATION" ).putExtra( "RESERVATION_ID", "41" ) );
        app.startService( new Intent( message ).putExtra( "COMMAND_TYPE", "SYNC_MONEYBOX" ) );
        app.startService( new Intent( message ).putExtra( "COMMAND_TYPE", "SYNC_NOTHING" ) );
        for( Intent started : java.util.Arrays.asList( Shadows.shadowOf( (android.app.Application) app ).getNextStartedService(),
                Shadows.shadowOf( (android.app.Application) app ).getNextStartedService(), Shadows.shadowOf( (android.app.Application) app ).getNextStartedService() ) )
            org.robolectric.Robolectric.buildService( CloudMessagingService.class, started ).create().startCommand( 0, 1 );
        Bundle extras = ShadowContentResolver.getStatus( SyncUtils.getSyncAccount( app ), TicetsSynchronizationConst.TICKETS_AUTHORITY ).syncExtras;
        assertEquals( TicketSyncAdapter.SYNC_TYPE_RESERVATION, extras.getString( TicketSyncAdapter.SYNC_TYPE ) );
        assertEquals( 41, extras.getLong( TicketSyncAdapter.RESERVATION_ID ) );
        assertEquals( 1, ShadowContentResolver.getStatus( SyncUtils.getSyncAccount( app ), "pl.majerbus.epodroznik.moneybox.provider" ).syncRequests );
    }
}
