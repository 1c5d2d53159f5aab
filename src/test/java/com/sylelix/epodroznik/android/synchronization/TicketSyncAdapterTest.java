/*
 * Robolectric tests of TicketSyncAdapter's reservation sync. Before each test a server is started,
 * two tickets are bought on it for the user, and that user is signed in through the app. The
 * fields hold the bought reservation, its id, the app's data store and the user converted for
 * web-service calls. The tests check these cases: a sync fetches only when the server's checksum
 * differs from the stored copy, it refetches after a ticket's date changes, and it drops a
 * rolled-back reservation. A changed reservation that can't be fetched stays stored, and a
 * watermark key not yet given stays unset with an alarm scheduled.
 */
package com.sylelix.epodroznik.android.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.BootActivity;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationDataToCompare;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicket;

import epserver.host.AppHost;
import epserver.host.TicketsHost;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith( RobolectricTestRunner.class )
public class TicketSyncAdapterTest
{
    /**
     * The tests change this reservation's dates directly to change what the server answers for it.
     */
    private PWSTiDetailedReservation bought;
    private long id;
    private IEPDataStore store;
    private PWSUserInfo user;

    @Before
    public void signInWithTwoBoughtTickets() throws Exception
    {
        AppHost.startServer();
        bought = TicketsHost.buyTwoTickets( "jan.kowalski@example.com", "Podroz2026" );
        id = bought.getReservation().getId().getId();
        // Boot is launched so the app is set up before LoginTask runs and the profile switches to
        // the user.
        AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );
        new UserProfileManager().switchToRegisterdUser( new LoginTask( "jan.kowalski@example.com", "Podroz2026" ).call() );
        store = EPApplication.getDataStore();
        user = DataModelConverter.convertUserInfo( store.getUser().getUserInfo() );
    }

    @Test
    public void syncFetchesWhatTheServersChecksumsSayChangedAndDropsARolledBackReservation() throws Exception
    {
        // The first sync updates because the store has no copy yet, and afterwards the stored
        // copy's checksum equals the server's.
        assertTrue( TicketSyncAdapter.syncReservation( id ).isReservationUpdated() );
        assertEquals( WebServiceHelper.getWebService().getAllReservationDataToCompare( new PWSTiReservationId( id ), user ).getChecksum().longValue(),
                new AndroidTicketChecksumCalculator().checksum( store.getReservation( id ) ) );
        for( PWSTiTicket ticket : bought.getTickets() )
        {
            // Each ticket's send data and watermark password have to be stored by that sync.
            assertNotNull( store.getTicketSendData( id, ticket.getTicketLoginCode() ) );
            assertNotNull( EPApplication.getWatermarksStore().getWatermarkPassword( ticket.getTicketId() ).getPass() );
        }
        // A second sync with unchanged checksums fetches nothing.
        assertFalse( TicketSyncAdapter.syncReservation( id ).isReservationUpdated() );

        PWSTiTicket jans = bought.getTickets().get( 0 );
        // 86400000 ms is one day, so the first ticket moves to the same time on the next day.
        Date later = new Date( jans.getConnectionDate().getTime() + 86400000L );
        WebServiceHelper.getWebService().changeTicketConnectionDate( jans.getTicketId(), new Timestamp( later.getTime() ), user );
        // A sync naming that ticket fetches the change, and a stored ticket then carries the later
        // date.
        assertTrue( TicketSyncAdapter.syncReservation( id, jans.getTicketId() ).isReservationUpdated() );
        assertTrue( store.getReservation( id ).getTickets().stream().anyMatch( t -> t.getConnectionDate().equals( later ) ) );

        // With a rollback date set, the next sync removes the reservation from the store.
        bought.getReservation().setRollbackDate( new Date() ); // the server rolled the order back
        TicketSyncAdapter.syncReservation( id );
        assertNull( store.getReservation( id ) );
    }

    @Test
    public void aChangedReservationThatCantBeFetchedStaysStored() throws Exception
    {
        TicketSyncAdapter.syncReservation( id );
        PWSTiReservationDataToCompare changed = WebServiceHelper.getWebService().getAllReservationDataToCompare( new PWSTiReservationId( id ), user );
        // The checksum plus one differs from the stored copy, the server URL is pointed at port 9
        // on the local host, and resetInstance makes the helper use that new URL.
        changed.setChecksum( changed.getChecksum() + 1 ); // the server's copy changed, and then the server can't be reached
        EPApplication.getSettingsStoreInstance().setDebugServerUrl( "http://127.0.0.1:9/" );
        WebServiceHelper.resetInstance();
        // The overload that takes the compare data directly is called through reflection.
        ReflectionHelpers.callStaticMethod( TicketSyncAdapter.class, "syncReservation", ReflectionHelpers.ClassParameter.from( PWSTiReservationDataToCompare.class, changed ) );
        // Both tickets are still stored after the failed fetch.
        assertEquals( 2, store.getReservation( id ).getTickets().size() );
    }

    @Test
    public void aKeyNotYetGivenLeavesTheWatermarkLockedWithAnAlarm() throws Exception
    {
        // 3600000 ms is one hour, so the key is not due yet when the sync runs.
        bought.getReservation().setPaymentDate( new Date( System.currentTimeMillis() + 3600000L ) ); // the server gives the key an hour on
        TicketSyncAdapter.syncReservation( id );
        IWaterMarkStore watermarks = EPApplication.getWatermarksStore();
        Context context = EPApplication.getApplicationInstance();
        // The second ticket's watermark is stored without a password.
        Watermark locked = watermarks.getWatermarkPassword( bought.getTickets().get( 1 ).getTicketId() );
        assertNull( locked.getPass() );

        AlarmManager alarms = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
        // Removing the alarm of every watermark empties the schedule, so any alarm found
        // afterwards was set by syncWatermarkKey, which must also leave the password unset.
        for( Watermark w : watermarks.getWatermarkPasswords() )
            WatermarkUtils.removeWatermarkAlarm( context, w.getTicketId() );
        assertTrue( Shadows.shadowOf( alarms ).getScheduledAlarms().isEmpty() );
        assertNull( TicketSyncAdapter.syncWatermarkKey( context, watermarks, locked, user ).getPass() );
        assertFalse( Shadows.shadowOf( alarms ).getScheduledAlarms().isEmpty() );
    }
}
