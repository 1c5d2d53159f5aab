/*
 * Tests DataModelConverter, which turns web-service objects into the app's data model. Helpers
 * build minimal server objects: causes makes a list of enum params from names, stopAt a stop at
 * one time, and leg a selling-data leg holding a single simple stick between two stops. The tests
 * convert a two-leg search result and a single stick. They check that times, duration and prices
 * carry over, that an interchange is placed between legs, and how each conversion treats cause
 * names the app does not know.
 */
package com.sylelix.epodroznik.android.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylelix.epodroznik.android.datamodel.EPTiPlaceUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.EPTiTicketUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickWithSellingData;

import com.sylelix.epodroznik.android.datamodel.InterchangeStick;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.businessLogic.webService.data.EConnectionType;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrier;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnection;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnectionType;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSDuration;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStick;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStopInTime;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSBuyTicketType;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSingleSearchingResultWithSellingData;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class DataModelConverterTest
{
    /**
     * Each name becomes an enum param whose second argument is null, so the conversion can only go
     * by the name.
     */
    private static PListImpl<PWSEnumParam> causes( String... names )
    {
        PListImpl<PWSEnumParam> list = new PListImpl<PWSEnumParam>();
        for( String name : names )
            list.add( new PWSEnumParam( name, null ) );
        return list;
    }

    /**
     * One hour in milliseconds; stop times are placed as whole-hour offsets from T0.
     */
    private static final long HOUR = 3600000L;
    /**
     * Parsed in the JVM's default zone; the assertions compare only T0 plus offsets, so the zone
     * does not change their outcome.
     */
    private static final long T0 = Timestamp.valueOf( "2026-12-14 07:30:00" ).getTime();

    /**
     * The stop's name and city name are the same, and its time and arrival time are both set to
     * time.
     */
    private static PWSStopInTime stopAt( String name, long time )
    {
        PWSStop stop = new PWSStop();
        stop.setName( name );
        stop.setCityName( name );
        PWSStopInTime sit = new PWSStopInTime();
        sit.setStop( stop );
        sit.setTime( new Date( time ) );
        sit.setArrivalTime( new Date( time ) );
        return sit;
    }

    /**
     * The stick's relation endpoints are the very stop objects of its source and target, and its
     * go and connection times equal the departure. It becomes the only simple stick of a leg
     * priced at price.
     */
    private static PWSTiStickWithSellingData leg( String from, long departure, String to, long arrival, float price )
    {
        PWSStick stick = new PWSStick();
        PWSConnection connection = new PWSConnection();
        PWSConnectionType type = new PWSConnectionType();
        // Gives the connection a non-null type; no assertion depends on which constant it is.
        type.setType( EConnectionType.values()[ 0 ] );
        connection.setType( type );
        stick.setConnection( connection );
        stick.setCarrier( new PWSCarrier() );
        stick.setSourceStop( stopAt( from, departure ) );
        stick.setTargetStop( stopAt( to, arrival ) );
        stick.setRelationFrom( stick.getSourceStop().getStop() );
        stick.setRelationTo( stick.getTargetStop().getStop() );
        stick.setGoDateTime( new Date( departure ) );
        stick.setConnectionDateTime( new Date( departure ) );
        PWSTiStickWithSellingData leg = new PWSTiStickWithSellingData();
        PListImpl<PWSStick> simple = new PListImpl<PWSStick>();
        simple.add( stick );
        leg.setSimpleSticks( simple );
        leg.setDefaultStickPrice( price );
        return leg;
    }

    @Test
    public void searchResultKeepsTimesDurationAndPricesAndGetsItsInterchange()
    {
        PWSTiSingleSearchingResultWithSellingData src = new PWSTiSingleSearchingResultWithSellingData();
        PListImpl<PWSTiStickWithSellingData> legs = new PListImpl<PWSTiStickWithSellingData>();
        // The first leg runs T0 to T0 + 1 h and the second T0 + 2 h to T0 + 5 h, leaving a
        // one-hour change at the shared stop.
        legs.add( leg( "Kraków", T0, "Katowice", T0 + HOUR, 19.5f ) );
        legs.add( leg( "Katowice", T0 + 2 * HOUR, "Wrocław", T0 + 5 * HOUR, 42f ) );
        src.setSticks( legs );
        src.setGoDate( new Timestamp( T0 ) );
        src.setConnectionDate( new Timestamp( T0 ) );
        src.setBuyTicketType( EWSBuyTicketType.ACTIVE );
        src.setResultCanBeBought( 1 );
        src.setSellable( true );
        src.setSystemLocked( false );
        PWSDuration total = new PWSDuration();
        total.setHoursPart( 5L );
        total.setMinutesPart( 0L );
        src.setTotalJourneyTime( total );

        SingleSearchingResult result = DataModelConverter.convertSingleSearchingResult( src, 1, new Date( T0 ), null );

        // Departure comes from the first leg's start and arrival from the second leg's end, so the
        // result spans both legs.
        assertEquals( new Date( T0 ), result.getDepartureTime() );
        assertEquals( new Date( T0 + 5 * HOUR ), result.getArrivalTime() );
        assertEquals( Long.valueOf( 5 ), result.getTotalJourneyTime().getHoursPart() );
        // Each converted leg keeps its own default price: 19.5 and 42, compared with no tolerance.
        assertEquals( 19.5f, result.getSticks().get( 0 ).getDefaultStickPrice(), 0f );
        assertEquals( 42f, result.getSticks().get( 1 ).getDefaultStickPrice(), 0f );
        // Two legs and one interchange give three entries, with the interchange at index 1 between
        // the legs.
        assertEquals( 3, result.getSticksWithInterchanges().size() );
        assertTrue( result.getSticksWithInterchanges().get( 1 ) instanceof InterchangeStick );
    }

    @Test
    public void stickFromTheServerKeepsItsSellingDataAndNamesUnknownCausesGeneric()
    {
        // Free places and the promotional price are never set on the source.
        PWSTiStickWithSellingData src = new PWSTiStickWithSellingData();
        src.setSellable( true );
        src.setDefaultStickPrice( 12.5f );
        // One cause name the app knows and one it does not.
        src.setTicketCauses( causes( "KASA_NOT_RESPONDING", "A_CAUSE_NEWER_THAN_THE_APP" ) );
        src.setPlaceCauses( causes( "SOMETHING_UNKNOWN" ) );

        StickWithSellingData stick = DataModelConverter.convertStickWithSellingData( src );

        // Counts left unset convert to 0, and the promotion flag to false.
        assertEquals( 0, stick.getFreePlaces() );
        assertEquals( 0, stick.getFreePlacesForStickPrice() );
        assertFalse( stick.isPromotionalPriceAvailable() );
        // In the stick conversion an unknown name becomes GENERIC_UNKNOWN_CASE at its place in the
        // list, so both lists keep their length.
        assertEquals( Arrays.asList( EPTiTicketUnavailableCause.KASA_NOT_RESPONDING, EPTiTicketUnavailableCause.GENERIC_UNKNOWN_CASE ),
                stick.getTicketCauses() );
        assertEquals( Arrays.asList( EPTiPlaceUnavailableCause.GENERIC_UNKNOWN_CASE ), stick.getPlaceCauses() );
    }

    @Test
    public void genericCauseConversionDropsNamesTheAppDoesNotKnow()
    {
        // convertTicketCauses gets the same two names but returns only the known cause: here an
        // unknown name is dropped instead of mapped to the generic value.
        assertEquals( Arrays.asList( EPTiTicketUnavailableCause.KASA_NOT_RESPONDING ),
                DataModelConverter.convertTicketCauses( causes( "KASA_NOT_RESPONDING", "A_CAUSE_NEWER_THAN_THE_APP" ) ) );
    }
}
