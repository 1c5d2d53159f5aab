// The host's part of a run of the app under Robolectric (README, "Start the app"): not part of the app.
package epserver.host;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;

import epserver.StandInWebService;
import epserver.WsServerStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the server stand-in on loopback and points the app's server setting at it, launches activities
 * as Android would, follows the activities they start, and reads the texts on a screen.
 */
public class AppHost
{
    private static WsServerStandIn server;

    static
    {
        // spinners report a selection when they lay out, as Android's do, not at once on setSelection
        System.setProperty( "robolectric.useRealSpinnerSelection", "true" );
    }

    /** Starts a fresh server stand-in and sets the app's server URL to it. */
    public static String startServer() throws Exception
    {
        provideContentService();
        if( server != null )
            server.stop();
        server = new WsServerStandIn( new StandInWebService() );
        String url = server.start();
        EPApplication.getSettingsStoreInstance().setDebugServerUrl( url );
        WebServiceHelper.resetInstance();
        return url;
    }

    /**
     * Robolectric has no content service for the sync calls that it doesn't shadow (sync status listeners):
     * a service that accepts them and reports nothing stands in.
     */
    private static void provideContentService() throws ClassNotFoundException
    {
        Class<?> contentService = Class.forName( "android.content.IContentService" );
        Object service = Proxy.newProxyInstance( contentService.getClassLoader(), new Class<?>[] { contentService }, ( proxy, method, args ) -> {
            Class<?> type = method.getReturnType();
            if( type == boolean.class )
                return Boolean.FALSE;
            if( type == int.class )
                return Integer.valueOf( 0 );
            return type == long.class ? (Object) Long.valueOf( 0 ) : null;
        } );
        ReflectionHelpers.setStaticField( ContentResolver.class, "sContentService", service );
    }

    public static <T extends Activity> T launch( Class<T> activityClass, Intent intent )
    {
        // as Android does, an activity that finishes in onCreate is neither started nor resumed
        ActivityController<T> controller = Robolectric.buildActivity( activityClass, intent ).create();
        if( !controller.get().isFinishing() )
            controller.start().postCreate( null ).resume().visible();
        settle();
        return controller.get();
    }

    /** Launches the activity that {@code from} started last, if any, and returns it (else null). */
    @SuppressWarnings( "unchecked" )
    public static Activity follow( Activity from ) throws ClassNotFoundException
    {
        Intent next = Shadows.shadowOf( from ).getNextStartedActivity();
        if( next == null || next.getComponent() == null )
            return null;
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName( next.getComponent().getClassName() );
        return launch( c, next );
    }

    /** Runs the main looper until the app's background work (server calls) has answered. */
    public static void settle()
    {
        for( int i = 0; i < 30; i++ )
        {
            // the clock moves on with the looper, so layout passes and delayed work run as they would
            ShadowLooper.idleMainLooper( 50, java.util.concurrent.TimeUnit.MILLISECONDS );
            try
            {
                Thread.sleep( 50 );
            }
            catch( InterruptedException e )
            {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of each row of the list, as the list's adapter makes the rows. */
    public static List<List<String>> rows( AdapterView<?> list )
    {
        List<List<String>> rows = new ArrayList<List<String>>();
        for( int i = 0; i < list.getAdapter().getCount(); i++ )
            rows.add( texts( list.getAdapter().getView( i, null, list ) ) );
        return rows;
    }

    /** Taps the item of the list whose row (as the list's adapter makes it) shows the text, as a user would. */
    public static void tapItem( AdapterView<?> list, String text )
    {
        for( int i = 0; i < list.getAdapter().getCount(); i++ )
        {
            View row = list.getAdapter().getView( i, null, list );
            if( texts( row ).contains( text ) )
            {
                if( row.hasOnClickListeners() )
                    row.performClick();
                else
                    list.performItemClick( row, i, list.getAdapter().getItemId( i ) );
                settle();
                return;
            }
        }
        throw new AssertionError( "no item of the list shows " + text );
    }

    /** Taps the innermost view under root that reacts to a tap and shows the text, as a user would. */
    public static void tap( View root, String text )
    {
        View target = tappable( root, text );
        if( target == null )
            throw new AssertionError( "nothing to tap shows " + text );
        target.performClick();
        settle();
    }

    private static View tappable( View view, String text )
    {
        if( view instanceof ViewGroup )
            for( int i = 0; i < ( (ViewGroup) view ).getChildCount(); i++ )
            {
                View found = tappable( ( (ViewGroup) view ).getChildAt( i ), text );
                if( found != null )
                    return found;
            }
        return view.hasOnClickListeners() && texts( view ).contains( text ) ? view : null;
    }

    /** The texts of the visible text views on the activity's screen, in layout order. */
    public static List<String> texts( Activity activity )
    {
        return texts( activity.getWindow().getDecorView() );
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts( View root )
    {
        List<String> texts = new ArrayList<String>();
        collect( root, texts );
        return texts;
    }

    private static void collect( View view, List<String> texts )
    {
        if( view.getVisibility() != View.VISIBLE )
            return;
        if( view instanceof TextView && ( (TextView) view ).getText().length() > 0 )
            texts.add( ( (TextView) view ).getText().toString() );
        if( view instanceof ViewGroup )
            for( int i = 0; i < ( (ViewGroup) view ).getChildCount(); i++ )
                collect( ( (ViewGroup) view ).getChildAt( i ), texts );
    }
}
