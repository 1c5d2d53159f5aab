/*
 * Tests the navigation engine in four scenarios: walking to the first stop and following the stops
 * reached, leaving the route, being late for a connecting stick, and nearing and reaching the last
 * stop. stick builds each stick and links it to the one before. start grants location permission,
 * starts the engine with a proxy output and feeds a first position. count and last query the calls
 * recorded in said.
 */
package com.sylelix.epodroznik.navigation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.INavigationEngine;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import epserver.host.AppHost;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The engine DI makes, on routes built here (stops 1.4 km apart on a parallel), with positions fed through
 * Android's location service (AppHost.locate); what it tells its output is recorded as "method [arguments]".
 */
@RunWith( RobolectricTestRunner.class )
public class PNavigationEngineTest
{
    /**
     * A copy-on-write list, so count and last can iterate it while calls are being appended.
     */
    private final List<String> said = new CopyOnWriteArrayList<String>();
    /**
     * JUnit makes a new test instance for each test, so each test gets its own engine, route and
     * record.
     */
    private final INavigationEngine engine = DI.INSTANCE.getNavigationEngineNewInstance();
    private final PConnectionRoute route = new PConnectionRoute();

    /**
     * Runs after every test; the late-stick test has already stopped the engine once mid-test, so
     * there stop is called twice.
     */
    @After
    public void stop()
    {
        engine.stop();
    }

    /** Adds a bus stick of the stops given as name, longitude (on latitude 50) and minutes from now. */
    private void stick( Object... stops )
    {
        PStickRoute stick = new PStickRoute();
        stick.setTransportType( ETransportType.BUS_NORMAL );
        // The carrier name is "Linia " plus the stick's index in the route, so the second stick is
        // "Linia 1", which the late-stick message quotes.
        stick.setCarrName( "Linia " + route.getSticks().size() );
        stick.setSourceCaption( (String) stops[ 0 ] );
        // stops is read in triples, so stops.length - 3 is where the last triple, and its name,
        // begins.
        stick.setTargetCaption( (String) stops[ stops.length - 3 ] );
        stick.setResultStickIndex( route.getSticks().size() );
        for( int i = 0; i < stops.length; i += 3 )
        {
            PRoutePoint p = new PRoutePoint();
            p.setCaption( (String) stops[ i ] );
            p.setLocation( new PRouteLocation( 50, (Double) stops[ i + 1 ] ) );
            p.setStopType( "stop.type.bus" );
            // The id is 10 times the stick index plus the triple's offset: the second stop of
            // stick 1 gets 13. Ids stay distinct while a stick has at most four stops (offsets 0
            // to 9).
            p.setStopInTimeId( 10L * route.getSticks().size() + i );
            p.setIsStickBegin( i == 0 );
            p.setIsStickEnd( i == stops.length - 3 );
            // The point's position within its stick, 0 for the first triple.
            p.setResultIndex( i / 3 );
            // A minute value of 10 means ten minutes after this call.
            p.setTime( new Date( System.currentTimeMillis() + 60000L * (Integer) stops[ i + 2 ] ) );
            p.setArrivalTime( p.getTime() );
            p.setParentStick( stick );
            stick.getRegularPoints().add( p );
            stick.getPointsWithGroups().add( p );
        }
        // Links to the previous stick in both directions, so successive calls build a chain.
        if( !route.getSticks().isEmpty() )
        {
            stick.setPrevStick( route.getSticks().get( route.getSticks().size() - 1 ) );
            stick.getPrevStick().setNextStick( stick );
        }
        route.getSticks().add( stick );
    }

    private void start( double longitude )
    {
        // Fine-location permission is granted before start because the engine gets its positions
        // from Android's location service.
        Shadows.shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( Manifest.permission.ACCESS_FINE_LOCATION );
        engine.start( route, (INavigationOutput) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { INavigationOutput.class },
                ( proxy, method, args ) -> {
                    said.add( method.getName() + " " + Arrays.toString( args ) );
                    // A method with a primitive boolean return gets TRUE, since returning null
                    // from the proxy for a primitive would fail when unboxed; every other method
                    // gets null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                } ) );
        // The first position, on latitude 50 at the given longitude.
        AppHost.locate( 50, longitude );
    }

    private long count( String call )
    {
        return said.stream().filter( s -> s.startsWith( call ) ).count();
    }

    private String last( String call )
    {
        // Keeps the last matching entry, or null if no such call was made.
        String found = null;
        for( String s : said )
            if( s.startsWith( call ) )
                found = s;
        return found;
    }

    @Test
    public void startingAwayFromTheFirstStopWalksThereThenFollowsTheStopsReached()
    {
        stick( "Alfa", 20.0, 10, "Beta", 20.02, 15, "Gamma", 20.04, 20 );

        // 19.99 is 0.01° west of Alfa, about 0.7 km, so the first prompt is to walk to Alfa.
        start( 19.99 );
        assertTrue( said.toString(), last( "showNavigationPrompt" ).contains( "Idź do przystanku <b>Alfa</b>" ) );

        // Reaching Alfa and then Beta moves the prompt on to Gamma, and both positions lie on the
        // route, so no got-lost notice is given.
        AppHost.locate( 50, 20.0 );
        AppHost.locate( 50, 20.02 );
        assertTrue( said.toString(), last( "showNavigationPrompt" ).contains( "Następny przystanek: Gamma" ) );
        assertEquals( 0, count( "showGotLostNotification" ) );
    }

    @Test
    public void onlyAPositionFarFromTheRouteIsOffRouteAndItIsSaidOnceInThreeSeconds()
    {
        stick( "Alfa", 20.0, 10, "Beta", 20.02, 15, "Gamma", 20.04, 20 );
        start( 20.0 );

        // 0.004° of latitude is about 0.45 km off the line of stops and still counts as on the
        // route.
        AppHost.locate( 50.004, 20.01 );
        assertEquals( 0, count( "showGotLostNotification" ) );

        // 1.5° north is far off the route; two such positions in a row give a single got-lost
        // notice.
        AppHost.locate( 51.5, 20.01 );
        AppHost.locate( 51.5, 20.02 );
        assertEquals( 1, count( "showGotLostNotification" ) );
        assertTrue( last( "showGotLostNotification" ).contains( "zboczyłeś z trasy" ) );
    }

    @Test
    public void beingLateForTheNextStickIsAlertedButNotWhenItLeavesLater()
    {
        // The first stick reaches Gamma 11 minutes from now, but the second leaves Gamma at 5
        // minutes, so the connection is missed and one late alert names Linia 1 with its
        // endpoints.
        stick( "Alfa", 20.0, 1, "Gamma", 20.04, 11 );
        stick( "Gamma", 20.04, 5, "Delta", 20.06, 15 );
        start( 20.0 );
        assertEquals( 1, count( "showLateForStickNotification" ) );
        assertTrue( last( "showLateForStickNotification" ).contains( "nie zdążysz do autobusu <b>Linia 1 (Gamma - Delta)</b>" ) );
        engine.stop();

        // Moving the second stick's departure to 15 minutes, after the 11-minute arrival, and
        // restarting gives prompts and no late alert. The record is cleared so that counts cover
        // only this run.
        route.getSticks().get( 1 ).getFirstRegularPoint().setTime( new Date( System.currentTimeMillis() + 15 * 60000L ) );
        said.clear();
        start( 20.0 );
        assertTrue( said.toString(), count( "showNavigationPrompt" ) > 0 );
        assertEquals( 0, count( "showLateForStickNotification" ) );
    }

    @Test
    public void theLastStopIsAnnouncedOnceWhenNearAndReachingItEndsTheJourney()
    {
        stick( "Alfa", 20.0, 10, "Beta", 20.02, 15, "Gamma", 20.04, 20 );
        start( 20.0 );
        AppHost.locate( 50, 20.02 );

        // 20.035 and 20.036 lie 0.005° and 0.004° short of Gamma, roughly 0.36 and 0.29 km on this
        // parallel. Both are near the last stop, yet the before-last-stop notice comes once and
        // the journey has not ended.
        AppHost.locate( 50, 20.035 );
        AppHost.locate( 50, 20.036 );
        assertEquals( 1, count( "showBeforeStickLastStopNotification" ) );
        assertTrue( last( "showBeforeStickLastStopNotification" ).contains( "Wysiądź na następnym przystanku: <b>Gamma</b>" ) );
        assertEquals( 0, count( "onTargetReached" ) );

        // Reaching Gamma's position gives the last-stop notice, the final prompt and one
        // onTargetReached.
        AppHost.locate( 50, 20.04 );
        assertTrue( last( "showStickLastStopNotification" ).contains( "Gamma" ) );
        assertTrue( last( "showNavigationPrompt" ).contains( "Jesteś u celu!" ) );
        assertEquals( 1, count( "onTargetReached" ) );
    }
}
