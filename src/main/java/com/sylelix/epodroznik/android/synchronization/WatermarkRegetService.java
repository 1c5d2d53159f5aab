package com.sylelix.epodroznik.android.synchronization;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datamodel.WatermarkSyncError;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.datastore.ISyncErrorDataStore;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;
import com.sylelix.epodroznik.android.utils.PendingIntentFlagsSupplier;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.client.NetProblemException;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import outer.ALog;

/**
 * Servis wykonuje ponawianie pobrania clesza dla watermarków przekazanych z
 * błędami
 */
public class WatermarkRegetService extends IntentService {

	private static final String TAG = "WatermarkRegetService"; 

	/**
	 * Repeat period of the reget alarm. Five of these ticks make the five-minute cycle used by
	 * regetAlarmTick.
	 */
	private static final int INTERVAL = 60 * 1000; // milis
	public static String TICKETS_WATERMARK_REGET_ACTION = "TICKETS_WATERMARK_REGET_ACTION";
	/**
	 * This is static, so it lives only as long as the process. After a restart the count starts
	 * again from 0.
	 */
	private static long tickCounter = 0;

	public WatermarkRegetService() {
		super("WatermarkRegetService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Both early returns skip shutdownAlarm, so the repeating alarm keeps firing and the queue
		// is retried on a later tick.
		if (UserProfileManager.isRegisteredUser() == false)
		{
			return;
		}
		if (EPApplication.getApplicationInstance().isInternetConnected() == false)
		{
			return;
		}

		// Counted only after the checks above, so ticks spent offline or unregistered don't
		// advance the five-minute cycle.
		tickCounter++;

		ALog.i("Uruchomiono alarm regeta watermarków", "start" + tickCounter);

		IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
		ISyncErrorDataStore syncErrorsStore = EPApplication.getSyncErrorsStore();
		IEPDataStore dataStore = EPApplication.getDataStore();
		PWSUserInfo info = DataModelConverter.convertUserInfo(dataStore.getUser().getUserInfo());
		// With 60 s ticks this is true on ticks 5, 10, 15 and so on. Ordinary entries are retried
		// every fifth tick, while RESERVATION_SYNC entries are retried on every tick.
		boolean regetAlarmTick = tickCounter % 5 == 0; //czynność co 5 minut
		boolean anyWatermarkSyncPerformed = false;

		for (WatermarkSyncError wse : syncErrorsStore.getWatermarkSyncErrorsSet())
		{
			// Checked per entry so that a connection lost mid-loop stops the work. Entries not yet
			// visited stay queued for the next tick.
			if (EPApplication.getApplicationInstance().isInternetConnected() == false)
			{
				break;
			}
			ALog.i("Uruchomiono alarm regeta watermarków", "przetwarzanie" + wse);

			if (regetAlarmTick ||
							WatermarkSyncError.EMarkerType.RESERVATION_SYNC.equals(wse.getType()))
			{
				//w każdej iteracji albo tylko w co 5 minut
				//jeżli watermark nieaktywny lub gotowy to wyrzuć poza listę do obsłużenia
				Watermark wm = watermarksStore.getWatermarkPassword(wse.getTicketId());

				// A null watermark counts as active here, so its entry is kept unless the content
				// file is already present.
				if (isWatermarkActive(wm) == false
							|| isWatermarkContentReady(watermarksStore, wse.getTicketId()))
				{
					syncErrorsStore.removeWatermarkSyncError(wse.getReservationId(), wse.getTicketId());
					continue;
				}

				//watermark jest aktywny i nie gotowy do otwarcia, więc regetujemy
				//o ile jest już dostępny na serwerze; w przeciwnym razie wpis zostaje do kolejnej próby
				if (isWatermarkAvaibleOnServer(wm))
				{
					try
					{
						TicketSyncAdapter.msyncWatermark(getApplicationContext(), dataStore, watermarksStore,
										info, wse.getReservationId(), wse.getTicketId());
						anyWatermarkSyncPerformed = true;
					}
					catch (NetProblemException e)
					{
						//błąd nie wymaga działania -> będzie próba w następnym interwale, więc nic się nie robi
					}
					catch (Exception e) //pozostałe błędy, logiczne itp
					{
						//jeśli rezerwacji brak lub jest nieopłacona, to ponawianie próby nie ma sensu
						TicketDetailedReservation tdr = dataStore.getReservation(wse.getReservationId());

						// Retrying is pointless without a reservation or when it is unpaid. Any
						// other failure keeps the entry for the next tick.
						if (tdr == null ||
										TicketReservation.EReservationType.UNPAYED.equals(TicketUtils.getReservationType(tdr)))
						{
							syncErrorsStore.removeWatermarkSyncError(wse.getReservationId(), wse.getTicketId());
						}
						else
						{
							//zostaw wpis w buforze błędów
						}
					}

				}
			}

		}

		// Alarms and notifications are rebuilt once after the loop, not per entry, and only when
		// at least one sync returned without an exception.
		if (anyWatermarkSyncPerformed)
		{
			List<Watermark> watermarks = new ArrayList<Watermark>(watermarksStore.getWatermarkPasswords());
			WatermarkUtils.refreshWatermarkSystem(getApplicationContext(), watermarks);
		}

		//jeśli w kolejce ponawiania nic nie ma, to trzeba wyłączyć alarm
		if (syncErrorsStore.getWatermarkSyncErrorsSet().isEmpty())
		{
			shutdownAlarm();
		}

	}

	/**
	 * True when any queued entry waits for reservation sync. WatermarkUtils uses this to keep the
	 * network notification shown.
	 */
	public static boolean anyReservationWatermarkSyncIsRequired()
	{
		ISyncErrorDataStore syncErrorsStore = EPApplication.getSyncErrorsStore();
		for (WatermarkSyncError wse : syncErrorsStore.getWatermarkSyncErrorsSet())
		{
			if (WatermarkSyncError.EMarkerType.RESERVATION_SYNC.equals(wse.getType()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 *	Uruchamia alarm ponawiający pobranie
	 */
	public static void addRegetAlarm()
	{
		// First run one INTERVAL from now, then every INTERVAL (60 000 ms).
		final long trigger = System.currentTimeMillis() + INTERVAL;
		ALog.i("Dodawanie alarmu regeta watermarków", "trigger" + new Date(trigger)
						+ "interval: " + INTERVAL);
		Context ctx = EPApplication.getApplicationInstance();
		AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
						trigger,
						INTERVAL,
						getAlarmPendingIntentForWatermark(ctx, TICKETS_WATERMARK_REGET_ACTION));

	}
	/**
	 *	Wyłącza alarm
	 */
	public static void shutdownAlarm()
	{
		ALog.i("Usuwanie alarmu regeta watermarków", "Done.");
		Context ctx = EPApplication.getApplicationInstance();

		AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(getAlarmPendingIntentForWatermark(ctx, TICKETS_WATERMARK_REGET_ACTION));
	}

	private static PendingIntent getAlarmPendingIntentForWatermark(Context ctx, String action)
	{
		Intent intentAlarm = new Intent(ctx, WatermarkRegetReceiver.class);
		intentAlarm.setAction(action);
		// Component, action and request code are the same on every call, so shutdownAlarm cancels
		// the alarm set here, and a second addRegetAlarm replaces it rather than adding another.
		return PendingIntent.getBroadcast(ctx, 0, intentAlarm,PendingIntentFlagsSupplier.getFlagImmutable());
	}

	/**
	 * Sprawdza czy watermark wciąż jest aktywny
	 *
	 * Czyli czy nie istnieje, czy nie nastąpił czas usunięcia bądź czas usunięcia wynosi 0
	 * (wtedy watermark jest zawsze aktywny).
	 *
	 * POBRANIE CZY POZOSTAWIENIE KLUCZA NIE MA ZNACZENIA
	 *
	 * @param wm
	 * @return
	 */
	private static boolean isWatermarkActive(Watermark wm)
	{
		// Null, a delete time of 0, or a delete time still ahead all count as active.
		// WatermarkUtils.isWatermarkActive treats null and 0 as inactive.
		final long NOW = System.currentTimeMillis();

		if (wm == null ||
						wm.getDeleteTime().getTime() == 0 ||
						NOW < wm.getDeleteTime().getTime())
		{
			return true;
		}

		return false;
	}


	/**
	 * Czy watermark wciąż jest dostępny na serwerze
	 *
	 * stosowane w przypadku watermarków zmieniających się w czasie
	 * @param wm
	 * @return
	 */
	private static boolean isWatermarkAvaibleOnServer(Watermark wm)
	{
		// True when there is nothing to wait for: no watermark, no periodic refresh, or the
		// recreation date already reached.
		final long NOW = System.currentTimeMillis();

		//WE: isWatermarkActive(wm)

		if (wm == null
						|| wm.getRequiresRefresh() == false
						|| NOW >= wm.getRecreationDate().getTime())
		{
			//return czy można pobrać watermark bo nadszedł czas na jego ponowne pobranie
			return true;
		}

		return false;
	}

	/**
	 * Sprawdza czy cleszcz jest już na swoim miejscu
	 *
	 * @param watermarksStore
	 * @param ticketId
	 * @return
	 */
	public static boolean isWatermarkContentReady(IWaterMarkStore watermarksStore, long ticketId) {
		try
		{
			// Any failure while getting the file counts as not ready, so the entry stays queued.
			File f = watermarksStore.getTicketWatermarkDataAsFile(ticketId);
			return f != null && f.exists();
		}
		catch (Exception ignored) {}
		return false;
	}
}
