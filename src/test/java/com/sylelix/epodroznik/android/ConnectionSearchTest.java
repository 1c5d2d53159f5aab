package com.sylelix.epodroznik.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import epserver.host.AppHost;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class ConnectionSearchTest
{
    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
    }

    private static void choose( Activity main, int button, String typed, String shown )
    {
        main.findViewById( button ).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ( (EditText) dialog.findViewById( R.id.component_select_location_text_edit ) ).setText( typed );
        dialog.findViewById( R.id.component_select_location_search ).performClick();
        AppHost.settle();
        ViewFlipper results = dialog.findViewById( R.id.component_select_location_result_component_layout );
        AppHost.tapItem( (AdapterView<?>) results.getCurrentView(), shown );
    }

    private static void setDate( Activity main, Calendar when )
    {
        main.findViewById( R.id.component_form_connection_search_params_date ).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ( (DatePicker) dialog.findViewById( R.id.component_date_selector_date_picker ) ).updateDate( when.get( Calendar.YEAR ), when.get( Calendar.MONTH ), when.get( Calendar.DAY_OF_MONTH ) );
        TimePicker time = dialog.findViewById( R.id.component_date_selector_time_picker );
        time.setHour( when.get( Calendar.HOUR_OF_DAY ) );
        time.setMinute( when.get( Calendar.MINUTE ) );
        dialog.findViewById( R.id.component_date_selector_ok_button ).performClick();
        AppHost.settle();
    }

    static void dump( View v, String ind ) {
        System.out.println( ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis " + v.getVisibility() );
        if( v instanceof android.view.ViewGroup && ind.length() < 24 ) for( int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++ ) dump( ((android.view.ViewGroup) v).getChildAt( i ), ind + "  " );
    }

    @Test
    public void probe() throws Exception
    {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        choose( main, R.id.component_form_connection_search_params_from, "Katow", "Katowice" );
        choose( main, R.id.component_form_connection_search_params_to, "krak", "Kraków" );
        Calendar when = Calendar.getInstance();
        when.add( Calendar.DAY_OF_MONTH, 1 );
        when.set( Calendar.HOUR_OF_DAY, 6 );
        when.set( Calendar.MINUTE, 30 );
        setDate( main, when );
        System.out.println( AppHost.texts( main ) );
        main.findViewById( R.id.activity_connection_search_params_search_button ).performClick();
        Activity results = AppHost.follow( main );
        AppHost.settle();
        System.out.println( results + " " + AppHost.texts( results ) );
        android.widget.ListView l = results.findViewById( R.id.activity_connection_search_result_scroll_view );
        AppHost.tapItem( l, "09:30" );
        Activity detail = AppHost.follow( results );
        System.out.println( detail + " " + AppHost.texts( detail ) );
        android.widget.TabHost tabs = detail.findViewById( android.R.id.tabhost );
        for( int t = 1; t < 5; t++ ) { tabs.getTabWidget().getChildTabViewAt( t ).performClick(); AppHost.settle(); System.out.println( "TAB " + t + " " + AppHost.texts( tabs.getCurrentView() ) ); }
        detail.findViewById( R.id.activity_search_result_detail_button_map ).performClick();
        Activity map = AppHost.follow( detail );
        System.out.println( map + " " + AppHost.texts( map ) );
    }
}
