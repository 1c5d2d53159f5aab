// The host's part of a run of the app under Robolectric (README, "Start the app"): not part of the app.
package epserver.host;

import android.app.Activity;
import android.content.Intent;

import com.sylelix.epodroznik.android.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does: the manifest's launcher activity, with the server stand-in on loopback;
 * prints each activity reached and the texts on the last one's screen.
 */
@RunWith( RobolectricTestRunner.class )
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        System.out.println( "server stand-in: " + AppHost.startServer() );
        Activity activity = AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );
        for( Activity next = AppHost.follow( activity ); next != null; next = AppHost.follow( next ) )
            activity = next;
        System.out.println( "activity: " + activity.getClass().getName() );
        for( String text : AppHost.texts( activity ) )
            System.out.println( "  " + text );
    }
}
