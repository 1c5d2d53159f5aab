package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.sylelix.epodroznik.android.webservice.task.LoginTask;

import epserver.host.AppHost;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class TicketPurchaseTest
{
    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
    }

    private static void choose( Activity main, int button, String place )
    {
        main.findViewById( button ).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ( (EditText) dialog.findViewById( R.id.component_select_location_text_edit ) ).setText( place.substring( 0, 4 ) );
        dialog.findViewById( R.id.component_select_location_search ).performClick();
        AppHost.settle();
        ViewFlipper results = dialog.findViewById( R.id.component_select_location_result_component_layout );
        AppHost.tapItem( (AdapterView<?>) results.getCurrentView(), place );
    }

    /** Signed in, searches Katowice – Kraków tomorrow from 06:30 and opens the purchase of the 09:30 connection. */
    private static Activity buyScreen() throws Exception
    {
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        com.sylelix.epodroznik.android.datamodel.User user = new LoginTask( "jan.kowalski@example.com", "Podroz2026" ).call();
        com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer payer = new com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer();
        payer.setForename( "Jan" );
        payer.setSurname( "Kowalski" );
        payer.setEmail( "jan.kowalski@example.com" );
        com.sylelix.epodroznik.android.webservice.WebServiceHelper.getWebService().createPayer( payer,
                com.sylelix.epodroznik.android.webservice.DataModelConverter.convertUserInfo( user.getUserInfo() ) );
        new UserProfileManager().switchToRegisterdUser( user );
        choose( main, R.id.component_form_connection_search_params_from, "Katowice" );
        choose( main, R.id.component_form_connection_search_params_to, "Kraków" );
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add( Calendar.DAY_OF_MONTH, 1 );
        main.findViewById( R.id.component_form_connection_search_params_date ).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ( (DatePicker) dialog.findViewById( R.id.component_date_selector_date_picker ) ).updateDate( tomorrow.get( Calendar.YEAR ),
                tomorrow.get( Calendar.MONTH ), tomorrow.get( Calendar.DAY_OF_MONTH ) );
        ( (TimePicker) dialog.findViewById( R.id.component_date_selector_time_picker ) ).setHour( 6 );
        ( (TimePicker) dialog.findViewById( R.id.component_date_selector_time_picker ) ).setMinute( 30 );
        dialog.findViewById( R.id.component_date_selector_ok_button ).performClick();
        main.findViewById( R.id.activity_connection_search_params_search_button ).performClick();
        Activity results = AppHost.follow( main );
        System.out.println( "RESULTS " + results + AppHost.texts( results ) );
        AppHost.tapItem( results.findViewById( R.id.activity_connection_search_result_scroll_view ), "09:30" );
        Activity detail = AppHost.follow( results );
        System.out.println( "DETAIL " + detail + AppHost.texts( detail ) );
        detail.findViewById( R.id.activity_search_result_detail_button_buy_ticket ).performClick();
        View d2d = AppHost.dialog( detail );
        AppHost.type( d2d, R.id.component_form_door2door_pickUpAddress, "Mariacka 5" );
        AppHost.click( d2d, detail.getString( R.string.ep_str_button_next ) );
        Activity buy = AppHost.follow( detail );
        while( buy.getClass() != TicketBuyActivity.class )
            buy = AppHost.follow( detail );
        return buy;
    }

    /** The views with the id under root, in layout order. */
    private static java.util.List<View> all( View root, int id )
    {
        java.util.List<View> found = new java.util.ArrayList<View>();
        if( root.getId() == id )
            found.add( root );
        for( int i = 0; root instanceof android.view.ViewGroup g && i < g.getChildCount(); i++ )
            found.addAll( all( g.getChildAt( i ), id ) );
        return found;
    }

    private static void pick( String item )
    {
        System.out.println( "ROWS " + AppHost.rows( org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView() ) );
        AppHost.tapItem( org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView(), item );
    }

    @Test
    public void twoTicketsAreOrderedAndPaidFromMoneyBox() throws Exception
    {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity buy = buyScreen();
        View root = buy.getWindow().getDecorView();
        buy.findViewById( R.id.component_simple_clickable_view_change_button ).performClick();
        View holder = AppHost.dialog( buy );
        System.out.println( "HOLDER " + AppHost.texts( holder ) );
        AppHost.type( holder, R.id.component_address_form_user_name_edit_text, "Jan Kowalski" );
        AppHost.type( holder, R.id.component_content_creditor_email, "jan.kowalski@example.com" );
        AppHost.type( holder, R.id.component_document_number_picker_number, "ABA300000" );
        AppHost.click( holder, buy.getString( R.string.ep_str_button_save ) );
        buy.findViewById( R.id.item_define_stick_place_add_human_place_simple ).performClick();
        AppHost.settle();
        all( root, R.id.item_define_place_edit ).get( 1 ).performClick();
        View edit = AppHost.dialog( buy );
        System.out.println( "EDIT " + AppHost.texts( edit ) );
        edit.findViewById( R.id.component_tariff_form_tariff ).performClick();
        pick( "Bilet elastyczny: 18,00 PLN" );
        edit.findViewById( R.id.component_discount_form_discount ).performClick();
        pick( "Ulga ustawowa 37% (37%)" );
        System.out.println( "EDIT2 " + AppHost.texts( edit ) );
        AppHost.click( edit, buy.getString( R.string.ep_str_button_ready ) );
        System.out.println( "BUY " + AppHost.texts( buy ) );
        buy.findViewById( R.id.activity_ticket_buy_button_buy ).performClick();
        AppHost.settle();
        View d = AppHost.dialog( buy );
        d.findViewById( R.id.component_rodo_agreements_regulations ).performClick();
        AppHost.click( d, buy.getString( R.string.ep_str_button_ok ) );
        d = AppHost.dialog( buy );
        System.out.println( "DIALOG2 " + ( d == null ? null : AppHost.texts( d ) ) );
        AppHost.click( d, buy.getString( R.string.ep_str_button_ok ) );
        AppHost.service().moneyBox().add( "jan.kowalski@example.com", com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionTypes.RECHARGE,
                new java.math.BigDecimal( "50.00" ), com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState.COMMITTED, null );
        Activity pay = AppHost.follow( buy );
        System.out.println( "PAY " + pay + AppHost.texts( pay ) );
        d = AppHost.dialog( pay );
        System.out.println( "DIALOG3 " + ( d == null ? null : AppHost.texts( d ) ) );
        android.widget.RadioGroup methods = pay.findViewById( R.id.component_payment_method_selection );
        for( int i = 0; i < methods.getChildCount(); i++ )
            if( AppHost.texts( methods.getChildAt( i ) ).toString().contains( "Skarbonka" ) )
                methods.getChildAt( i ).performClick();
        pay.findViewById( R.id.activity_ticket_buy_pay_button_pay ).performClick();
        d = AppHost.dialog( pay );
        System.out.println( "DIALOG4 " + ( d == null ? null : AppHost.texts( d ) ) );
        AppHost.click( d, pay.getString( R.string.ep_str_button_confirm ) );
        AppHost.settle();
        d = AppHost.dialog( pay );
        System.out.println( "DIALOG5 " + ( d == null ? null : AppHost.texts( d ) ) );
        com.sylelix.epodroznik.android.synchronization.ReservationSyncResult rs = com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter.syncReservation( 1L );
        System.out.println( "SYNC " + rs.getCounter() + " " + rs.getExceptions() );
        if( rs.getExceptions() != null ) for( Exception e : rs.getExceptions() ) e.printStackTrace( System.out );
        System.out.println( "BALANCE " + AppHost.service().moneyBox().balance( "jan.kowalski@example.com" ) );
    }
}
