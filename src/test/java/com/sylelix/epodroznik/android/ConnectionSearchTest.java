/*
 * Drives the connection search through its screens under Robolectric. Each test starts the server
 * in startServer and opens the main screen through mainScreen. choose and search then fill from,
 * to, date and time, and the tests read the result list through resultList, connections and
 * departures. search sets the date picker to the day after the current date and the time picker to
 * 06:30, presses search and returns what AppHost.follow gives for the main screen. connections
 * keeps only rows whose joined texts contain PLN, and departures takes the first HH:MM text of
 * each row, so time order and price order can be compared as plain lists. Two tests also read the
 * search-history storage the app keeps after a search.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.StopSuggestion;
import com.sylelix.epodroznik.android.datastore.history.ConnectionsFavourtiesStorage;
import com.sylelix.epodroznik.android.ui.components.map.EpMapView;
import com.sylelix.epodroznik.android.ui.components.map.overlays.StopOverlay;
import com.sylelix.epodroznik.android.ui.components.selectors.SearchLocationController.ESRequestKind;

import epserver.host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Connection search from the main screen, on the stand-in's network, tomorrow at 06:30. */
@RunWith( RobolectricTestRunner.class )
public class ConnectionSearchTest
{
    /**
     * Runs before every test, so each test begins by calling AppHost.startServer.
     */
    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
    }

    /**
     * Launches BootActivity with a MAIN intent and returns what AppHost.follow yields for it;
     * every caller treats that result as the screen holding the search form.
     */
    static Activity mainScreen() throws Exception
    {
        return AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
    }

    /** Picks a place in a selector of the form: types the start of its name, searches and taps the suggestion. */
    static void choose( Activity main, int button, String place )
    {
        // The selector's dialog is then taken as ShadowDialog's latest dialog, so no other dialog
        // may open between this click and the lookup.
        main.findViewById( button ).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ( (EditText) dialog.findViewById( R.id.component_select_location_text_edit ) ).setText( place.substring( 0, 4 ) );
        // The field gets only the first four characters of place (Katowice gives Kato), so place
        // must have at least four characters or substring throws; the full name is used only to
        // pick the suggestion row in tapItem.
        dialog.findViewById( R.id.component_select_location_search ).performClick();
        // Results are read only after AppHost.settle, which lets the work started by the search
        // click run before the list is inspected.
        AppHost.settle();
        // The flipper's current child is cast to an AdapterView and the row showing the full place
        // name is tapped.
        ViewFlipper results = dialog.findViewById( R.id.component_select_location_result_component_layout );
        AppHost.tapItem( (AdapterView<?>) results.getCurrentView(), place );
    }

    /**
     * Both places are picked before the date, and the date dialog is confirmed before search is
     * pressed, so the search goes out with the chosen places at 06:30 on the next day.
     */
    static Activity search( Activity main, String from, String to ) throws Exception
    {
        choose( main, R.id.component_form_connection_search_params_from, from );
        choose( main, R.id.component_form_connection_search_params_to, to );
        // Calendar.add rolls the month and year over, so a run on 31 December sets the picker to 1
        // January of the next year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add( Calendar.DAY_OF_MONTH, 1 );
        main.findViewById( R.id.component_form_connection_search_params_date ).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ( (DatePicker) dialog.findViewById( R.id.component_date_selector_date_picker ) ).updateDate( tomorrow.get( Calendar.YEAR ),
                tomorrow.get( Calendar.MONTH ), tomorrow.get( Calendar.DAY_OF_MONTH ) );
        ( (TimePicker) dialog.findViewById( R.id.component_date_selector_time_picker ) ).setHour( 6 );
        ( (TimePicker) dialog.findViewById( R.id.component_date_selector_time_picker ) ).setMinute( 30 );
        // OK commits the picked date and time to the form; pressing search before this would
        // search with the form's earlier date.
        dialog.findViewById( R.id.component_date_selector_ok_button ).performClick();
        main.findViewById( R.id.activity_connection_search_params_search_button ).performClick();
        return AppHost.follow( main );
    }

    /**
     * Looked up by id and typed as an AdapterView through findViewById's generic return; the
     * adapter holds connection rows as well as rows such as the header and the earlier button.
     */
    private static AdapterView<?> resultList( Activity results )
    {
        return results.findViewById( R.id.activity_connection_search_result_scroll_view );
    }

    /** The connections' rows on the results screen, each row's texts joined. */
    private static List<String> connections( Activity results )
    {
        // Texts within a row are joined with single spaces, and a row counts as a connection only
        // if the joined text contains PLN.
        List<String> rows = new ArrayList<String>();
        for( List<String> row : AppHost.rows( resultList( results ) ) )
            if( String.join( " ", row ).contains( "PLN" ) )
                rows.add( String.join( " ", row ) );
        return rows;
    }

    /**
     * Gives one entry per row, in row order, so indexes line up with connections; a row with no
     * HH:MM text gives null. For a row reading Katowice PKP … 07:10 Kraków Główny … 08:35 the
     * result is 07:10, since find stops at the first match.
     */
    private static List<String> departures( List<String> rows )
    {
        List<String> times = new ArrayList<String>();
        for( String row : rows )
        {
            Matcher time = Pattern.compile( "\\d\\d:\\d\\d" ).matcher( row );
            times.add( time.find() ? time.group() : null );
        }
        return times;
    }

    /**
     * The expected order puts 06:00 after 15:00, so the asserted list is fixed exactly as the app
     * orders it and not by clock time from midnight.
     */
    @Test
    public void searchFromTheMainScreenListsConnectionsInTimeOrderAndOneOpensWithItsDetailsAndMap() throws Exception
    {
        Activity results = search( mainScreen(), "Katowice", "Kraków" );

        List<String> rows = connections( results );
        assertEquals( Arrays.asList( "07:10", "09:30", "12:10", "15:00", "06:00" ), departures( rows ) );
        assertTrue( rows.get( 0 ), rows.get( 0 ).matches( "Katowice PKP .*07:10 Kraków Główny .*08:35 .*22,00 PLN.*" ) );
        assertTrue( rows.get( 1 ), rows.get( 1 ).matches( "Katowice Sądowa .*09:30 Kraków Bronowice .*10:35 .*15,00 PLN.*" ) );
        // Walks adapter positions from 0 until one builds a WebView; the loop has no upper bound
        // and relies on a header row being present.
        WebView header = null;
        for( int i = 0; header == null; i++ )
            if( resultList( results ).getAdapter().getView( i, null, resultList( results ) ) instanceof WebView view )
                header = view;
        // The header's HTML, read from the shadow's last loadDataWithBaseURL, must name Kraków
        // Bronowice to Katowice Sądowa, the reverse of the 09:30 row's stops.
        assertTrue( Shadows.shadowOf( header ).getLastLoadDataWithBaseURL().data.contains( "Powrót: Kraków Bronowice – Katowice Sądowa" ) );

        // The detail screen for the 09:30 row must show the same 15,00 PLN that the row shows.
        AppHost.tapItem( resultList( results ), "09:30" );
        Activity detail = AppHost.follow( results );
        assertTrue( AppHost.texts( detail ).contains( "Cena: 15,00 PLN" ) );
        // Tabs are chosen by index (2, then 4), so the test depends on the detail screen's tab
        // order; settle runs after each switch before that tab's texts are read.
        TabHost tabs = detail.findViewById( android.R.id.tabhost );
        tabs.setCurrentTab( 2 );
        AppHost.settle();
        assertTrue( AppHost.texts( tabs.getCurrentView() ).contains( "Normalny" ) );
        tabs.setCurrentTab( 4 );
        AppHost.settle();
        assertTrue( AppHost.texts( tabs.getCurrentView() ).contains( "mla.example.pl" ) );

        // The captions of all StopOverlay layers are sorted before comparing, so overlay order
        // does not matter, but exactly these two stops must appear.
        detail.findViewById( R.id.activity_search_result_detail_button_map ).performClick();
        Activity map = AppHost.follow( detail );
        List<String> stops = new ArrayList<String>();
        for( Overlay overlay : ( (EpMapView) map.findViewById( R.id.map_activity_map_view ) ).getOverlays() )
            if( overlay instanceof StopOverlay stop )
                stops.add( stop.getStop().getCaption() );
        assertEquals( Arrays.asList( "Katowice Sądowa", "Kraków Bronowice" ), stops.stream().sorted().toList() );
    }

    /**
     * The earlier button is found by scanning adapter positions for the row with the container's
     * id, the same way the header is found in the first test.
     */
    @Test
    public void tappingTheEarlierRowBesideItsButtonSearchesEarlier() throws Exception
    {
        Activity results = search( mainScreen(), "Katowice", "Kraków" );
        View earlier = null;
        for( int i = 0; earlier == null; i++ )
        {
            View row = resultList( results ).getAdapter().getView( i, null, resultList( results ) );
            if( row.getId() == R.id.component_search_list_ealier_button_container )
                earlier = row;
        }

        // The rows are captured before the click, because the adapter view is read again
        // afterwards from the same results screen.
        List<String> before = connections( results );

        earlier.performClick();
        AppHost.settle();

        List<String> after = connections( results );
        // The list must grow and must end with the earlier rows in their earlier order, so any
        // added connections may only come before them.
        assertTrue( after.toString(), after.size() > before.size() );
        assertEquals( before, after.subList( after.size() - before.size(), after.size() ) );
    }

    /**
     * Only a start place is chosen, so pressing search must fail validation before any screen is
     * started.
     */
    @Test
    public void searchWithoutADestinationShowsTheFormsMessageAndStaysOnTheForm() throws Exception
    {
        Activity main = mainScreen();
        choose( main, R.id.component_form_connection_search_params_from, "Katowice" );

        main.findViewById( R.id.activity_connection_search_params_search_button ).performClick();

        // The application's latest popup is cast straight to TextView; its text must equal the
        // required-field string, and getNextStartedActivity must be null.
        TextView message = (TextView) Shadows.shadowOf( main.getApplication() ).getLatestPopupWindow().getContentView();
        assertEquals( main.getString( R.string.ep_val_field_requied ), message.getText().toString() );
        assertNull( Shadows.shadowOf( main ).getNextStartedActivity() );
    }

    /**
     * The price sort is switched on through the main screen's extended options before search fills
     * and submits the same form.
     */
    @Test
    public void resultsSortedByPriceComeCheapestFirstThenByDeparture() throws Exception
    {
        Activity main = mainScreen();
        main.findViewById( R.id.component_connection_search_extended_options_sort_price ).performClick();

        Activity results = search( main, "Katowice", "Kraków" );

        // Against the time-ordered list, 09:30 (15,00 PLN) now comes before 07:10 (22,00 PLN),
        // which moves from first to fourth.
        assertEquals( Arrays.asList( "09:30", "15:00", "06:00", "07:10", "12:10" ), departures( connections( results ) ) );
    }

    /**
     * No row is expected for this pair; the screen that follows must contain the not-found string
     * somewhere among its texts.
     */
    @Test
    public void placesWithoutAConnectionShowTheNotFoundScreen() throws Exception
    {
        Activity results = search( mainScreen(), "Tarnów", "Zakopane" );

        assertTrue( AppHost.texts( results ).contains( results.getString( R.string.ep_str_connection_not_found ) ) );
    }

    /**
     * One search leaves one history entry; ticking favourite on the 09:30 detail screen moves it,
     * leaving history at 0 and favourites at 1.
     */
    @Test
    public void aSearchGoesIntoHistoryAndItsFavouriteFillsTheFormForTheSameSearch() throws Exception
    {
        Activity results = search( mainScreen(), "Katowice", "Kraków" );
        ConnectionsFavourtiesStorage storage = EPApplication.getDataStore().getHistoryStorage().getSearchingParams();
        assertEquals( 1, storage.getHistory().size() );
        AppHost.tapItem( resultList( results ), "09:30" );
        AppHost.follow( results ).findViewById( R.id.activity_search_result_detail_general_favourite_checkbox_area ).performClick();
        assertEquals( 0, storage.getHistory().size() );
        assertEquals( 1, storage.getFavourites().size() );

        // The new form is filled with other places first, so tapping the favourite must replace
        // both of them; the search must then return five Katowice-to-Kraków rows, like the first
        // search.
        Activity main = AppHost.launch( ConnectionSearchParamsActivity.class, new Intent() );
        choose( main, R.id.component_form_connection_search_params_from, "Tarnów" );
        choose( main, R.id.component_form_connection_search_params_to, "Zakopane" );
        AppHost.tap( main.findViewById( R.id.activity_connection_search_params_form_favourites ), "Katowice » Kraków" );
        main.findViewById( R.id.activity_connection_search_params_search_button ).performClick();

        List<String> rows = connections( AppHost.follow( main ) );
        assertEquals( 5, rows.size() );
        for( String row : rows )
            assertTrue( row, row.matches( "Katowice .*Kraków .*PLN.*" ) );
    }

    /**
     * After a real search, a SOURCE suggestion with id 99 is added to the history beside the
     * Katowice chosen in search. Merely launching the form must remove it and keep Katowice.
     */
    @Test
    public void theMainScreenForgetsChosenPlacesTheServerNoLongerKnows() throws Exception
    {
        search( mainScreen(), "Katowice", "Kraków" );
        ConnectionsFavourtiesStorage storage = EPApplication.getDataStore().getHistoryStorage().getSearchingParams();
        StopSuggestion removed = new StopSuggestion();
        removed.setId( 99L );
        removed.setStopName( "Katowice Stary Dworzec" );
        removed.setType( ESugesstionType.BUS_STOP );
        storage.addSuggestionToHistory( ESRequestKind.SOURCE, removed );
        assertTrue( names( storage.getSuggestionHistory( ESRequestKind.SOURCE ) ).contains( "Katowice Stary Dworzec" ) );

        AppHost.launch( ConnectionSearchParamsActivity.class, new Intent() );

        List<String> names = names( storage.getSuggestionHistory( ESRequestKind.SOURCE ) );
        assertTrue( names.toString(), names.contains( "Katowice" ) && !names.contains( "Katowice Stary Dworzec" ) );
    }

    /**
     * Collects getName of each suggestion in list order, for contains checks on the history.
     */
    private static List<String> names( List<ISugesstion> suggestions )
    {
        List<String> names = new ArrayList<String>();
        for( ISugesstion s : suggestions )
            names.add( s.getName() );
        return names;
    }
}
