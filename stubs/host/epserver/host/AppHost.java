// The host's part of a run of the app under Robolectric (README, "Start the app"): not part of the app.
package epserver.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;

import epserver.StandInWebService;
import epserver.WsServerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the server stand-in on loopback and points the app's server setting at it, launches activities
 * as Android would, follows the activities they start, and reads the texts on a screen.
 */
public class AppHost
{
    private static WsServerStandIn server;
    private static StandInWebService service;

    static
    {
        // spinners report a selection when they lay out, as Android's do, not at once on setSelection
        System.setProperty( "robolectric.useRealSpinnerSelection", "true" );
    }

    /** Starts a fresh server stand-in and sets the app's server URL to it. */
    public static String startServer() throws Exception
    {
        SystemHost.provideContentService();
        if( server != null )
            server.stop();
        service = new StandInWebService();
        server = new WsServerStandIn( service );
        String url = server.start();
        EPApplication.getSettingsStoreInstance().setDebugServerUrl( url );
        WebServiceHelper.resetInstance();
        return url;
    }

    /** The running server stand-in's service, for a test's own calls to it. */
    public static StandInWebService service()
    {
        return service;
    }

    /** Hands the result of the finished activity to the activity that started it for a result, as Android does. */
    public static void result( Activity finished, Activity starter )
    {
        Shadows.shadowOf( starter ).receiveResult( finished.getIntent(), Shadows.shadowOf( finished ).getResultCode(),
                Shadows.shadowOf( finished ).getResultIntent() );
        settle();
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

    /** Lets the app bind the service as Android does: created, and its onBind's binder handed to the connection. */
    public static void bindable( Class<? extends Service> type )
    {
        Intent intent = new Intent( RuntimeEnvironment.getApplication(), type );
        Service service = Robolectric.buildService( type, intent ).create().get();
        Shadows.shadowOf( RuntimeEnvironment.getApplication() ).setComponentNameAndServiceForBindServiceForIntent( intent, intent.getComponent(),
                service.onBind( intent ) );
    }

    /** The device's GPS reports the position (accurate to 10 m), after a pause longer than the app's asks for, and settles. */
    public static void locate( double latitude, double longitude )
    {
        Location location = new Location( LocationManager.GPS_PROVIDER );
        location.setLatitude( latitude );
        location.setLongitude( longitude );
        location.setAccuracy( 10 );
        location.setTime( System.currentTimeMillis() );
        ShadowLooper.idleMainLooper( 3, TimeUnit.SECONDS );
        location.setElapsedRealtimeNanos( SystemClock.elapsedRealtimeNanos() );
        Shadows.shadowOf( (LocationManager) RuntimeEnvironment.getApplication().getSystemService( Context.LOCATION_SERVICE ) ).simulateLocation( location );
        settle();
    }

    /** Closes the activity as Android does when the user leaves it with back: finished, paused, stopped, destroyed. */
    public static void close( Activity activity )
    {
        activity.finish();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause( activity );
        instrumentation.callActivityOnStop( activity );
        instrumentation.callActivityOnDestroy( activity );
        settle();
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

    /** Lets the main looper's clock run on (delayed work such as a text watcher's delay), then settles. */
    public static void idle( long millis )
    {
        ShadowLooper.idleMainLooper( millis, TimeUnit.MILLISECONDS );
        settle();
    }

    /** The edit text with the id under root (a labelled edit text shares its id with its edit text). */
    public static EditText edit( View root, int id )
    {
        return find( root, EditText.class, v -> v.getId() == id );
    }

    /** Types the text into the edit text with the id under root, as a user does. */
    public static void type( View root, int id, String text )
    {
        EditText edit = edit( root, id );
        edit.requestFocus();
        edit.setText( text );
    }

    /** Clicks the visible view under root that shows the text, and settles. */
    public static void click( View root, String text )
    {
        find( root, TextView.class, v -> v.isShown() && text.contentEquals( v.getText() ) ).performClick();
        settle();
    }

    /** The window of the activity's dialog shown last of those still showing, or null. */
    public static View dialog( Activity activity )
    {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for( int i = shown.size() - 1; i >= 0; i-- )
        {
            Context context = shown.get( i ).getContext();
            while( context instanceof ContextWrapper && !( context instanceof Activity ) )
                context = ( (ContextWrapper) context ).getBaseContext();
            View window = shown.get( i ).getWindow().getDecorView();
            if( context == activity && shown.get( i ).isShowing() && window.getVisibility() == View.VISIBLE )
                return window;
        }
        return null;
    }

    /** The first view under root (itself first, then depth first) of the type that passes the test, or null. */
    public static <V extends View> V find( View view, Class<V> type, Predicate<V> test )
    {
        if( type.isInstance( view ) && test.test( type.cast( view ) ) )
            return type.cast( view );
        for( int i = 0; view instanceof ViewGroup && i < ( (ViewGroup) view ).getChildCount(); i++ )
        {
            V found = find( ( (ViewGroup) view ).getChildAt( i ), type, test );
            if( found != null )
                return found;
        }
        return null;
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

    /** The texts (or, where empty, the hints) of the visible text views in the view (a popup's, a dialog's), in layout order. */
    public static List<String> texts( View view )
    {
        List<String> texts = new ArrayList<String>();
        collect( view, texts );
        return texts;
    }

    private static void collect( View view, List<String> texts )
    {
        if( view.getVisibility() != View.VISIBLE )
            return;
        if( view instanceof TextView )
        {
            // an empty text view shows its hint
            CharSequence text = ( (TextView) view ).getText().length() > 0 ? ( (TextView) view ).getText() : ( (TextView) view ).getHint();
            if( text != null && text.length() > 0 )
                texts.add( text.toString() );
        }
        if( view instanceof ViewGroup )
            for( int i = 0; i < ( (ViewGroup) view ).getChildCount(); i++ )
                collect( ( (ViewGroup) view ).getChildAt( i ), texts );
    }
}
