/*
 * Drives the app under Robolectric from a Katowice–Tarnów search result, through the connection's
 * details, to the navigation screen. It then feeds device positions through AppHost.locate and
 * checks what each position produces: the stop countdown and next stop, an off-route dialog, the
 * last-stop dialogs with their sound, and the stop markers on the map. The header helper flattens
 * the prompt into one line for regex checks, and the sound helper reads the last posted
 * notification.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.AdapterView;

import com.sylelix.epodroznik.android.navigation.PNavigationService;
import com.sylelix.epodroznik.android.ui.components.map.EpMapView;
import com.sylelix.epodroznik.android.ui.components.map.overlays.StopOverlay;

import epserver.host.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Navigation along a connection found from the main screen: Katowice to Tarnów by the 09:30 bus tomorrow. */
@RunWith( RobolectricTestRunner.class )
public class NavigationTest
{
    /**
     * Joins the header prompt's texts and turns line breaks into spaces. In a Java regex '.' does
     * not match a line break, so without this the '.*' patterns in the assertions would fail
     * wherever the prompt spans lines.
     */
    private static String header( Activity navigation )
    {
        return AppHost.texts( navigation.findViewById( R.id.activity_navigation_header_prompt ) ).toString().replace( "\n", " " );
    }

    private static String sound( Activity navigation )
    {
        // Robolectric's shadow NotificationManager keeps every posted notification, and only the
        // last one is read. Call this right after the announcement being checked; with no
        // notification posted, get throws IndexOutOfBoundsException.
        List<Notification> shown = Shadows.shadowOf( (NotificationManager) navigation.getSystemService( Context.NOTIFICATION_SERVICE ) ).getAllNotifications();
        return shown.get( shown.size() - 1 ).sound.toString();
    }

    @Test
    public void positionsAlongTheRouteMoveTheStopsAnnounceTheLastOnesAndOneFarOffIsNoticed() throws Exception
    {
        AppHost.startServer();
        Activity results = ConnectionSearchTest.search( ConnectionSearchTest.mainScreen(), "Katowice", "Tarnów" );
        AppHost.tapItem( (AdapterView<?>) results.findViewById( R.id.activity_connection_search_result_scroll_view ), "09:30" );
        Activity detail = AppHost.follow( results );
        // The fine location permission is granted on the application's shadow before the navigate
        // button is clicked, so the navigation screen starts with it already held.
        Shadows.shadowOf( detail.getApplication() ).grantPermissions( Manifest.permission.ACCESS_FINE_LOCATION );
        AppHost.bindable( PNavigationService.class );
        detail.findViewById( R.id.activity_search_result_detail_button_navigate ).performClick();
        Activity navigation = AppHost.follow( detail );

        // Positions are fed in route order. Each header check expects the remaining stop count to
        // drop by one, from 3 to 2 to 1, and the next stop to move on.
        AppHost.locate( 50.2617, 19.0138 );
        assertTrue( header( navigation ), header( navigation ).matches( ".*3 przyst.*Następny przystanek: Kraków Bronowice.*" ) );
        AppHost.locate( 50.0807, 19.8897 );
        assertTrue( header( navigation ), header( navigation ).matches( ".*2 przyst.*Następny przystanek: Kraków MDA.*" ) );

        // A point far north of the route raises the off-route dialog. The next position, back on
        // the route, still continues the countdown at 1 stop.
        AppHost.locate( 51.5, 19.5 );
        assertTrue( AppHost.texts( AppHost.dialog( navigation ) ).contains( "Wygląda na to, że zboczyłeś z trasy." ) );

        AppHost.locate( 50.0689, 19.9473 );
        assertTrue( header( navigation ), header( navigation ).matches( ".*1 przyst.*Następny przystanek: Tarnów Dworzec Autobusowy.*" ) );
        AppHost.locate( 50.0080, 20.9680 );
        assertTrue( AppHost.texts( AppHost.dialog( navigation ) ).contains( "Wysiądź na następnym przystanku: Tarnów Dworzec Autobusowy" ) );
        // The notification's sound URI must end with a slash followed by the raw resource id of
        // the before-final-stop sound.
        assertTrue( sound( navigation ).endsWith( "/" + R.raw.navi_before_final_stop ) );
        AppHost.locate( 50.0057, 20.9712 );
        assertTrue( AppHost.texts( AppHost.dialog( navigation ) ).contains( "Wysiądź na przystanku Tarnów Dworzec Autobusowy" ) );
        assertTrue( header( navigation ).contains( "Dotarłeś do przystanku Tarnów Dworzec Autobusowy. Jesteś u celu!" ) );

        // After switching to the map view, settling lets pending work finish before the map's
        // overlays are read; only the StopOverlay ones are counted.
        navigation.findViewById( R.id.activity_navigation_switch_view_button ).performClick();
        AppHost.settle();
        assertEquals( 4, ( (EpMapView) navigation.findViewById( R.id.component_navigation_map_content_map_view ) ).getOverlays().stream()
                .filter( overlay -> overlay instanceof StopOverlay ).count() );
    }
}
