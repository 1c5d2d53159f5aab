// The host's part of a run of the app under Robolectric (README, "Start the app"): server state a test starts from.
package epserver.host;


import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSNamePrincipal;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPasswordCredential;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;

import epserver.StandInWebService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A user's bought tickets, put on the server as a finished purchase leaves them. */
public class TicketsHost
{
    private static final ObjectMapper OM = new ObjectMapper().disable( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES );
    private static final long HOUR = 3600000;
    private static long ids = 7000;

    static Map<String, Object> map( Object... pairs )
    {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for( int i = 0; i < pairs.length; i += 2 )
            map.put( (String) pairs[ i ], pairs[ i + 1 ] );
        return map;
    }

    private static JsonNode byId( JsonNode list, long id )
    {
        for( JsonNode node : list )
            if( node.get( "id" ).asLong() == id )
                return node;
        return null;
    }

    /**
     * Gives the user (by login and password) a payer and two holders, and a paid reservation of two tickets, one for each
     * holder, of two places each, on network.json's course 103 (15:00) from its first stop to its third, three days on; returns it.
     */
    public static PWSTiDetailedReservation buyTwoTickets( String login, String password ) throws Exception
    {
        StandInWebService ws = AppHost.service();
        PWSUserInfo user = new PWSUserInfo( new PWSNamePrincipal( login, login ), null );
        user.setPassword( new PWSPasswordCredential( password ) );
        PWSTiPayer payer = OM.convertValue( map( "forename", "Jan", "surname", "Kowalski", "email", login ), PWSTiPayer.class );
        ws.createPayer( payer, user );

        JsonNode network = OM.readTree( StandInWebService.class.getResourceAsStream( "network.json" ) );
        JsonNode course = byId( network.get( "courses" ), 103 ), line = byId( network.get( "lines" ), course.get( "lineId" ).asLong() );
        JsonNode carrier = byId( network.get( "carriers" ), line.get( "carrierId" ).asLong() );
        long day = ( System.currentTimeMillis() / 86400000 + 3 ) * 86400000 - java.util.TimeZone.getDefault().getOffset( System.currentTimeMillis() );
        List<Object> stops = new ArrayList<Object>();
        for( int i : new int[] { 0, 2 } )
        {
            JsonNode s = course.get( "stops" ).get( i ), stop = byId( network.get( "stops" ), s.get( "stopId" ).asLong() );
            String time = s.get( "departure" ).asText();
            stops.add( map( "id", 10300 + i, "stopName", stop.get( "name" ), "cityName", byId( network.get( "cities" ), stop.get( "cityId" ).asLong() ).get( "name" ),
                    "departureTime", day + Integer.parseInt( time.substring( 0, 2 ) ) * HOUR + Integer.parseInt( time.substring( 3 ) ) * 60000 ) );
        }
        long departure = (Long) ( (Map<?, ?>) stops.get( 0 ) ).get( "departureTime" );
        double fare = course.get( "stops" ).get( 2 ).get( "price" ).asDouble();
        Map<String, Object> card = OM.convertValue( carrier.get( "card" ), Map.class );
        card.putAll( map( "carrierId", carrier.get( "id" ), "carrierName", carrier.get( "name" ) ) );
        Object connection = map( "id", 103, "type", line.get( "connectionType" ), "fromStop", stops.get( 0 ), "toStop", stops.get( 1 ),
                "carrier", map( "carrier", carrier, "card", card ) );

        List<Object> tickets = new ArrayList<Object>();
        for( String[] person : new String[][] { { "Jan", "Kowalski", "ABA300000" }, { "Ewa", "Kowalska", "ABB400000" } } )
        {
            PWSTiHolder holder = OM.convertValue( map( "holderData", map( "forename", person[ 0 ], "surname", person[ 1 ], "identifyingDocValue", person[ 2 ],
                    "docType", map( "shortCode", "D", "longCode", "ID" ) ) ), PWSTiHolder.class );
            ws.createHolder( holder, user );
            long ticket = ++ids;
            List<Object> places = new ArrayList<Object>();
            for( int p = 1; p <= 2; p++ )
                places.add( map( "id", ++ids, "placeNumber", p, "price", map( "fractionalUnitValue", Math.round( fare * 100 ) ) ) );
            tickets.add( map( "ticketId", ticket, "codeToVerify", "K" + ticket, "ticketLoginCode", "EP" + ticket, "goDate", departure, "connectionDate", departure,
                    "holder", holder, "grossPrice", 2 * fare, "shouldHaveWatermark", true, "places", places, "connection", connection,
                    "tariff", map( "name", "Normalny", "priceId", 1, "tariffType", map( "name", "PASSENGER", "value", "PASSENGER" ), "prices", List.of( map( "grossPrice", fare, "vatRate", 0.08 ) ), "returnMoneyPercent", 90,
                            "ticketManagementData", map( "returnExpiryDate", departure - HOUR, "dateChangingExpiryDate", departure - HOUR ) ) ) );
        }
        long id = ++ids, now = System.currentTimeMillis();
        PWSTiDetailedReservation reservation = OM.convertValue( map( "reservation", map( "id", map( "id", id ), "reservationDate", now, "commitDate", now, "paymentDate", now ),
                "payer", payer, "tickets", tickets, "defaultSendingData", map( "sendingAddres", login, "type", map( "name", "EMAIL", "value", "E" ) ) ),
                PWSTiDetailedReservation.class );
        ws.orders().reservationsOf( login ).put( id, reservation );
        return reservation;
    }
}
