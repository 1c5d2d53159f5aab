/*
 * Tests timetable searches opened from the header menu. Helpers open the form, search the
 * stop-or-line dialog, tap list items, set the date to the next given weekday at 07:00, and run
 * the search, returning the result list. The tests check a stop's departures by destination and
 * day, a line's stops and timetable, the day-range text built by PWeekDaysRangeUtil, favourites
 * taking over from search history, and the messages for an empty stop field and a stop with no
 * departures. The server starts before each test.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.sylelix.epodroznik.android.common.PWeekDaysRangeUtil;
import com.sylelix.epodroznik.android.datastore.history.TimeTableFavouritesStorage;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.EWSUrbanTimetableScheduleDay;

import epserver.host.AppHost;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Timetables of a stop or a line from the header menu, on the stand-in's network. */
@RunWith( RobolectricTestRunner.class )
public class TimeTableTest
{
    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
    }

    /** The timetables' form, from the header menu of the app's main screen. */
    private static Activity form() throws Exception
    {
        // Launches the app through BootActivity, follows to its main screen, and opens the
        // timetable form from there.
        return fromMenu( AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) ) );
    }

    private static Activity fromMenu( Activity activity ) throws Exception
    {
        // Works from any activity that has the header button; the menu entry is found in the
        // latest popup window.
        activity.findViewById( R.id.quickActionButton ).performClick();
        Shadows.shadowOf( activity.getApplication() ).getLatestPopupWindow().getContentView().findViewById( R.id.header_quick_action_time_tables ).performClick();
        return AppHost.follow( activity );
    }

    /** The form's stop or line selector after searching the text. */
    private static AdapterView<?> selector( Activity form, String text )
    {
        // Opens the selector dialog, types the text, searches and settles, then returns the result
        // flipper's current view cast to an AdapterView.
        form.findViewById( R.id.component_time_table_search_param_line_stop_view ).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ( (EditText) dialog.findViewById( R.id.component_select_location_text_edit ) ).setText( text );
        dialog.findViewById( R.id.component_select_location_search ).performClick();
        AppHost.settle();
        return (AdapterView<?>) ( (ViewFlipper) dialog.findViewById( R.id.component_select_location_result_component_layout ) ).getCurrentView();
    }

    /** Taps the list's item and returns the rows once an expanded item's content has come. */
    private static List<List<String>> tap( AdapterView<?> list, String item )
    {
        // The rows are read once before settling and again after. Only the second read, taken once
        // pending work has run, is returned with the expanded item's content.
        AppHost.tapItem( list, item );
        AppHost.rows( list );
        AppHost.settle();
        return AppHost.rows( list );
    }

    /** Sets the form's day to the next such day of the week, at 07:00. */
    private static void day( Activity form, int dayOfWeek )
    {
        // Counting starts from tomorrow, so today is never chosen: on a Saturday, asking for
        // SATURDAY gives the Saturday a week later. Calendar's month is zero-based, as
        // DatePicker.updateDate expects.
        Calendar day = Calendar.getInstance();
        do
            day.add( Calendar.DAY_OF_MONTH, 1 );
        while( day.get( Calendar.DAY_OF_WEEK ) != dayOfWeek );
        form.findViewById( R.id.component_time_table_search_param_date ).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ( (DatePicker) dialog.findViewById( R.id.component_date_selector_date_picker ) ).updateDate( day.get( Calendar.YEAR ), day.get( Calendar.MONTH ),
                day.get( Calendar.DAY_OF_MONTH ) );
        ( (TimePicker) dialog.findViewById( R.id.component_date_selector_time_picker ) ).setHour( 7 );
        ( (TimePicker) dialog.findViewById( R.id.component_date_selector_time_picker ) ).setMinute( 0 );
        dialog.findViewById( R.id.component_date_selector_ok_button ).performClick();
    }

    private static Activity search( Activity form ) throws Exception
    {
        form.findViewById( R.id.component_time_table_search_param_search_button ).performClick();
        return AppHost.follow( form );
    }

    private static AdapterView<?> timetable( Activity results )
    {
        return results.findViewById( R.id.activity_time_table_search_result_stop_list_view );
    }

    @Test
    public void aStopShowsItsDeparturesForTheChosenDayAndALineItsStopsAndTimetable() throws Exception
    {
        Activity form = form();
        tap( selector( form, "Krak" ), "Kraków MDA" );
        day( form, Calendar.SATURDAY );
        Activity results = search( form );

        // On the Saturday, departures from the stop are grouped by destination city; expanding one
        // city lists its three times.
        assertEquals( List.of( List.of( "Tarnów" ), List.of( "Zakopane" ), List.of( "Katowice" ) ), AppHost.rows( timetable( results ) ) );
        assertEquals( List.of( "07:25", "10:55", "16:25" ), tap( timetable( results ), "Tarnów" ).get( 1 ) );

        form = fromMenu( results );
        // Searching "8" lists the line's entries. Tapping one expands the stops of its direction,
        // which fill rows 1 to 3, and one of them is then chosen.
        AdapterView<?> selector = selector( form, "8" );
        List<List<String>> line = tap( selector, "Kraków Rondo Mogilskie" );
        assertEquals( List.of( List.of( "Kraków Bronowice Małe" ), List.of( "Kraków Teatr Bagatela" ), List.of( "Kraków Rondo Mogilskie" ) ), line.subList( 1, 4 ) );
        AppHost.tapItem( selector, "Kraków Teatr Bagatela" );
        day( form, Calendar.SATURDAY );
        List<List<String>> rows = AppHost.rows( timetable( search( form ) ) );
        assertEquals( List.of( "Linia 8 » Kraków Rondo Mogilskie" ), rows.get( 0 ) );
        // The row starts with the nearest departures, then lists the times under each day range.
        assertEquals( List.of( "Najbliższe odjazdy", "06:24", "07:24", "Pn-Pt", "05:44", "06:14", "06:34", "06:54", "22:24", "So,Nd,Św", "06:24", "07:24" ), rows.get( 1 ) );
    }

    @Test
    public void departuresGoByDestinationCityAndTheCitiesPassedAndOnlyOnDaysTheirCoursesRun() throws Exception
    {
        Activity form = form();
        tap( selector( form, "Krak" ), "Kraków MDA" );
        day( form, Calendar.WEDNESDAY );
        // On a Wednesday the Zakopane group that Saturday showed is missing, since only courses
        // running that day count.
        assertEquals( List.of( List.of( "Tarnów" ), List.of( "Katowice" ) ), AppHost.rows( timetable( search( form ) ) ) );

        tap( selector( form, "Kato" ), "Katowice Sądowa" );
        List<String> tarnow = tap( timetable( search( form ) ), "Tarnów" ).get( 1 );
        // The expanded Tarnów group starts with the cities passed, then its departure times.
        assertEquals( "Przez: Kraków", tarnow.get( 0 ).trim() );
        assertEquals( List.of( "06:00", "09:30", "15:00" ), tarnow.subList( 1, tarnow.size() ) );
    }

    @Test
    public void dayRangesJoinThreeDaysInARowOrMoreListShorterRunsAndPutHolidaysLast()
    {
        List<EWSUrbanTimetableScheduleDay> days = List.of( EWSUrbanTimetableScheduleDay.HOLIDAY, EWSUrbanTimetableScheduleDay.MONDAY, EWSUrbanTimetableScheduleDay.TUESDAY,
                EWSUrbanTimetableScheduleDay.THURSDAY, EWSUrbanTimetableScheduleDay.FRIDAY, EWSUrbanTimetableScheduleDay.SATURDAY );
        // The days are given out of order with the holiday first. Monday and Tuesday are a run of
        // two, so they are listed singly; Thursday to Saturday join with "-"; the holiday comes
        // last.
        assertEquals( "Pn,Wt,Cz-So,Św", PWeekDaysRangeUtil.getRangesDescription( RuntimeEnvironment.getApplication(), days, null, "", "-", "," ) );
    }

    @Test
    public void aFavouriteLineStopOutlivesTheFormsCheckAndReopensItsLinesTimetable() throws Exception
    {
        Activity form = form();
        AdapterView<?> selector = selector( form, "8" );
        tap( selector, "Kraków Rondo Mogilskie" );
        AppHost.tapItem( selector, "Kraków Teatr Bagatela" );
        Activity results = search( form );
        // The search adds one history entry. Ticking favourite moves it from history to
        // favourites, leaving zero and one.
        TimeTableFavouritesStorage storage = EPApplication.getDataStore().getHistoryStorage().getTimeTableParams();
        assertEquals( 1, storage.getHistory().size() );
        results.findViewById( R.id.activity_time_table_search_favourite_checkbox_area ).performClick();
        assertEquals( List.of( 0, 1 ), List.of( storage.getHistory().size(), storage.getFavourites().size() ) );

        form = fromMenu( results );
        View favourites = form.findViewById( R.id.activity_connection_search_params_form_favourites );
        // The reopened form lists the favourite's stop and line, then the empty-history message.
        assertEquals( List.of( "Kraków Teatr Bagatela", "8 » Kraków Rondo Mogilskie", "Historia wyszukiwania: brak." ), AppHost.texts( favourites ) );
        // Tapping the favourite fills the form again. The results show the line's timetable with
        // both day ranges, followed by the other direction.
        AppHost.tap( favourites, "Kraków Teatr Bagatela" );
        List<List<String>> rows = AppHost.rows( timetable( search( form ) ) );
        assertEquals( List.of( "Linia 8 » Kraków Rondo Mogilskie" ), rows.get( 0 ) );
        assertTrue( rows.get( 1 ).toString(), rows.get( 1 ).containsAll( List.of( "Pn-Pt", "So,Nd,Św" ) ) );
        assertEquals( List.of( "Linia 8 » Kraków Bronowice Małe" ), rows.get( 2 ) );
    }

    @Test
    public void anEmptyStopFieldShowsTheFormsMessageAndAStopWithoutDeparturesTheEmptyTimetableMessage() throws Exception
    {
        Activity form = form();
        form.findViewById( R.id.component_time_table_search_param_search_button ).performClick();
        // An empty stop field shows the required-field text in a popup window and starts no
        // activity.
        TextView message = (TextView) Shadows.shadowOf( form.getApplication() ).getLatestPopupWindow().getContentView();
        assertEquals( form.getString( R.string.ep_val_field_requied ), message.getText().toString() );
        assertNull( Shadows.shadowOf( form ).getNextStartedActivity() );

        tap( selector( form, "Tarn" ), "Tarnów Mościce" );
        Activity results = search( form );
        // A stop with no departures opens the result screen with a dialog holding the
        // empty-timetable message.
        assertTrue( AppHost.texts( AppHost.dialog( results ) ).contains( results.getString( R.string.ep_str_time_table_empty_error ) ) );
    }
}
