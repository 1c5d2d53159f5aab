/*
 * Robolectric tests that drive the app from its boot screen, each against a server started before
 * the test by AppHost.startServer. Three tests launch BootActivity with a MAIN intent and check
 * which screen comes next: the connection search after a first run, the login screen on a later
 * run with no user, and the search screen again after a stack-reset intent. Another test walks the
 * header's quick-action menu through each main screen. The last calls the web-service proxy
 * directly and checks both its normal answers and the exceptions its faults turn into.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.sylelix.epodroznik.android.common.ActivityUtils;
import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.IWebService;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSApplicationInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSClientStatus.EWsClientStatus;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUser;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.ELoginFault;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrder;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderForPlace;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderForTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderForTicketPerConn;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderWithCustomerData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickId;

import epserver.host.AppHost;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith( RobolectricTestRunner.class )
public class StartTest
{
    /**
     * Each test starts the server first, because the activities and the proxy calls below reach
     * it.
     */
    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
    }

    @Test
    public void firstRunSignsInTheDefaultUserAndOpensTheMainScreen() throws Exception
    {
        // This test leaves the first-run flag as it is, unlike the next one, so BootActivity takes
        // its first-run path and signs in the default user by itself.
        Activity boot = AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );

        // AppHost.follow returns the activity that boot started, and here it has to be the
        // connection search screen.
        Activity main = AppHost.follow( boot );
        assertTrue( main instanceof ConnectionSearchParamsActivity );
        UserInfo user = EPApplication.getDataStore().getUser().getUserInfo();
        // The signed-in user has to be the default user named in the app properties.
        assertEquals( DI.INSTANCE.getAppProperties().getDefaultUserName(), user.getName() );
        // The password is only checked for its length, which is a fixed 73 characters.
        assertEquals( 73, user.getPassword().length() );
        // Boot clears the flag, so every later start takes the path tested next.
        assertFalse( EPSharedPreferences.isFirstRun() );
        // The search button's label among the screen's texts shows that the main layout was
        // actually built.
        assertTrue( AppHost.texts( main ).contains( main.getString( R.string.ep_str_button_search ) ) );
    }

    @Test
    public void laterRunWithoutAUserAsksForLoginAndGoesOnWhenItSucceeds() throws Exception
    {
        // With the first run marked as done and no user stored, boot asks for a login instead of
        // signing in the default user.
        EPSharedPreferences.setFirstRun( false );
        Activity boot = AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );

        // Boot starts LoginActivity for a result, which is read from Robolectric's queue of
        // started activities.
        Intent login = Shadows.shadowOf( boot ).getNextStartedActivityForResult().intent;
        assertEquals( LoginActivity.class.getName(), login.getComponent().getClassName() );
        // Handing back RESULT_OK acts as a successful login, and boot then has to start the search
        // screen.
        Shadows.shadowOf( boot ).receiveResult( login, Activity.RESULT_OK, null );
        assertEquals( ConnectionSearchParamsActivity.class.getName(),
                Shadows.shadowOf( boot ).getNextStartedActivity().getComponent().getClassName() );
    }

    @Test
    public void aStackResetBroughtToTheStartOpensTheMainScreenAgain() throws Exception
    {
        // A normal start comes first, so the search screen has already been opened once before the
        // reset.
        Activity boot = AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );
        AppHost.follow( boot );
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pause, new intent, resume is the order in which the framework delivers an intent to an
        // activity that is brought back to the front, here with RESET_STACK set to true.
        instrumentation.callActivityOnPause( boot );
        instrumentation.callActivityOnNewIntent( boot, new Intent( boot, BootActivity.class ).putExtra( ActivityUtils.RESET_STACK, true ) );
        instrumentation.callActivityOnResume( boot );

        // Boot has to stay alive rather than finish, and open the search screen once more.
        assertFalse( boot.isFinishing() );
        assertEquals( ConnectionSearchParamsActivity.class, AppHost.follow( boot ).getClass() );
    }

    @Test
    public void headerMenuOpensEachMainScreen() throws Exception
    {
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        // The two arrays run in parallel: the i-th menu item has to open the i-th screen, and the
        // last item leads back to the connection search.
        int[] items = { R.id.header_quick_action_time_tables, R.id.header_quick_action_tickets, R.id.header_quick_action_moneybox,
                R.id.header_quick_action_my_account, R.id.header_quick_action_settings, R.id.header_quick_action_about,
                R.id.header_quick_action_connection_searching };
        Class<?>[] screens = { TimeTableSearchParamsActivity.class, DisposableTicketsManagerActivity.class, MoneyBoxActivity.class,
                MyAccountActivity.class, SettingsActivity.class, AboutActivity.class, ConnectionSearchParamsActivity.class };
        for( int i = 0; i < items.length; i++ )
        {
            // In each round the menu is opened again and the item is looked up in the latest popup
            // window, which is the one just shown.
            main.findViewById( R.id.quickActionButton ).performClick();
            Shadows.shadowOf( main.getApplication() ).getLatestPopupWindow().getContentView().findViewById( items[ i ] ).performClick();
            // Following main gives the activity that the item's click started from the search
            // screen.
            Activity screen = AppHost.follow( main );
            assertEquals( screens[ i ], screen.getClass() );
        }
    }

    @Test
    public void serverAnswersBeansAndFaultsThroughTheProxy() throws Exception
    {
        // These calls go through the app's web-service proxy to the running server, without any
        // activity.
        IWebService ws = WebServiceHelper.getWebService();
        PWSUserInfo defaultUser = DataModelConverter.convertUserInfo( UserProfileManager.getDefaultUser().getUserInfo() );
        // The same default user gets VALID for application version 1.0 and NOT_SUPPORTED for 0.9.
        assertEquals( EWsClientStatus.VALID, ws.getClientStatus( new PWSApplicationInfo( "ep", "1.0" ), defaultUser ).getStatus() );
        assertEquals( EWsClientStatus.NOT_SUPPORTED, ws.getClientStatus( new PWSApplicationInfo( "ep", "0.9" ), defaultUser ).getStatus() );

        try
        {
            // A wrong password has to come back as a PWSLoginException carrying the
            // INCORRECT_CREDENTIAL fault, not as a returned user.
            ws.login( "jan.kowalski@example.com", "wrong" );
            fail( "logged in with a wrong password" );
        }
        catch( PWSLoginException e )
        {
            assertEquals( ELoginFault.INCORRECT_CREDENTIAL, e.getData().getFault() );
        }
        PWSUser user = ws.login( "jan.kowalski@example.com", "Podroz2026" );
        assertEquals( "Jan Kowalski", user.getUserInfo().getUsername().getFullName() );

        PWSTiStickId stick = new PWSTiStickId(); // a free ticket (sale.json's tariff 3) on course 102, Katowice Sądowa – Kraków Bronowice
        stick.setFromRouteId( 10200L );
        stick.setToRouteId( 10201L );
        // The order is nested as customer data, then order, then its tickets; each ticket holds
        // its rides per connection, which are identified by the stick, and its places, here one
        // empty place.
        PWSTiOrderForTicketPerConn ride = new PWSTiOrderForTicketPerConn();
        ride.setStickId( stick );
        PWSTiOrderForTicket ticket = new PWSTiOrderForTicket();
        ticket.setPriceId( 3L );
        ticket.setGoDate( new Date() );
        ticket.setOrdersPerConnection( new PListImpl<PWSTiOrderForTicketPerConn>() );
        ticket.getOrdersPerConnection().add( ride );
        ticket.setPlaces( new PListImpl<PWSTiOrderForPlace>() );
        ticket.getPlaces().add( new PWSTiOrderForPlace() );
        PWSTiOrderWithCustomerData order = new PWSTiOrderWithCustomerData();
        order.setOrder( new PWSTiOrder() );
        order.getOrder().setTickets( new PListImpl<PWSTiOrderForTicket>() );
        order.getOrder().getTickets().add( ticket );
        // The reservation id that makeOrder returns is the one that gets confirmed and read back
        // below.
        PWSTiReservationId id = ws.makeOrder( order, user.getUserInfo() ).getId();
        ws.confirmZeroPayment( id, user.getUserInfo() ); // void: answered 204
        // The commit date of the detailed reservation shows that the zero payment was confirmed.
        assertNotNull( ws.getDetailedReservation( id, user.getUserInfo() ).getReservation().getCommitDate() );
        try
        {
            // Adding 1000 to the id gives a reservation that this test never made, and its fault
            // has to arrive as an exception whose first cause is RESERVATION_NOT_EXISTS.
            ws.confirmZeroPayment( new PWSTiReservationId( id.getId() + 1000 ), user.getUserInfo() );
            fail( "confirmed an unknown reservation" );
        }
        catch( PWSTiReservationException e )
        {
            assertEquals( "RESERVATION_NOT_EXISTS", e.getData().getCauses().get( 0 ).getName() );
        }
        // The first logout ends the session and returns true, and the second finds nothing to end
        // and returns false.
        assertTrue( ws.logout( user.getUserInfo() ) );
        assertFalse( ws.logout( user.getUserInfo() ) );
    }
}
