/*
 * Checks how payer and holder data move between the device and the server. Each test starts the
 * server and logs in through the web service. The user info from that login is used for
 * server-side setup and checks. One test covers sign-in bringing data down, synchronizeUserData
 * reconciling holders added on the device and removed on the server, and the sync adapter fetching
 * a payer change. The other shows that without a payer nothing syncs.
 */
package com.sylelix.epodroznik.android.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SyncResult;
import android.os.Bundle;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.webservice.IWebService;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolderForTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;

import epserver.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class UserDataSynchronizerTest
{
    private static final String LOGIN = "jan.kowalski@example.com", PASSWORD = "Podroz2026";

    private IWebService ws;
    private PWSUserInfo jan;

    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
        ws = WebServiceHelper.getWebService();
        // The account's user info is the user argument for each direct web service call in the
        // tests.
        jan = ws.login( LOGIN, PASSWORD ).getUserInfo();
    }

    /**
     * The holder data object is set before its forename and surname are filled, since the setters
     * are called on it.
     */
    private static PWSTiHolder holder( String forename )
    {
        PWSTiHolder holder = new PWSTiHolder();
        holder.setHolderData( new PWSTiHolderForTicket() );
        holder.getHolderData().setForename( forename );
        holder.getHolderData().setSurname( "Kowalska" );
        return holder;
    }

    @Test
    public void signInBringsTheServersPayerAndHoldersAndLaterSyncsSendAndFetchChanges() throws Exception
    {
        PWSTiPayer payer = new PWSTiPayer();
        payer.setForename( "Jan" );
        ws.createPayer( payer, jan );
        // The server's id for the new holder is kept so the test can remove that holder later.
        Long ewa = ws.createHolder( holder( "Ewa" ), jan );

        new UserProfileManager().switchToRegisterdUser( new LoginTask( LOGIN, PASSWORD ).call() );
        IEPDataStore store = EPApplication.getDataStore();
        assertEquals( "Jan", store.getPayer().getForename() );
        assertEquals( "Ewa", store.getHoldersList().get( 0 ).getForename() );

        Holder ola = new Holder(); // added on the device, not yet on the server
        ola.setForename( "Ola" );
        store.addHolder( ola );
        // The server drops Ewa while Ola exists only on the device.
        ws.removeHolder( ewa, jan );
        assertTrue( UserDataSynchronizer.synchronizeUserData() );
        // After the sync, only Ola is left locally and she has a server id; on the server, the
        // first holder is Ola.
        assertEquals( 1, store.getHoldersList().size() );
        assertNotNull( store.getHoldersList().get( 0 ).getId() );
        assertEquals( "Ola", ws.getHolders( null, jan ).get( 0 ).getHolderData().getForename() );

        payer.setForename( "Janek" ); // changed elsewhere: the sync adapter, as the system's sync runs it, fetches it
        ws.updatePayerData( payer, jan );
        // The adapter is called the way the system's sync would call it, with no account or
        // provider client and with empty extras.
        new UserDataSyncAdapter( EPApplication.getApplicationInstance(), false ).onPerformSync( null, new Bundle(),
                UserDataSynchronizationConst.USER_DATA_AUTHORITY, null, new SyncResult() );
        assertEquals( "Janek", store.getPayer().getForename() );
    }

    @Test
    public void withoutPayerDataNeitherPayerNorHoldersSync() throws Exception
    {
        // No payer was created on the server, so the store has none after sign-in.
        new UserProfileManager().switchToRegisterdUser( new LoginTask( LOGIN, PASSWORD ).call() );
        Holder ola = new Holder();
        ola.setForename( "Ola" );
        EPApplication.getDataStore().addHolder( ola );

        // The sync reports false. Ola's id stays null and the server's holder list stays empty, so
        // holders were not sent either.
        assertFalse( UserDataSynchronizer.synchronizeUserData() );
        assertEquals( null, EPApplication.getDataStore().getPayer() );
        assertEquals( null, ola.getId() );
        assertTrue( ws.getHolders( null, jan ).isEmpty() );
    }
}
