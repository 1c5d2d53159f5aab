/*
 * One Robolectric scenario that cancels a bought order in stages. It buys two tickets through
 * TicketsHost, boots the app, logs the same user in and asks TicketCancelDataTask what cancelling
 * the first ticket would return. It then cancels the second ticket with TicketCancelTicket, syncs
 * the reservation into the data store and checks statuses and returned amounts. Refusals are
 * checked through the message that ExceptionCauseFormatter builds, and finally the rest of the
 * order is cancelled by reservation id.
 */
package com.sylelix.epodroznik.android.webservice.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.sylelix.epodroznik.android.BootActivity;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.ETiMoneyReturnForm;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketReservation.EReservationType;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.CancelData;
import com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCancelReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;

import epserver.host.AppHost;
import epserver.host.TicketsHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class TicketCancelTicketTest
{
    /**
     * fail() throws an AssertionError, which the catch does not take, so a call that returns
     * instead of throwing fails the test. The formatted message, trimmed, must equal the app
     * string with resource id cause.
     */
    private static void refused( TicketCancelTicket cancel, int cause ) throws Exception
    {
        try
        {
            cancel.call();
            fail();
        }
        catch( PWSTiCancelReservationException e )
        {
            assertEquals( EPApplication.getApplicationInstance().getString( cause ), ExceptionCauseFormatter.formatPWSTiCancelReservationException( e ).trim() );
        }
    }

    @Test
    public void placesTicketsAndWholeOrdersAreCancelledForTheTariffsShareOfTheirPrice() throws Exception
    {
        AppHost.startServer();
        PWSTiDetailedReservation bought = TicketsHost.buyTwoTickets( "jan.kowalski@example.com", "Podroz2026" );
        // The reservation id, then the ids of the first and second bought tickets.
        long id = bought.getReservation().getId().getId(), jans = bought.getTickets().get( 0 ).getTicketId(), ewas = bought.getTickets().get( 1 ).getTicketId();
        AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );
        // The login result is made the registered user before the data store's user is read, so
        // the tasks below run as that user.
        new UserProfileManager().switchToRegisterdUser( new LoginTask( "jan.kowalski@example.com", "Podroz2026" ).call() );
        User user = EPApplication.getDataStore().getUser();

        // Asks for the first ticket's cancel data: the return form and one amount per place.
        CancelData data = new TicketCancelDataTask( List.of( jans ), user ).call();
        assertEquals( ETiMoneyReturnForm.PAYMENT_SYSTEM, data.getReturnForm() );
        // Amounts are in hundredths, one entry for each of the ticket's two places.
        assertEquals( List.of( 1620, 1620 ), data.getPlaceCancelData().stream().map( p -> p.getAmountToReturn() ).toList() ); // 90% of 18,00

        // Cancels by ticket: only the ticket-id list is given, and the reservation id, place ids
        // and account number stay null for a payment-system return.
        assertTrue( new TicketCancelTicket( null, List.of( ewas ), null, null, ETiMoneyReturnForm.PAYMENT_SYSTEM, user ).call() );
        // The data store shows the cancellation only once the reservation has been synced.
        TicketSyncAdapter.syncReservation( id );
        Ticket ewa = EPApplication.getDataStore().getReservation( id ).getTickets().stream().filter( t -> t.getTicketId() == ewas ).findFirst().get();
        assertEquals( ETicketStatus.CANCELLED, TicketUtils.getTicketType( ewa ) );
        // The cancelled ticket's place at index 1 records the same 1620 that the quote gave.
        assertEquals( Integer.valueOf( 1620 ), ewa.getPlaces().get( 1 ).getGrossPriceReturned() );
        // Cancelling by place id a place of the ticket already cancelled must be refused as
        // already cancelled.
        refused( new TicketCancelTicket( null, null, List.of( ewa.getPlaces().get( 0 ).getId() ), null, ETiMoneyReturnForm.PAYMENT_SYSTEM, user ),
                R.string.CancelReservationException_PLACE_ALLREADY_CANCELED );
        // A bank-account return with account text "12 3456" must be refused as a wrong account
        // number.
        refused( new TicketCancelTicket( id, null, null, "12 3456", ETiMoneyReturnForm.BANK_ACCOUNT, user ), R.string.CancelReservationException_BANK_ACCOUNT_NUMBER_WRONG );

        assertTrue( new TicketCancelTicket( id, null, null, null, ETiMoneyReturnForm.PAYMENT_SYSTEM, user ).call() ); // what is left of the order
        TicketSyncAdapter.syncReservation( id );
        // After the sync the reservation as a whole counts as cancelled.
        assertEquals( EReservationType.CANCELLED, TicketUtils.getReservationType( EPApplication.getDataStore().getReservation( id ) ) );
    }
}
