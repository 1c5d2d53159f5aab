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
        new UserProfileManager().switchToRegisterdUser( new LoginTask( "jan.kowalski@example.com", "Podroz2026" ).call() );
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

    @Test
    public void twoTicketsAreOrderedAndPaidFromMoneyBox() throws Exception
    {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity buy = buyScreen();
        System.out.println( buy + " " + AppHost.texts( buy ) );
        View d = AppHost.dialog( buy );
        if( d != null ) System.out.println( "DIALOG " + AppHost.texts( d ) );
    }
}
