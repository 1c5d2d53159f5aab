/*
 * Checks the text that TicketQRCodeDataAdapterForPWS produces for a normal ticket by parsing it as
 * JSON with Jackson. The ticket has a passport document type, a connection day at midnight with a
 * separate time of day, a course number and four passenger entries. The test reads back connDate,
 * docType, nrKursu and placesGroups.
 */
package com.sylelix.epodroznik.android.webservice;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPassengers;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;

import java.sql.Timestamp;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class TicketQRCodeDataAdapterForPWSTest
{
    private static PWSTiPassengers passengers( String group, int number )
    {
        PWSTiPassengers p = new PWSTiPassengers();
        p.setGroupName( group );
        p.setNumber( number );
        return p;
    }

    @Test
    public void codeJoinsTheConnectionsDayWithItsTimeAndCountsPassengersByGroup() throws Exception
    {
        PWSTiSendNormalTicketData ticket = new PWSTiSendNormalTicketData();
        ticket.setForename( "Ewa" );
        // The app-side document type goes through DataModelConverter, because the ticket holds the
        // server's type.
        ticket.setDocType( DataModelConverter.convertDocType( EPTiDocType.PASSPORT ) );
        ticket.setConnectionDate( Timestamp.valueOf( "2026-12-14 00:00:00" ) );
        // Only the time of day in this value is meant to count: connDate must equal the connection
        // day plus 07:25.
        ticket.setConnectionTime( Timestamp.valueOf( "1970-01-01 07:25:00" ) );
        ticket.setNrKursu( 101L );
        ticket.setTicketLoginCode( "EP7001" );
        ticket.setPassengers( new PListImpl<PWSTiPassengers>() );
        ticket.getPassengers().add( passengers( "Normalny", 1 ) );
        ticket.getPassengers().add( passengers( "Ulga 37%", 2 ) );
        // A second entry for a group that already has one; the code must sum them, so "Normalny"
        // has a count of 1 + 2 = 3.
        ticket.getPassengers().add( passengers( "Normalny", 2 ) );
        // A group with count 0 must be left out, which leaves two groups.
        ticket.getPassengers().add( passengers( "Ulga 51%", 0 ) );

        JsonNode code = new ObjectMapper().readTree( new TicketQRCodeDataAdapterForPWS().generateStringToEncode( ticket ) );
        assertEquals( Timestamp.valueOf( "2026-12-14 07:25:00" ).getTime(), code.get( "connDate" ).asLong() );
        assertEquals( "PASSPORT", code.get( "docType" ).asText() );
        // The numeric course number, read as text, must read "101".
        assertEquals( "101", code.get( "nrKursu" ).asText() );
        // Map.equals ignores order, so the comparison with Map.of does not depend on how the
        // groups are ordered. If a group name appeared twice, put would keep only the last count
        // (2 instead of 3), so the expected 3 proves the entries were summed.
        Map<String, Integer> groups = new TreeMap<String, Integer>();
        code.get( "placesGroups" ).forEach( g -> groups.put( g.get( "plGrName" ).asText(), g.get( "plCnt" ).asInt() ) );
        assertEquals( Map.of( "Normalny", 3, "Ulga 37%", 2 ), groups );
    }
}
