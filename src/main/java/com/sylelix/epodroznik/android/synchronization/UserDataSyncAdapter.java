/*
 * Sync adapter that refreshes the logged-in user's payer data and holder list from the service.
 * When the app reports no logged-in user, it first asks the AccountManager for an auth token and
 * counts failures as auth or IO errors. It then runs synchronizeUserData. An interruption or a
 * failure caused by a network problem is counted as an IO error, and other exceptions go to the
 * empty onWebServiceException hook.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.webservice.client.NetProblemException;

import java.io.IOException;

/**
 * Klasa odpowiadająca za synchronizację podstawowych danych użytkownika.
 */
public class UserDataSyncAdapter extends AbstractThreadedSyncAdapter
{
    private static final String TAG = UserDataSyncAdapter.class
            .getCanonicalName();

    private IEPDataStore dataStore;

    private Context context;

    private boolean netProblem;

    @SuppressWarnings("deprecation")
	public UserDataSyncAdapter(Context context, boolean autoInitialize)
    {
        super(context, autoInitialize);
        dataStore = EPApplication.getDataStore(context);
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult)
    {
    	if(!EPApplication.isUserLoggedIn()){
	        try
	        {
	        	// Passing true lets the authenticator post a notification if credentials are
	        	// needed; the returned token is not used here.
	        	AccountManager.get(context).blockingGetAuthToken(account, "pl.majerbus.epodroznik", true);
	        }
	        catch(OperationCanceledException e){
	        	syncResult.stats.numAuthExceptions++;
	        } catch (AuthenticatorException e) {
	        	syncResult.stats.numAuthExceptions++;
	        } catch (IOException e) {
	        	syncResult.stats.numIoExceptions++;
			}
        }
        
        try
        {
        	// Reset on each run because this field is instance state that synchronizeUserData
        	// sets.
        	netProblem = false;
        	// Counted only when the sync reported failure and the failure was a network problem. A
        	// false result because no user is logged in, or because a step returned false, is not
        	// counted.
        	if (!synchronizeUserData() && netProblem)
        	{
        		syncResult.stats.numIoExceptions++;
        	}
        }
        catch (InterruptedException e)
        {
        	syncResult.stats.numIoExceptions++;
            onWebServiceException(e);
        }
    }

    /**
     * @return Czy udało się pobrać dane.
     * @throws InterruptedException
     */
    public boolean synchronizeUserData() throws InterruptedException
    {
        boolean serviceResponse = false;
        if (dataStore.isUserLogged())
        {
            try {
                // Short-circuit evaluation: the holder list is fetched only when the payer sync
                // returns true.
                serviceResponse = UserDataSynchronizer.synchronizePayer()
                        && UserDataSynchronizer.synchronizeHolderList();
            } catch (Exception e) {
                // An interruption is rethrown so onPerformSync can count it. Every other exception
                // is swallowed after recording whether it was a network problem.
                if (e instanceof InterruptedException)
                {
                    throw (InterruptedException) e;
                }
                netProblem = e instanceof NetProblemException;
                onWebServiceException(e);
            }
        }
        return serviceResponse;
    }

    /**
     * An empty hook that subclasses can override to react to failures.
     */
    public void onWebServiceException(Exception e)
    {

    }
}
