/*
 * Routes app launch: the activity logs in a user if needed, starts sync and token work for
 * registered users, and then opens ConnectionSearchParamsActivity. The RESUMED intent extra
 * coordinates the lifecycle. Launch, a new intent or a finished login sets it to false so that the
 * next onResume keeps the activity alive. After that the extra is removed, so any later resume
 * finishes the activity. LoginActivity runs under request code 2 and reports back through
 * onActivityResult, which continues into afterLogin.
 */
package com.sylelix.epodroznik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.synchronization.WatermarkBootJobIntentService;
import com.sylelix.epodroznik.android.synchronization.WatermarkBootService;
import com.sylelix.epodroznik.android.synchronization.WatermarkRegetService;

import outer.ALog;

public class BootActivity extends Activity
{
    /**
     * Intent extra key; a missing extra reads as true in onResume, which finishes the activity.
     */
    public static final String RESUMED = "RESUME";

    @Override protected void onCreate( Bundle savedInstanceState )
    {
        if( getIntent().hasExtra( "RESTORE_INSTANCE" ) ) // restored instance: let the system handle the intent without the boot logic
            super.onCreate( savedInstanceState );
        else
        {
            // Set before the boot logic so the first onResume after launch does not finish the
            // activity.
            getIntent().putExtra( RESUMED, false );
            super.onCreate( savedInstanceState );
            goToMainActivity();
        }
    }

    protected void goToMainActivity()
    {
        if( !EPApplication.isUserLoggedIn() ) //user not logged in
        {
            if ( EPSharedPreferences.isFirstRun() ) // first run, no login data has been inserted
            {
                new UserProfileManager().switchToDefaultUser(); // log in with the default user immediately
                EPSharedPreferences.setAutoLogin( true );
                afterLogin();
            }
            else
                startActivityForResult( new Intent( this, LoginActivity.class ), 2 );
        }
        else //user logged in
            afterLogin();
    }

    /**
     * Marks the new intent as not resumed.
     */
    @Override protected void onNewIntent( Intent intent )
    {
        intent.putExtra( RESUMED, false );
        super.onNewIntent( intent );
        setIntent( intent );
    }

    @Override protected void onResume()
    {
        // Example: after launch RESUMED is false, so the activity stays. When the user comes back
        // from the search screen the extra has been removed and defaults to true, so the activity
        // finishes.
        if( getIntent().getBooleanExtra( RESUMED, true ) )
            finish();
        else if( getIntent().getBooleanExtra( "RESET_STACK", false ) )
            goToMainActivity();
        // Clearing both extras makes every later resume count as a return, so the activity
        // finishes.
        getIntent().removeExtra( "RESET_STACK" );
        getIntent().removeExtra( RESUMED );
        super.onResume();
    }

    @Override protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // A cancelled login skips afterLogin and leaves RESUMED absent, so the following onResume
        // finishes the activity.
        if( requestCode == 2 && resultCode == Activity.RESULT_OK )
            afterLogin();
    }

    private void afterLogin()
    {
        Context ctx = EPApplication.getApplicationInstance().getApplicationContext();
        EPSharedPreferences.setFirstRun( false );

        new UserProfileManager();
        boolean loggedInUserRegistered = UserProfileManager.isRegisteredUser();
        if( loggedInUserRegistered )
        {
            SyncUtils.turnOFFPeriodicSync( ctx );
            if( EPApplication.getSyncErrorsStore().hasWatermarkSyncErrors() )
                WatermarkRegetService.addRegetAlarm();
            if( EPApplication.getSyncErrorsStore().hasReservationErrors() )
                SyncUtils.turnONTicketRegetSync( this );

            if( Build.VERSION.SDK_INT >= 26 ) // Android 8.0+
            {
                // Android 8.0 restricts starting background services, so the work is enqueued
                // under job id 101 instead.
                WatermarkBootJobIntentService.enqueueWork( this, WatermarkBootJobIntentService.class, 101, new Intent() );
            } else // older Android versions
            {
                startService( new Intent( this, WatermarkBootService.class ) );
            }

            ALog.i("CloudM", "" + EPSharedPreferences.getCMTokenSentToServer());
            if( !EPSharedPreferences.getCMTokenSentToServer() )
                DI.INSTANCE.getCloudMessagingTokenHelper().sendToken();
        }

        Intent intent = new Intent( this, ConnectionSearchParamsActivity.class );
        intent.putExtra( "RESTORE_INSTANCE", false );
        startActivity( intent );
        // onActivityResult runs before onResume, so this flag keeps that resume from finishing the
        // activity after login.
        getIntent().putExtra( RESUMED, false );
    }
}
