/*
 * Robolectric tests that buy tickets through the app's screens for the connection named in the
 * class comment, each against a server started before the test. buyScreen goes from boot through
 * sign-in, the search, the connection's details and the door-to-door dialog to TicketBuyActivity.
 * holder, place, reserve and pay then fill in and submit the buy and payment screens, while
 * reservations reads what the server has stored for the login. The tests check the totals shown,
 * the money box balance, the server's commit date, and the messages for a missing holder name, a
 * too-small balance, a gateway payment and a free ticket.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.components.forms.paymentView.DefinePaymentView;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionTypes;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;

import epserver.host.AppHost;
import epserver.host.GatewayHost;
import p24gateway.GatewayStandIn;
import pl.welrilin.p24lib.transfer.TransferActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Tickets for the 09:30 bus Katowice Sądowa – Kraków Bronowice tomorrow (fare 15,00 PLN), bought by a signed-in user. */
@RunWith( RobolectricTestRunner.class )
public class TicketPurchaseTest
{
    /**
     * This one login is the sign-in name, the payer's and holder's email, and the key under which
     * the server's reservations and money box are read.
     */
    private static final String LOGIN = "jan.kowalski@example.com";

    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
    }

    /** From the app's start, signed in (with the payer of the user's profile): the search, the connection's details, its buy button. */
    private static Activity buyScreen() throws Exception
    {
        // The sign-in runs LoginTask directly instead of the login screen, and a payer is created
        // on the server before the profile switches to the signed-in user.
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        User user = new LoginTask( LOGIN, "Podroz2026" ).call();
        PWSTiPayer payer = new PWSTiPayer();
        payer.setForename( "Jan" );
        payer.setSurname( "Kowalski" );
        payer.setEmail( LOGIN );
        WebServiceHelper.getWebService().createPayer( payer, DataModelConverter.convertUserInfo( user.getUserInfo() ) );
        new UserProfileManager().switchToRegisterdUser( user );
        // The search itself is reused from ConnectionSearchTest and returns the results screen.
        Activity results = ConnectionSearchTest.search( main, "Katowice", "Kraków" );
        // Tapping the result that shows 09:30 opens that connection's details.
        AppHost.tapItem( results.findViewById( R.id.activity_connection_search_result_scroll_view ), "09:30" );
        Activity detail = AppHost.follow( results );
        detail.findViewById( R.id.activity_search_result_detail_button_buy_ticket ).performClick();
        // Before the buy screen, a door-to-door dialog needs a pickup address and a tap on Next.
        View door2door = AppHost.dialog( detail ); // the stop in Katowice serves door to door
        AppHost.type( door2door, R.id.component_form_door2door_pickUpAddress, "Mariacka 5" );
        AppHost.click( door2door, detail.getString( R.string.ep_str_button_next ) );
        Activity buy = AppHost.follow( detail );
        // Following detail may first give a restarted main screen, so it is followed again until
        // the buy screen comes up.
        while( buy.getClass() != TicketBuyActivity.class ) // the sign-in restarted the main screen meanwhile
            buy = AppHost.follow( detail );
        return buy;
    }

    private static void holder( Activity buy, String name )
    {
        // The holder dialog needs a name, an email and a document number before Save; one test
        // passes an empty name to trigger the form's error.
        buy.findViewById( R.id.component_simple_clickable_view_change_button ).performClick();
        View form = AppHost.dialog( buy );
        AppHost.type( form, R.id.component_address_form_user_name_edit_text, name );
        AppHost.type( form, R.id.component_content_creditor_email, LOGIN );
        AppHost.type( form, R.id.component_document_number_picker_number, "ABA300000" );
        AppHost.click( form, buy.getString( R.string.ep_str_button_save ) );
    }

    private static void pick( String item )
    {
        // Taps the entry of the latest alert dialog's list whose text matches, so tariff and
        // discount labels have to match exactly, price included.
        AppHost.tapItem( ShadowAlertDialog.getLatestAlertDialog().getListView(), item );
    }

    /** Edits the place (0 = the first) of the stick: its tariff and, if given, its discount. */
    private static void place( Activity buy, int index, String tariff, String discount )
    {
        // The edit buttons of all places are collected in view order, so index 1 only exists after
        // a second place has been added.
        all( buy.getWindow().getDecorView(), R.id.item_define_place_edit ).get( index ).performClick();
        View edit = AppHost.dialog( buy );
        edit.findViewById( R.id.component_tariff_form_tariff ).performClick();
        pick( tariff );
        if( discount != null )
        {
            edit.findViewById( R.id.component_discount_form_discount ).performClick();
            pick( discount );
        }
        AppHost.click( edit, buy.getString( R.string.ep_str_button_ready ) );
    }

    /**
     * Searches the view tree depth first, the root before its children; a view that is not a
     * ViewGroup yields only itself if its id matches, or nothing.
     */
    private static List<View> all( View root, int id )
    {
        List<View> found = new ArrayList<View>();
        if( root.getId() == id )
            found.add( root );
        for( int i = 0; root instanceof ViewGroup g && i < g.getChildCount(); i++ )
            found.addAll( all( g.getChildAt( i ), id ) );
        return found;
    }

    /** Buys the tickets: reserves the places, accepting the regulations, and goes on to the payment screen. */
    private static Activity reserve( Activity buy ) throws Exception
    {
        buy.findViewById( R.id.activity_ticket_buy_button_buy ).performClick();
        // settle lets background work finish before the next dialog is looked up.
        AppHost.settle();
        View question = AppHost.dialog( buy );
        // The regulations box has to be ticked before the first OK; a second dialog is then
        // confirmed with OK, and following buy gives the payment screen.
        question.findViewById( R.id.component_rodo_agreements_regulations ).performClick();
        AppHost.click( question, buy.getString( R.string.ep_str_button_ok ) );
        AppHost.click( AppHost.dialog( buy ), buy.getString( R.string.ep_str_button_ok ) );
        return AppHost.follow( buy );
    }

    private static void pay( Activity pay, String method )
    {
        RadioGroup methods = pay.findViewById( R.id.component_payment_method_selection );
        // Clicks every radio button whose texts contain the method's name, then presses pay and
        // lets the payment work settle.
        for( int i = 0; i < methods.getChildCount(); i++ )
            if( AppHost.texts( methods.getChildAt( i ) ).toString().contains( method ) )
                methods.getChildAt( i ).performClick();
        pay.findViewById( R.id.activity_ticket_buy_pay_button_pay ).performClick();
        AppHost.settle();
    }

    private static Collection<PWSTiDetailedReservation> reservations()
    {
        // Reads the reservations that the server's order store holds for the login, not the app's
        // copy.
        return AppHost.service().orders().reservationsOf( LOGIN ).values();
    }

    private static PWSTiDetailedReservation reservation()
    {
        // Takes the first reservation, which is the only one since each test reserves once; with
        // none it throws NoSuchElementException.
        return reservations().iterator().next();
    }

    private static List<String> dialog( Activity activity )
    {
        // Returns the texts of the dialog currently shown over the activity.
        return AppHost.texts( AppHost.dialog( activity ) );
    }

    @Test
    public void twoTicketsOfTwoTariffsAreOrderedAndPaidFromTheMoneyBox() throws Exception
    {
        Activity buy = buyScreen();
        holder( buy, "Jan Kowalski" );
        // Adds a second place for a person and settles before it is edited.
        buy.findViewById( R.id.item_define_stick_place_add_human_place_simple ).performClick();
        AppHost.settle();
        // The second place gets the 18,00 tariff with the 37% discount.
        place( buy, 1, "Bilet elastyczny: 18,00 PLN", "Ulga ustawowa 37% (37%)" );
        assertTrue( AppHost.texts( buy ).contains( "26,34 PLN" ) ); // 15,00 + 18,00 * 63%
        // A committed recharge of 50.00 is enough to cover the 26,34 total.
        AppHost.service().moneyBox().add( LOGIN, EMBTransactionTypes.RECHARGE, new BigDecimal( "50.00" ), EMBTransactionState.COMMITTED, null );

        Activity pay = reserve( buy );
        assertTrue( AppHost.texts( pay ).contains( "Zapłać 26,34 PLN" ) );
        pay( pay, "Skarbonka" );
        // The money box is only charged after this confirmation dialog.
        AppHost.click( AppHost.dialog( pay ), pay.getString( R.string.ep_str_button_confirm ) );

        assertTrue( dialog( pay ).contains( pay.getString( R.string.ep_str_ticket_payment_result_success ) ) );
        // 50.00 − 26.34 leaves 23.66.
        assertEquals( new BigDecimal( "23.66" ), AppHost.service().moneyBox().balance( LOGIN ) );
        assertEquals( 2, reservation().getTickets().size() );
        // The second ticket's holder is the one set for the first, so the holder data applies to
        // both places.
        assertEquals( "Jan", reservation().getTickets().get( 1 ).getHolder().getHolderData().getForename() );
        long id = reservation().getReservation().getId().getId();
        // The app's own store also holds the reservation with a commit date, so it was brought up
        // to date after the payment.
        assertNotNull( EPApplication.getDataStore().getReservation( id ).getReservation().getCommitDate() );
    }

    @Test
    public void aHolderWithoutANameIsAskedForItAndNothingIsOrderedWithoutAHolder() throws Exception
    {
        Activity buy = buyScreen();
        // Buying without a holder shows no dialog and orders nothing on the server.
        buy.findViewById( R.id.activity_ticket_buy_button_buy ).performClick();
        AppHost.settle();
        assertNull( AppHost.dialog( buy ) );
        assertTrue( reservations().isEmpty() );

        // With an empty name, the holder form stays open and shows its error on the name field.
        holder( buy, "" );
        assertEquals( "Podaj imię i nazwisko podróżnego.",
                String.valueOf( AppHost.edit( AppHost.dialog( buy ), R.id.component_address_form_user_name_edit_text ).getError() ) );
    }

    @Test
    public void p24FromThePaymentScreenEndsUnpaidUnlessTheGatewaySaysPaid() throws Exception
    {
        // The payment gateway is started before the purchase, which the transfer screen below
        // browses.
        GatewayStandIn gateway = GatewayHost.startGateway();
        Activity buy = buyScreen();
        holder( buy, "Jan Kowalski" );
        Activity pay = reserve( buy );
        DefinePaymentView methods = pay.findViewById( R.id.activity_ticket_buy_pay_payment_view );
        // The payment view must not be in its error state before anything is chosen.
        assertFalse( Arrays.stream( methods.getDrawableState() ).anyMatch( state -> state == R.attr.state_error ) );
        // With the money box disabled, touching it leaves the other payment method checked.
        methods.fillPaymentMethodSelectorWithDisabledMoneyBox(); // as when the server says the MoneyBox is disabled
        pay.findViewById( R.id.component_payment_method_moneybox ).dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0 ) );
        assertEquals( R.id.component_payment_method_welrilin, ( (RadioGroup) pay.findViewById( R.id.component_payment_method_selection ) ).getCheckedRadioButtonId() );
        // The same reservation goes through two rounds: first the gateway never reports it as
        // paid, then it does.
        for( boolean paid : new boolean[] { false, true } )
        {
            pay( pay, "Przelewy24" );
            if( paid )
                gateway.setPaid( ReflectionHelpers.<PWSP24PaymentId> getField( ReflectionHelpers.getField( pay, "paymentController" ), "p24PaymentId" ).getToken() );
            ShadowActivity.IntentForResult request = Shadows.shadowOf( pay ).getNextStartedActivityForResult();
            // The transfer activity is launched with the intent that the payment screen started,
            // and its result code and data are handed back to that screen as the answer.
            Activity transfer = AppHost.launch( TransferActivity.class, request.intent );
            GatewayHost.browse( transfer );
            Shadows.shadowOf( pay ).receiveResult( request.intent, Shadows.shadowOf( transfer ).getResultCode(), Shadows.shadowOf( transfer ).getResultIntent() );
            AppHost.settle();
            assertTrue( dialog( pay ).contains( pay.getString( paid ? R.string.ep_str_ticket_payment_result_success : R.string.ep_str_ticket_payment_result_error ) ) );
            // The server's commit date is set only in the round the gateway reported as paid.
            assertEquals( paid, reservation().getReservation().getCommitDate() != null );
        }
    }

    @Test
    public void aMoneyBoxBalanceSpentMeanwhileIsTooSmallAndTheOrderStaysUnpaid() throws Exception
    {
        Activity buy = buyScreen();
        holder( buy, "Jan Kowalski" );
        // A 20.00 recharge, then 10.00 spent outside the app after reserving, leaves 10.00, which
        // is below the 15,00 fare.
        AppHost.service().moneyBox().add( LOGIN, EMBTransactionTypes.RECHARGE, new BigDecimal( "20.00" ), EMBTransactionState.COMMITTED, null );
        Activity pay = reserve( buy );
        AppHost.service().moneyBox().pay( LOGIN, null, new BigDecimal( "10.00" ) );
        pay( pay, "Skarbonka" );
        AppHost.click( AppHost.dialog( pay ), pay.getString( R.string.ep_str_button_confirm ) );

        assertTrue( dialog( pay ).contains( pay.getString( R.string.ep_str_payment_error_moneybox_insufficient_funds ) ) );
        // The balance stays at 10.00, so a failed money box payment takes nothing.
        assertEquals( new BigDecimal( "10.00" ), AppHost.service().moneyBox().balance( LOGIN ) );
        assertNull( reservation().getReservation().getCommitDate() );
    }

    @Test
    public void aFreeTicketIsConfirmedWithoutPayment() throws Exception
    {
        Activity buy = buyScreen();
        holder( buy, "Jan Kowalski" );
        // Setting the only place to a 0,00 tariff makes the order free, so pay is pressed without
        // choosing a method.
        place( buy, 0, "Bilet dziecięcy do lat 4: 0,00 PLN", null );
        Activity pay = reserve( buy );
        pay.findViewById( R.id.activity_ticket_buy_pay_button_pay ).performClick();
        AppHost.settle();

        assertTrue( dialog( pay ).contains( pay.getString( R.string.ep_str_ticket_payment_result_success ) ) );
        assertNotNull( reservation().getReservation().getCommitDate() );
    }
}
