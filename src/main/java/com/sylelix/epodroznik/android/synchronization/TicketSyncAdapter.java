/*
 * Keeps the stored ticket reservations, per-ticket send data and watermark passwords in step with
 * the web service, as an Android sync adapter. onPerformSync reads the sync type from the extras
 * and runs one of three passes: a single-reservation sync, a sync of reservations changed since
 * the last sync date, or a retry pass over recorded errors. Each reservation is checked by
 * comparing checksums of local data with server compare data, so only data that differs is
 * fetched. Failures go into the sync error store with an attempt counter, and afterReservationSync
 * turns the retry sync on or off from what is left. The static syncLock serialises the sync paths
 * that take it, and the static tickCounter decides when a timed run does a full sync instead of a
 * retry pass.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.DisposableTicketsManagerActivity;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.EPTiReservationExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiSendTicketExceptioCause;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.ReservationSyncError;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.datamodel.TicketSendDataSyncError;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datamodel.WatermarkSyncError;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.datastore.ISyncErrorDataStore;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiWatermarkTicketException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationDataToCompare;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketDataToCompare;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermark;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermarkDataToCompare;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermarkParams;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermarkPassword;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import outer.ALog;

public class TicketSyncAdapter extends AbstractThreadedSyncAdapter
{
    /**
     * Extras keys for a targeted sync; when RESERVATION_ID is present the single-reservation path
     * runs whatever SYNC_TYPE says.
     */
    public static final String RESERVATION_ID = "RESERVATION_ID";
    public static final String TICKET_ID = "TICKET_ID";
    
    /**
     * SYNC_TYPE holds one of the three values below; any other value, or none, with no
     * RESERVATION_ID, makes onPerformSync do nothing.
     */
    public static final String SYNC_TYPE = "SYNC_TYPE";
    public static final String SYNC_TYPE_RESERVATION = "SYNC_TYPE_RESERVATION";
    public static final String SYNC_TYPE_FULL = "SYNC_TYPE_FULL";
    public static final String SYNC_TYPE_ERROR_REGET = "SYNC_TYPE_ERROR_REGET";

    private static final String TAG = "TicketSyncAdapter";
    
    /**
     * Counts completed runSync passes and is shared by every adapter instance in the process; a
     * pass is a full sync when it is a multiple of the configured full-sync tick.
     */
    private static long tickCounter = 0;
 
    /**
     * Monitor shared by runSync, syncReservation(long, Long) and msyncWatermark. Java monitors are
     * reentrant, so the nested watermark sync inside a locked reservation sync does not block its
     * own thread.
     */
    public static final Object syncLock = new Object();
 
    public TicketSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) 
    {
        super(context, autoInitialize, allowParallelSyncs);
    }
 
    @SuppressWarnings("deprecation")
	public TicketSyncAdapter(Context context, boolean autoInitialize) 
    {
        super(context, autoInitialize);
    }
 
    
	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
			SyncResult syncResult) 
	{
		Context context = getContext();
		// May be null when the caller set no type; the string comparisons below are written
		// constant-first so null simply matches nothing.
		String type = extras.getString(SYNC_TYPE);
		
		ALog.i(TAG, "type: " + type);
		
		
		// The reservation branch is checked first, so a bundle carrying both SYNC_TYPE_FULL and a
		// RESERVATION_ID runs only the single-reservation sync.
		if(SYNC_TYPE_RESERVATION.equals(type) || extras.containsKey(RESERVATION_ID))
		{
			runSyncReservation(extras, context);
		}
		else
		{
			if(SYNC_TYPE_FULL.equals(type))
				runSync(extras, context);
			else
				if (SYNC_TYPE_ERROR_REGET.equals(type))
				{
					runRegetSync(context);
				}
		}
	}

	private void runSyncReservation(Bundle extras, Context context)
	{
		// Bundle.getLong returns 0 when the key is absent, so a request that sets only
		// SYNC_TYPE_RESERVATION asks the server about reservation 0.
		long reservationId = extras.getLong(RESERVATION_ID);
		// A boxed Long stays null when no ticket is given, and null tells syncReservation to check
		// the whole reservation instead of one ticket.
		Long ticketId = null;
		if(extras.containsKey(TICKET_ID))
			ticketId = extras.getLong(TICKET_ID);
		
		ReservationSyncResult syncResult = syncReservation(reservationId, ticketId);
		// Notifies when the reservation was fetched again, which sets the counter to 1, whether or
		// not it was new on this device.
		afterReservationSync(context, syncResult.isHasWatermarks(), syncResult.getCounter()>0);
	}

	private void runSync(Bundle extras, Context context)
	{
		synchronized (syncLock)
		{
			IEPDataStore store = EPApplication.getDataStore();
			IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
			// Needs both a payer and a logged-in user; otherwise the pass only logs and leaves
			// tickCounter unchanged.
			if(store.getPayer() != null && store.isUserLogged())
			{
				PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
				Date now = new Date();
				// Start of the change window; it moves to now only after every changed reservation
				// has been processed.
				Date change = store.getTicketLastSynchrozniationDate();
				boolean manualSync = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);
				boolean hasWatermar = false;
				// Resetting the tick to 0 makes this pass a full sync, since 0 modulo any tick is
				// 0.
				if(extras.getBoolean("initialize", false))
					tickCounter = 0;

				int counter = 0;

				// Example with a full-sync tick of 4: passes with tickCounter 0, 4, 8 query the
				// server for changes, and 1, 2, 3 only retry recorded errors. A manual sync always
				// does the full query.
				if((tickCounter%DI.INSTANCE.getAppProperties().getFullSyncTick())==0 || manualSync)
				{
					try
					{
						List<PWSTiReservationDataToCompare> reservationDataToCompare = WebServiceHelper.getWebService().getChangedReservationTicketDataToCompare(change, now, userInfo);
						for (PWSTiReservationDataToCompare reservationData : reservationDataToCompare)
						{
							ALog.i(TAG, "reserwation: " + reservationData.getReservationId());
							// Checked before syncing, because syncReservation stores the
							// reservation, and only reservations new to this device add to the
							// notification count.
							boolean isNewReservation = store.getReservation(reservationData.getReservationId()) == null;
							ReservationSyncResult reservationSyncResult = syncReservation(reservationData);
							// Any single reservation whose watermarks were fetched again is enough
							// to refresh the watermark system afterwards.
							hasWatermar = hasWatermar || reservationSyncResult.isHasWatermarks();
							if(isNewReservation)
								counter += reservationSyncResult.getCounter();
						}
						
						store.setTicketLastSynchrozniationDate(now);
					}
					catch (Exception e)
					{
						ALog.e(TAG, e);
						// Returning here skips the tick increment, the date update and
						// afterReservationSync. The next timed pass is therefore full again and
						// asks for the same change window.
						return;
					}
					finally
					{
						// Runs on success and on the early return, so reservations stored before a
						// failure are still persisted.
						store.save();
					}
				}
				else
				{
					// The retry pass in reGet never reports watermarks, so hasWatermar stays false
					// on this branch.
					ReservationSyncResult syncResult = reGet(store, context, watermarksStore, userInfo);
					counter += syncResult.getCounter();
					hasWatermar = hasWatermar || syncResult.isHasWatermarks();
				}
				tickCounter++;
				// Manual syncs never notify; timed syncs notify only when a new reservation
				// arrived or a failed one was fetched again.
				afterReservationSync(context, hasWatermar, !manualSync && counter > 0);
			}
			else
			{
				ALog.i(TAG, "No users data");
	   		}
		}
	}

	private void runRegetSync(Context context)
	{
		// Takes no syncLock and does no login check, and goes straight to the retry pass.
		PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
		IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
		ReservationSyncResult syncResult = reGet(EPApplication.getDataStore(), context, watermarksStore, userInfo);
		afterReservationSync(context, syncResult.isHasWatermarks(), syncResult.getCounter()>0);
	}

	private void afterReservationSync(Context context, boolean hasWatermark, boolean notification)
	{
		IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
		// Watermark alarms and passwords are reloaded only when a sync actually fetched a
		// watermark again.
		if (hasWatermark)
		{
			// refresh the watermark system
			WatermarkUtils.refreshWatermarkSystem(context, watermarksStore.getWatermarkPasswords());
		}

		ISyncErrorDataStore syncErrorsStore = EPApplication.getSyncErrorsStore();

		// Only reservation errors keep the retry sync alive; send-data and watermark errors do not
		// switch it on here.
		if(syncErrorsStore.hasReservationErrors())
		{
			SyncUtils.turnONTicketRegetSync(context);
		}
		else
		{
			SyncUtils.turnOFFPeriodicSync(context);
		}

		// Runs after every sync, whether or not watermarks changed, so expired watermark data is
		// pruned on each pass.
		WatermarkUtils.removeExpiredWatermarksData(watermarksStore);
		
		// Builds the ticket notification from string resources; tapping it opens the disposable
		// tickets screen.
		if (notification)
		{
			String title = context.getString(R.string.ep_str_ticket_sync_notif_title);
	        String text = context.getString(R.string.ep_str_ticket_sync_notif_text);
	         
	        EPApplication.getNotificatonCenter().notify(ENotificationType.TICKET, title, text, R.drawable.logotyp_black_ep, DisposableTicketsManagerActivity.class);
		}
	}
	
	/**
	 * Returns true when any cause on any ticket in the fault names TICKET_NOT_COMMITED. Cause
	 * values are compared with the enum constant names as text.
	 */
	private boolean isReserwationNotCommitedException(PWSTiSendTicketsException sendTicketsException)
	{
		for (PWSTiSendTicketFaultData sendTicketFaultData : sendTicketsException.getData().getCausesForTickets())
		{
			for (PWSEnumParam cause : sendTicketFaultData.getCauses())
			{
				if(EPTiSendTicketExceptioCause.TICKET_NOT_COMMITED.name().equals(cause.getValue()))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Retry pass over recorded errors. First it handles send-data errors, then reservation errors,
	 * and its counter counts reservations fetched again successfully.
	 */
	private ReservationSyncResult reGet(IEPDataStore store, Context context, IWaterMarkStore watermarksStore, PWSUserInfo userInfo)
	{
		ISyncErrorDataStore errorsStore = EPApplication.getSyncErrorsStore();
		// A copy is iterated because the loop adds and removes entries in the same error store.
		ArrayList<TicketSendDataSyncError> sendDataErrorsCollection = new ArrayList<TicketSendDataSyncError>(errorsStore.getSendDataErrorsCollection());
		
		for (TicketSendDataSyncError ticketSendDataSyncError : sendDataErrorsCollection)
		{
			TicketDetailedReservation reservation = store.getReservation(ticketSendDataSyncError.getReservationId());
			// Send data is fetched only for reservations still stored and active; any other entry
			// is dropped, as there is nothing left to fetch for it.
			if(reservation!=null && TicketReservation.EReservationType.ACTIVE == TicketUtils.getReservationType(reservation))
			{
				try
				{
					PWSTiReservationId reservationId = new PWSTiReservationId(ticketSendDataSyncError.getReservationId());
					List<PWSTiSendNormalTicketData> sendTicketsDataByReservationId = WebServiceHelper.getWebService().getSendTicketsDataByReservationId(reservationId, false, userInfo);
					for (PWSTiSendNormalTicketData pwsTiSendNormalTicketData : sendTicketsDataByReservationId)
					{
						store.addTicketSendData(ticketSendDataSyncError.getReservationId(), 
												pwsTiSendNormalTicketData.getTicketLoginCode(), 
												pwsTiSendNormalTicketData);
					}
					
					// The whole reservation succeeded, so its one send-data error entry is
					// cleared.
					removeTicketSendDataSyncError(ticketSendDataSyncError.getReservationId());
				}
				catch (PWSTiSendTicketsException e)
				{
					// An uncommitted reservation has no send data yet, so the entry is dropped.
					// Any other send-tickets fault leaves the entry and its attempt count as they
					// were.
					if(isReserwationNotCommitedException(e))
					{	
						removeTicketSendDataSyncError(ticketSendDataSyncError.getReservationId());
					}
				}
				catch (Exception e)
				{
					// Any other failure raises the attempt count, and the entry is dropped once
					// the count would pass three.
					addSendDataSyncError(ticketSendDataSyncError.getReservationId());
				}
			}
			else
			{
				removeTicketSendDataSyncError(ticketSendDataSyncError.getReservationId());
			}
		}
		
		// Copied for the same reason as the send-data list above, because entries are removed or
		// re-added while iterating.
		ArrayList<ReservationSyncError> reservationsErrorsList = new ArrayList<ReservationSyncError>(errorsStore.getReservationsErrorsList());
		int counter = 0;
		for (ReservationSyncError reservationSyncError : reservationsErrorsList)
		{
			try
			{
				PWSTiReservationId reservationId = new PWSTiReservationId(reservationSyncError.getReservationId());
				// remove old reservation
				store.removeReservation(reservationSyncError.getReservationId());
				// The local copy has already been removed at this point. If this call throws, the
				// reservation stays absent until a later retry stores it.
				PWSTiDetailedReservation detailedReservation = WebServiceHelper.getWebService().getDetailedReservation(reservationId, userInfo);
				store.addReservation(detailedReservation);
				counter++;
				
				TicketDetailedReservation reservation = store.getReservation(reservationSyncError.getReservationId());
				// Driver send data is fetched only for active reservations whose error entry asks
				// for it; a failure there is recorded as a separate send-data error.
				if(reservation!=null && TicketReservation.EReservationType.ACTIVE == TicketUtils.getReservationType(reservation))
				{
					if(reservationSyncError.isNeedDriverData())
					{
						try
						{
							List<PWSTiSendNormalTicketData> sendTicketsDataByReservationId = WebServiceHelper.getWebService().getSendTicketsDataByReservationId(reservationId, false, userInfo);
							for (PWSTiSendNormalTicketData pwsTiSendNormalTicketData : sendTicketsDataByReservationId)
							{
								store.addTicketSendData(reservationSyncError.getReservationId(), pwsTiSendNormalTicketData.getTicketLoginCode(), pwsTiSendNormalTicketData);
							}
						}
						catch (PWSTiSendTicketsException e)
						{
							if(!isReserwationNotCommitedException(e))
							{
								addSendDataSyncError(reservationSyncError.getReservationId());
							}
						}
						catch (Exception e)
						{
							addSendDataSyncError(reservationSyncError.getReservationId());
						}
					}
				}
				// Reached even when the send-data step failed, because that failure now lives in
				// its own error entry.
				removeReservationSyncError(reservationSyncError.getReservationId());
			}
			catch (PWSTiReservationException e)
			{
				// A reservation the server reports as missing or rolled back is not retried; other
				// reservation faults keep the entry without raising its count.
				if(!isSignificantReservationException(e))
				{
					removeReservationSyncError(reservationSyncError.getReservationId());
				}
			}
			catch (Exception e)
			{
				// Keeps the driver-data flag, so the next retry fetches the same data again.
				addReservationSyncError(reservationSyncError.getReservationId(), reservationSyncError.isNeedDriverData());
			}
		}

		ReservationSyncResult result = new ReservationSyncResult();
		result.setCounter(counter);
		// Watermarks are never touched in this pass.
		result.setHasWatermarks(false);
		return result;
	}

	/**
	 * Returns false as soon as any cause is RESERVATION_NOT_EXISTS or RESERVATION_ROLLED_BACK.
	 * Otherwise it returns true, also for an empty cause list. Enum.valueOf throws
	 * IllegalArgumentException for a name that is not a constant.
	 */
	private boolean isSignificantReservationException(PWSTiReservationException e)
	{
		for (PWSEnumParam cause : e.getData().getCauses())
		{
			EPTiReservationExceptionCause epCause = EPTiReservationExceptionCause.valueOf(cause.getName());
			if(EPTiReservationExceptionCause.RESERVATION_NOT_EXISTS == epCause ||
				EPTiReservationExceptionCause.RESERVATION_ROLLED_BACK==epCause)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Only acts when a password is stored for the ticket. It cancels the alarm, deletes the image
	 * data, drops the password and then persists the password set.
	 */
	private static void removeWatermark(Context context, IWaterMarkStore watermarksStore, long ticketId) 
	{
		Watermark watermarkPassword = watermarksStore.getWatermarkPassword(ticketId);
		if (watermarkPassword != null)
		{
			WatermarkUtils.removeWatermarkAlarm(context, ticketId);
			watermarksStore.deleteWatermarkData(ticketId);
			watermarksStore.removeWatermarkPassword(ticketId);
			watermarksStore.saveWatermarkPasswords();
		}
	}
	
	/**
	 * Returns null when no ticket in the reservation has this id; the long is boxed so equals
	 * compares it with the Long id.
	 */
	private static Ticket findTicketInReservation(TicketDetailedReservation reservation, long ticketId)
	{
		for (Ticket ticket : reservation.getTickets())
		{
			if (ticket.getTicketId().equals(ticketId))
			{
				return ticket;
			}
		}
		
		return null;
	}

	/**
	 * Looks up the stored reservation and its ticket by id, then delegates to the Ticket overload.
	 */
	public static Watermark msyncWatermark(Context context, IEPDataStore store, IWaterMarkStore watermarksStore, PWSUserInfo userInfo, long reservationId, long ticketId) throws PWSLoginException, PWSTiWatermarkTicketException, IOException
	{
		TicketDetailedReservation reservation = store.getReservation(reservationId);
		Ticket ticket = findTicketInReservation(reservation, ticketId);
		
		return msyncWatermark(context, watermarksStore, userInfo, reservationId, ticket);
	}

	/**
	 * Replaces a ticket's watermark with a fresh one from the server. A result that still needs a
	 * refresh is recorded as a RESERVATION_SYNC error so the retry alarm fetches it again.
	 */
	public static Watermark msyncWatermark(Context context, IWaterMarkStore watermarksStore, PWSUserInfo userInfo, long reservationId, Ticket ticket) throws PWSLoginException, PWSTiWatermarkTicketException, IOException
	{
		synchronized (syncLock)
		{
			Watermark watermark = null;

			try
			{
				long ticketId = ticket.getTicketId();
				// remove old watermark
				removeWatermark(context, watermarksStore, ticketId);

				watermark = syncWatermark(watermarksStore, userInfo, reservationId, ticketId, ticket.getTicketLoginCode(), ticket.getConnectionDate(), ticket.getConnection().getFromStop().getStopName(), ticket.getConnection().getToStop().getStopName(), true);
				if(!watermark.getRequiresRefresh())
				{
					removeWatermarkSyncError(reservationId, ticket.getTicketId());
				}
				else
				{
					addWatermarkSyncError(reservationId, ticket.getTicketId(), WatermarkSyncError.EMarkerType.RESERVATION_SYNC);
				}
			}
			catch (PWSLoginException e)
			{
				addWatermarkSyncError(reservationId, ticket.getTicketId(), WatermarkSyncError.EMarkerType.EXCEPTION);
				throw e;
			}
			catch (PWSTiWatermarkTicketException e)
			{
				addWatermarkSyncError(reservationId, ticket.getTicketId(), WatermarkSyncError.EMarkerType.EXCEPTION);
				throw e;
			}
			catch (IOException e)
			{
				addWatermarkSyncError(reservationId, ticket.getTicketId(), WatermarkSyncError.EMarkerType.EXCEPTION);
				throw e;
			}

			return watermark;
		}
	}
		
	/**
	 * Fetches the watermark, stores its password record and image, and when the reveal time has
	 * already passed it fetches and confirms the key at once. allowRecursiveGet turns that
	 * immediate key fetch off.
	 */
	private static Watermark syncWatermark(IWaterMarkStore watermarksStore, PWSUserInfo userInfo, long reservationId, long ticketId, String ticketLoginCode, Date ticketConnectionDate, String sourceStopName, String targetStopName, boolean allowRecursiveGet) throws PWSLoginException, PWSTiWatermarkTicketException, IOException
	{
		// Taken before the network call, so the reveal check compares against the moment the sync
		// began.
		long syncStartTime = System.currentTimeMillis();
		PWSTiWatermarkParams pwsTiWatermarkParams = new PWSTiWatermarkParams();
		pwsTiWatermarkParams.setTicketId(ticketId);
		// No preferred width is sent in the request.
		pwsTiWatermarkParams.setPreferredWidth(null);
		PWSTiWatermark pwsTiWatermark = WebServiceHelper.getWebService().getWatermarkTicket(pwsTiWatermarkParams, userInfo);

		ALog.i(TAG, "" + pwsTiWatermark.toString());
		Watermark watermark = createWatermarkPass(reservationId, pwsTiWatermark, ticketConnectionDate, ticketId, ticketLoginCode, sourceStopName, targetStopName);
		watermarksStore.putWatermarkPassword(watermark);
		// The password record is persisted before the image is written; syncWatermarkKey later
		// checks keys against that image file.
		watermarksStore.saveWatermarkPasswords();

		watermarksStore.putTicketWatermarkData(ticketId, pwsTiWatermark.getContent());
		// if revalation date is in past try to get watermark key immediately
		if (allowRecursiveGet && WatermarkUtils.isWatermarkActive(watermark))
		{
			// Example: with a reveal time of 10:00, a sync starting at 10:05 fetches the key now.
			// One starting at 09:55 does not, and the key is left to syncWatermarkKey.
			if (syncStartTime >= watermark.getRevealDate().getTime())
			{
				String key = WebServiceHelper.getWebService().tryGetWatermarkTicketKey(ticketId, userInfo);
				watermark.setPass(key);
				watermarksStore.saveWatermarkPasswords();

				// Confirmation failures are swallowed inside confirmKey, so the stored key stays
				// even if the server was not told.
				confirmKey(ticketId, key, userInfo);
			}
		}
		
		return watermark;
	}

	/**
	 * Turns the server watermark into the stored record; the delete and cancel times depend on
	 * whether the critical SMS and password access dates are known.
	 */
	private static Watermark createWatermarkPass(long reservationId, PWSTiWatermark pwsTiWatermark, Date connectionDate, long ticketId, String loginCode, String sourceStopName, String targetStopName)
	{
		Date delDate;
		Date cancelDate;
		// When either date is missing, both times are set to the epoch start, which is earlier
		// than any current time.
		if (pwsTiWatermark.getCriticalSmsDispatchDate() == null || pwsTiWatermark.getPasswordAccesStartDate() == null)
		{
			delDate = new Date(0);
			cancelDate = new Date(0);
		}
		else
		{
			delDate = pwsTiWatermark.getExpiryDate();
			// Otherwise cancel follows the ticket's active threshold, worked out from its
			// connection date.
			cancelDate = new Date(TicketUtils.getActiveThresholdTimeInMillis(connectionDate));
		}
		
		Watermark wm = new Watermark();
		wm.setWatermarkId(pwsTiWatermark.getWatermarkId());
		wm.setTicketId(ticketId);
		wm.setRevealDate(pwsTiWatermark.getPasswordAccesStartDate());
		// Critical SMS dispatch counts as enabled when the server leaves the flag null, while a
		// null refresh flag counts as false.
		wm.setCriticalSmsEnabled(pwsTiWatermark.getCriticalSmsDispatchEnabled() == null ? true : pwsTiWatermark.getCriticalSmsDispatchEnabled());
		wm.setCriticalDate(pwsTiWatermark.getCriticalSmsDispatchDate());
		wm.setRequiresRefresh(pwsTiWatermark.getRequiresRefresh()!=null && pwsTiWatermark.getRequiresRefresh());
		if(pwsTiWatermark.getNextRefreshIntervalInSeconds()!=null)
		{
			// Seconds to milliseconds from now; for example, 300 gives a recreation time 300000 ms
			// after this call. With no interval the recreation date is not set.
			wm.setRecreationDate(new Date(System.currentTimeMillis() + pwsTiWatermark.getNextRefreshIntervalInSeconds().longValue()*1000L));
		}
		wm.setReservationId(reservationId);
		wm.setTicketLoginCode(loginCode);
		wm.setDeleteTime(delDate);
		wm.setCancelDate(cancelDate);
		wm.setTicketConnectionDate(connectionDate);
		wm.setSourceStopName(sourceStopName);
		wm.setTargetStopName(targetStopName);
		return wm;
	}
	
	/**
	 * Fetches the ticket's key and checks it against the stored image. On a mismatch it fetches
	 * the watermark again and then the key again, and it schedules an alarm when neither attempt
	 * matches.
	 */
	public static Watermark syncWatermarkKey(Context context, IWaterMarkStore watermarksStore, Watermark watermark, PWSUserInfo userInfo) throws PWSLoginException, PWSTiWatermarkTicketException, IOException
	{
		long ticketId = watermark.getTicketId();
		try
		{
			String key = WebServiceHelper.getWebService().tryGetWatermarkTicketKey(watermark.getTicketId(), userInfo);
			File watermarkImage = watermarksStore.getTicketWatermarkDataAsFile(ticketId);
			// A mismatch means the stored image is stale, so the watermark is replaced first and
			// the check runs on the new image file.
			if (!WatermarkUtils.checkPass(watermarkImage, key))
			{
				watermark = msyncWatermark(context, EPApplication.getDataStore(), watermarksStore, userInfo, watermark.getReservationId(), watermark.getTicketId());
				
				watermarkImage = watermarksStore.getTicketWatermarkDataAsFile(ticketId);
				if (!WatermarkUtils.checkPass(watermarkImage, key))
				{
					// The watermark was just regenerated, so the key is requested once more in
					// case it changed with it.
					key = WebServiceHelper.getWebService().tryGetWatermarkTicketKey(watermark.getTicketId(), userInfo);
					if (WatermarkUtils.checkPass(watermarkImage, key))
					{
						WatermarkUtils.putWatermarkPassword(context, watermarksStore, watermark, key);
					} else
					{
						WatermarkUtils.addWatermarkAlarm(context, watermark);						
						// Returns without confirming, since no key matched; the alarm retries
						// later.
						return watermark;
					}
				}
				else
				{
					WatermarkUtils.putWatermarkPassword(context, watermarksStore, watermark, key);
				}
			}
			else
			{
				WatermarkUtils.putWatermarkPassword(context, watermarksStore, watermark, key);
			}

			// Confirms only a key that matched the image and was stored.
			confirmKey(ticketId, key, userInfo);
			
			return watermark;
		}
		catch (PWSTiWatermarkTicketException e)
		{
			// KEY_NOT_AVAILABLE is matched against each cause value. It triggers a watermark
			// refresh and an alarm, and every other watermark fault is rethrown to the caller.
			boolean keynotAvailable = false;
			for(PWSEnumParam cause: e.getData().getCauses())
			{
				if("KEY_NOT_AVAILABLE".equals(cause.getValue()))
				{
					keynotAvailable = true;
					break;
				}
			}
			
			if(keynotAvailable)
			{
				watermark = msyncWatermark(context, EPApplication.getDataStore(), watermarksStore, userInfo, watermark.getReservationId(), watermark.getTicketId());
				WatermarkUtils.addWatermarkAlarm(context, watermark);
			}
			else
			{
				throw e;
			}
		}

		return watermark;
	}

	/**
	 * Builds the ticket id and password request objects and reports the delivered key to the
	 * server. Any exception is caught here, so callers never see a confirmation failure.
	 */
	public static void confirmKey(long ticketId, String key, PWSUserInfo userInfo)
	{
		// potwierdz pobranie hasla
		try
		{
			PWSTiTicketId ticketIdPWS = new PWSTiTicketId();
			ticketIdPWS.setId(ticketId);
			PWSTiWatermarkPassword watermarkPassword = new PWSTiWatermarkPassword();
			watermarkPassword.setPassword(key);

			WebServiceHelper.getWebService().confirmWatermarkPasswordDelivery(ticketIdPWS, watermarkPassword, userInfo);
		} catch (Exception e)
		{
		}
	}
	
	/**
	 * Attempt counting, with the same rule used by the other add methods. No entry starts at 0,
	 * and each further failure stores the previous count plus one. Counts 0 to 3 are kept, so the
	 * fifth failure computes 4 and removes the entry instead.
	 */
	private static void addWatermarkSyncError(long reservationId, long ticketId, WatermarkSyncError.EMarkerType markerType)
	{
		ALog.i(TAG, "overwriteWatermarkSyncError" + reservationId);
		ISyncErrorDataStore errorsStore = EPApplication.getSyncErrorsStore();
		int counter = 0;
		WatermarkSyncError watermarkSyncError = errorsStore.getWatermarkSyncError(reservationId, ticketId);
		if(watermarkSyncError!=null)
		{
			counter = watermarkSyncError.getAttemptCounter() + 1;
		}
		
		if(counter <= 3)
		{
			WatermarkSyncError syncError = new WatermarkSyncError(reservationId, ticketId, counter);
			syncError.setType(markerType);
			errorsStore.addWatermarkSyncError(syncError);
		}
		else
		{
			errorsStore.removeWatermarkSyncError(reservationId, ticketId);
		}

		// The retry alarm is scheduled even when the entry was just dropped for too many attempts.
		WatermarkRegetService.addRegetAlarm();
	}
	
	/**
	 * Same attempt counting as above, keyed only by reservation, and no alarm is scheduled.
	 */
	private static void addSendDataSyncError(long reservationId)
	{
		ALog.i(TAG, "addSendDataSyncError" + reservationId);
		ISyncErrorDataStore errorsStore = EPApplication.getSyncErrorsStore();
		int counter = 0;
		TicketSendDataSyncError syncError = errorsStore.getTicketSendDataSyncError(reservationId);
		if(syncError!=null)
		{
			counter = syncError.getAttemptCounter() + 1;
		}
		
		if(counter <= 3)
		{
			errorsStore.addTicketSendDataSyncError(new TicketSendDataSyncError(reservationId, counter));
		}
		else
		{
			errorsStore.removeTicketSendDataSyncError(reservationId);
		}
	}
	
	/**
	 * Same attempt counting; the driver-data flag of the newest failure replaces the stored one.
	 */
	private static void addReservationSyncError(long reservationId, boolean isNeedDriverData)
	{
		// zwieksz licznik
		ISyncErrorDataStore errorsStore = EPApplication.getSyncErrorsStore();

		int counter = 0;
		ReservationSyncError error = errorsStore.getReservationError(reservationId);
		if(error!=null)
		{
			counter = error.getAttemptCounter() + 1;
		}
		
		
		if(counter <= 3)
		{
			ALog.i(TAG, "addReservationSyncError for:" + reservationId + " restry: " + counter);
			errorsStore.addReservationError(new ReservationSyncError(reservationId, isNeedDriverData, counter));
		}
		else
		{
			errorsStore.removeReservationError(reservationId);
		}
	}
	
	/**
	 * Clears the error of one ticket; the one-argument overload below clears every watermark error
	 * of a reservation.
	 */
	public static void removeWatermarkSyncError(long reservationId, long ticketId)
	{
		// usun blad
		ISyncErrorDataStore errorsStore = EPApplication.getSyncErrorsStore();
		errorsStore.removeWatermarkSyncError(reservationId, ticketId);
	}

	private static void removeWatermarkSyncError(long reservationId)
	{
		// usun blad
		ISyncErrorDataStore errorsStore = EPApplication.getSyncErrorsStore();
		errorsStore.removeWatermarkSyncError(reservationId);
	}

	private static void removeTicketSendDataSyncError(long reservationId)
	{
		ISyncErrorDataStore errorsStore = EPApplication.getSyncErrorsStore();
		errorsStore.removeTicketSendDataSyncError(reservationId);
	}

	private static void removeReservationSyncError(long reservationId)
	{
		ISyncErrorDataStore errorsStore = EPApplication.getSyncErrorsStore();
		errorsStore.removeReservationError(reservationId);
	}
	
	/**
	 * Checks the whole reservation, with no ticket filter.
	 */
	public static ReservationSyncResult syncReservation(long reservationId)
	{
		return syncReservation(reservationId, null);
	}

	public static ReservationSyncResult syncReservation(long reservationId, Long ticketId)
	{
		synchronized (syncLock)
		{
			IEPDataStore store = EPApplication.getDataStore();
			// Done before the try, so a failure while reading the user is not turned into a result
			// but thrown to the caller.
			PWSUserInfo userInfo = DataModelConverter.convertUserInfo(store.getUser().getUserInfo());

			PWSTiReservationId reservationIdParam = new PWSTiReservationId(reservationId);
			try
			{
				PWSTiReservationDataToCompare reservationDataToCompare = WebServiceHelper.getWebService().getAllReservationDataToCompare(reservationIdParam, userInfo);
				// With a ticket id, all other tickets' entries are dropped from the compare data.
				// Only this ticket's send data and watermark are checked, while the reservation
				// checksum still covers all of it.
				if(ticketId != null)
				{
					Iterator<PWSTiTicketDataToCompare> iterator = reservationDataToCompare.getTicketsDataToCompare().iterator();

					while(iterator.hasNext())
					{
						PWSTiTicketDataToCompare next = iterator.next();
						if(!ticketId.equals(next.getTicketId()))
						{
							iterator.remove();
						}
					}
					
					Iterator<PWSTiWatermarkDataToCompare> iterator1 = reservationDataToCompare.getWatermarksDataToCompare().iterator();
					while(iterator1.hasNext())
					{
						if(!ticketId.equals(iterator1.next().getTicketId()))
							iterator1.remove();
					}
				}
				
				ReservationSyncResult result = syncReservation(reservationDataToCompare);
				if(result.isHasWatermarks())
				{
					IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
					// Refreshed here too because callers of this public method may not run
					// afterReservationSync.
					WatermarkUtils.refreshWatermarkSystem(EPApplication.getApplicationInstance().getApplicationContext(), watermarksStore.getWatermarkPasswords());
				}
				
				return result;
			}
			catch(Exception e)
			{
				// Any failure is wrapped into a result holding that one exception, so callers read
				// errors from the result instead of catching them.
				ReservationSyncResult result = new ReservationSyncResult();
				LinkedList<Exception> exceptions = new LinkedList<Exception>();
				exceptions.add(e);
				
				result.setExceptions(exceptions);
				return result;
			}
		}
	}
	
	/**
	 * Brings one reservation up to date in three stages, each gated by checksums: the reservation
	 * itself, then the send data of active tickets, then watermarks. Stage failures are gathered
	 * into the result's exception list.
	 */
	private static ReservationSyncResult syncReservation(PWSTiReservationDataToCompare reservationData)
	{
		AndroidTicketChecksumCalculator checksumCalculator = new AndroidTicketChecksumCalculator();
		ReservationSyncResult result = new ReservationSyncResult();

		IEPDataStore store = EPApplication.getDataStore();
		PWSUserInfo userInfo = DataModelConverter.convertUserInfo(store.getUser().getUserInfo());

		long reservationId = reservationData.getReservationId();
		PWSTiReservationId reservationIdParam = new PWSTiReservationId(reservationId);
		TicketDetailedReservation reservation = store.getReservation(reservationId);
		boolean isRollbacked = false;
		boolean isCommited;
		
		List<Exception> exceptions = new LinkedList<Exception>();
		// The full reservation is fetched when it is missing locally or when its local checksum
		// differs from the server's.
		if (reservation == null || checksumCalculator.checksum(reservation) != reservationData.getChecksum())
		{
			try
			{
				PWSTiDetailedReservation detailedReservation = WebServiceHelper.getWebService().getDetailedReservation(reservationIdParam, userInfo);
				
				// Removed only after a successful fetch, so a failed fetch keeps the old local
				// copy.
				store.removeReservation(reservationId);
				
				// A reservation with no inner reservation data counts as neither rolled back nor
				// committed.
				isRollbacked = (detailedReservation.getReservation()!=null && detailedReservation.getReservation().getRollbackDate() != null ) ? true : false;
				isCommited = (detailedReservation.getReservation()!=null && detailedReservation.getReservation().getCommitDate() != null ) ? true : false;	

				// A rolled-back reservation is removed and not stored again, but still counts as
				// one change.
				if(!isRollbacked)
					store.addReservation(detailedReservation);
				result.setCounter(1);
				removeReservationSyncError(reservationId);

				// Uncommitted or rolled-back reservations have no tickets to serve, so their
				// pending send-data and watermark errors are cleared and syncing stops here.
				if(isRollbacked || !isCommited)
				{
					// nie ma co robic bo rezerwacja nie byla zatwierdzona lub zostala wycofana
					// dodatkowo rezerwacja musiala byc naprawiona
					// sa bledy ktore na pewno mozna usunac, inne moga pozostac
					removeTicketSendDataSyncError(reservationId);
					removeWatermarkSyncError(reservationId);
					return result;
				}
			}
			catch (Exception e)
			{
				exceptions.add(e);
				// blad przy refreshu reservation
				// w tym miejscu mamy 2 przypadki 1- nie udalo sie pobrac, 2- udalo sie uzyskac informacje, ze to wycofana rezerwacja
				// dla nas te przypadki sa takie same dlatego jest tylko wymienione w komentarzu
				if(!isRollbacked)
				{
					ALog.e(TAG, e, "reservationError: " + reservationId);
					// jesli to nie byla wycofana rezerwacja, to dodaj do listy bledow przy refreshu reservation 
					addReservationSyncError(reservationId, true);
				}
				
				// nie udalo sie pobrac po refreshu reservation wiec nie ma nic dalej do roboty
				result.setExceptions(exceptions);
				return result;
			}

			// reload the freshly stored reservation
			reservation = store.getReservation(reservationId);
		}
		else
		{
			// Checksums match, so the flags come from the local copy and no fetch is made.
			isRollbacked = reservation.getRollbackDate() != null ? true : false;
			isCommited = reservation.getCommitDate() != null ? true : false;
			
			ALog.i(TAG, "isRollbacked: " + isRollbacked + " isCommited: " + isCommited);

			// Matching checksums mean the reservation is in sync, so any pending reservation error
			// is stale.
			removeReservationSyncError(reservationId);
			
			if(isRollbacked || !isCommited)
			{
				// nie ma co robic bo rezerwacja byla rollowana lub nie byla zatwierdzona
				removeTicketSendDataSyncError(reservationId);
				removeWatermarkSyncError(reservationId);
				return result;
			}
		}
		
		List<PWSTiTicketDataToCompare> ticketsDataToCompare = reservationData.getTicketsDataToCompare();
		if (reservation != null && ticketsDataToCompare!=null && !ticketsDataToCompare.isEmpty())
		{
			for (PWSTiTicketDataToCompare ticketDataToCompare : reservationData.getTicketsDataToCompare())
			{
				Ticket ticket = findTicketInReservation(reservation, ticketDataToCompare.getTicketId());
				// Tickets missing from the local reservation are skipped; see
				// ticketNeetSendingData for when data is fetched.
				if (ticket != null && ticketNeetSendingData(store, checksumCalculator, ticket, reservation.getReservation().getId(), ticketDataToCompare))
				{
					PWSTiTicketId ticketIdPWS = new PWSTiTicketId();
					ticketIdPWS.setId(ticketDataToCompare.getTicketId());
					
					try
					{
						PWSTiSendNormalTicketData pwsTiSendData = WebServiceHelper.getWebService().getSendTicketsDataByTicketId(ticketIdPWS, false, userInfo);
						store.addTicketSendData(reservationId, pwsTiSendData.getTicketLoginCode(), pwsTiSendData);
						// The error entry is per reservation, so one ticket's success clears the
						// entry for the whole reservation.
						removeTicketSendDataSyncError(reservationId);
					}
					catch (Exception e)
					{
						exceptions.add(e);
						addSendDataSyncError(reservationId);
					}
				}
			}
		}

		IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
		Context context = EPApplication.getApplicationInstance().getApplicationContext();
		List<PWSTiWatermarkDataToCompare> watermarksDataToCompare = reservationData.getWatermarksDataToCompare();
		if (watermarksDataToCompare != null && !watermarksDataToCompare.isEmpty())
		{
			for (PWSTiWatermarkDataToCompare watermarkDataToCompare : watermarksDataToCompare)
			{
				long ticketId = watermarkDataToCompare.getTicketId();

				// Read again for each watermark, and only active reservations get watermarks.
				TicketDetailedReservation submittedReservation = store.getReservation(reservationId);
				if (submittedReservation != null && TicketReservation.EReservationType.ACTIVE == TicketUtils.getReservationType(submittedReservation))
				{
					Watermark watermark = watermarksStore.getWatermarkPassword(ticketId);
					// Part of the local checksum, so a stored password without its image content
					// gives a mismatch and a fresh fetch.
					boolean hasWatermarkPass = WatermarkRegetService.isWatermarkContentReady(watermarksStore, ticketId);
					
					if (watermark == null || checksumCalculator.checksum(watermark, hasWatermarkPass) != watermarkDataToCompare.getChecksum())
					{
						try
						{
							msyncWatermark(context, store, watermarksStore, userInfo, reservationId, ticketId);
							// Set only after a successful fetch; failed watermarks do not trigger
							// a watermark system refresh.
							result.setHasWatermarks(true);
						}
						catch (Exception e)
						{
							exceptions.add(e);
							ALog.e(TAG, e);
						}
					}
				}
			}
		}
		
		// Left unset when nothing failed, so callers can tell a clean sync from one with errors.
		if(!exceptions.isEmpty())
			result.setExceptions(exceptions);

		return result;
	}
	
	/**
	 * Send data is needed only for an active ticket, and then only when the ticket's checksum
	 * changed or no send data is stored for its login code. Example: an active ticket with
	 * matching checksum but no stored data gives true, and an inactive ticket gives false whatever
	 * the checksum.
	 */
	private static boolean ticketNeetSendingData(IEPDataStore store, AndroidTicketChecksumCalculator checksumCalculator, Ticket ticket, long reservationId, PWSTiTicketDataToCompare pwsTicketDataToCompare)
	{
		NormalTicketData sendedTicketData = store.getTicketSendData(reservationId, ticket.getTicketLoginCode());
		ETicketStatus ticketState = TicketUtils.getTicketType(ticket);
		boolean checkSumChanged = (checksumCalculator.checksum(ticket) != pwsTicketDataToCompare.getChecksum());
		
		return ticketState==ETicketStatus.ACTIVE && (checkSumChanged || sendedTicketData==null);
	}
}
