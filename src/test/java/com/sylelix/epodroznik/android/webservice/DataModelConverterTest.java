package com.sylelix.epodroznik.android.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sylelix.epodroznik.android.datamodel.EPTiPlaceUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.EPTiTicketUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickWithSellingData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class DataModelConverterTest
{
    private static PListImpl<PWSEnumParam> causes( String... names )
    {
        PListImpl<PWSEnumParam> list = new PListImpl<PWSEnumParam>();
        for( String name : names )
            list.add( new PWSEnumParam( name, null ) );
        return list;
    }

    @Test
    public void stickFromTheServerKeepsItsSellingDataAndNamesUnknownCausesGeneric()
    {
        PWSTiStickWithSellingData src = new PWSTiStickWithSellingData();
        src.setSellable( true );
        src.setDefaultStickPrice( 12.5f );
        src.setTicketCauses( causes( "KASA_NOT_RESPONDING", "A_CAUSE_NEWER_THAN_THE_APP" ) );
        src.setPlaceCauses( causes( "SOMETHING_UNKNOWN" ) );

        StickWithSellingData stick = DataModelConverter.convertStickWithSellingData( src );

        assertEquals( 0, stick.getFreePlaces() );
        assertEquals( 0, stick.getFreePlacesForStickPrice() );
        assertFalse( stick.isPromotionalPriceAvailable() );
        assertEquals( Arrays.asList( EPTiTicketUnavailableCause.KASA_NOT_RESPONDING, EPTiTicketUnavailableCause.GENERIC_UNKNOWN_CASE ),
                stick.getTicketCauses() );
        assertEquals( Arrays.asList( EPTiPlaceUnavailableCause.GENERIC_UNKNOWN_CASE ), stick.getPlaceCauses() );
    }

    @Test
    public void genericCauseConversionDropsNamesTheAppDoesNotKnow()
    {
        assertEquals( Arrays.asList( EPTiTicketUnavailableCause.KASA_NOT_RESPONDING ),
                DataModelConverter.convertTicketCauses( causes( "KASA_NOT_RESPONDING", "A_CAUSE_NEWER_THAN_THE_APP" ) ) );
    }
}
