package com.sylelix.epodroznik.android.synchronization;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;

import com.sylelix.common.zip.encryption.NZipDecrypter;
import com.sylelix.common.zip.encryption.exception.NZipEncryptedException;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.TicketDetailsActivity;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.android.utils.PendingIntentFlagsSupplier;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiWatermarkTicketException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import outer.ALog;

public class WatermarkUtils {

	private static final String TAG = "WatermarkUtils";

	/**
	 * @see WatermarkAlarmReceiver
	 */
	public static final String WATERMARK_TICKET_ID = "WATERMARK_TICKET_ID";
	/**
	 * @see WatermarkAlarmReceiver
	 */
	public static final String WATERMARK_ACTION_NOTYFICATION_CANCEL = "WATERMARK_ACTION_NOTYFICATION_CANCEL";
	private static final String WATERMARK_TICKET_NOTIFICATION_ID = "WATERMARK_NOTIFICATION_ID_";
	private static final String WATERMARK_CALM_DOWN_NOTIFICATION_ID = "WATERMARK_NOTIFICATION_CALMDOWN_ID_";

	/**
	 * One notification shared by all watermarks, not one per ticket.
	 */
	private static final int WATERMARK_WEB_NOTYIFACTION_ID = 346256540;

	/**
	 * 2 * 60 * 1000 = 120 000 ms, i.e. two minutes.
	 */
	public static final long CALM_DOWN_TIME_BEFORE_CONN_DATE_IN_MILLIS = 2 * 60 * 1000;

	/** {interval odległości od połączenia, częstotliwość alarmu tej fazy (w minutach)
	 *
	 * powinny być posortowane bowiem pod spodem jest logika
	 */
	private static int alarms[][] = {
			{10, 1},
			{30, 5},
			{90, 15},
			{180, 30},
			{Integer.MAX_VALUE, 60}
	};

	private WatermarkUtils() {
		//come on. nie tworz mnie!
	}

	/*Powiadomienia Push*********************/

	/**
	 * Inteligenty refresh powiadomien o statusie watermarka
	 *
	 * @param ctx
	 * @param watermarks
	 */
	private static void refreshWatermarkNotifications(Context ctx, List<Watermark> watermarks) {
		final long NOW = System.currentTimeMillis();
		boolean revealMark = false;

		for (Watermark w : watermarks) {

			if (w.getPass() != null) {
				//klucz został pobrany, zignoruj to
				continue;
			}

			if(isWatermarkActive(w) == false || NOW >= w.getCancelDate().getTime())
			{
				//watermark nieaktywny lub po czasie anulowania - ukryj powiadomienie
				hideWatermarkTicketNotificaton(ctx, w);
			}
			else
			{
				//watermark jest do pobrania lub do odblokowania
				//reveal - jeśli nastąpił czas ujawnienia znaku
				if (NOW >= w.getRevealDate().getTime()) {
					//jakikolwiek watermark uaktywnił się do odkrycia
					revealMark = true;
				}
				if (w.isCriticalSmsEnabled() == false)
				{
					continue;
				}

				//jesli nadszedł czas sms krytycznego to wyślij PUSHA
				long criticalTime = w.getCriticalDate().getTime();
				long deleteTime = w.getCancelDate().getTime();
				// The calm-down window runs from 2 minutes before the connection until the
				// critical date. E.g. a connection at 12:00 opens it at 11:58.
				long calmDownTime = w.getTicketConnectionDate().getTime() - CALM_DOWN_TIME_BEFORE_CONN_DATE_IN_MILLIS; //2 minut przed

				// The phases meet without overlap: calm-down ends where the critical phase starts,
				// and the critical notification lasts until the cancel date.
				if(calmDownTime <= NOW && NOW < criticalTime)
				{
					showWatermarkCalmingDownTicketNotification(ctx, w);
				}
				else if(NOW >= criticalTime && NOW < deleteTime)
				{
					showWatermarkTicketNotificaton(ctx, w);
				}
			}

		}

		// The network notification is hidden only when nothing is revealed and no reservation sync
		// is queued either.
		if (revealMark) {
			showWatermarkWebNotificaton(ctx);
		} else if (WatermarkRegetService.anyReservationWatermarkSyncIsRequired() == false) {
			hideWatermarkWebNotificaton(ctx); //żaden watermark nie jest aktualnie ujawniany
		}
	}


	/*Alarmy*********************************************/

	/**
	 * Inteligenty refrehs alarmów
	 *
	 * @param ctx
	 * @param watermarks
	 */
	private static void refreshWatermarkAlarms(Context ctx, List<Watermark> watermarks) {
		for (Watermark w : watermarks) {

			if (isWatermarkActive(w) == false || w.getPass() != null) {
				//jeśli nieaktywny lub hasło zostało pobrane
				continue;
			}
			// Removed before re-adding so each ticket keeps at most one alarm. A watermark past
			// its cancel date is left with none.
			removeWatermarkAlarm(ctx, w.getTicketId());

			if (System.currentTimeMillis() >= w.getCancelDate().getTime()) {
				continue; //watermark po czasie trzeba zignorować, aby go nie były ustawiane alarmy
			}

			addWatermarkAlarm(ctx, w);

		}
	}

	/**
	 * Operacja samoregeneracji powiadomiń i alarmów
	 * @param ctx
	 * @param watermarks
	 */
	public static void refreshWatermarkSystem(Context ctx, List<Watermark> watermarks) {
		refreshWatermarkNotifications(ctx, watermarks);
		refreshWatermarkAlarms(ctx, watermarks);
	}

	public static boolean anyWatermarkNeedNotification(Context ctx,
																										List<Watermark> watermarks) {
		final long NOW = System.currentTimeMillis();
		boolean revealMark = false;

		for (Watermark w : watermarks) {
			if(isWatermarkActive(w) == false)
			{
				continue;
			}
			long revealDate = w.getRevealDate().getTime();
			long cancelDate = w.getCancelDate().getTime();

			// Bounds: the reveal date must be strictly past, and a cancel date equal to now still
			// counts.
			if (w.getPass() == null
					&& (cancelDate >= NOW)
							&& revealDate < NOW
					) {
				//watermark do uzupełnienia jeszcze nie skasowany
				//podgląd
				revealMark = true;
			}
		}

		return revealMark || WatermarkRegetService.anyReservationWatermarkSyncIsRequired();
	}

	/**
	 * Pobiera klucze do wotermaków, które sa aktualnie do pobrania
	 * @param ctx
	 * @param user
	 * @param watermarksStore
	 */
	public static void getActiveWatermarksKeys(Context ctx, UserInfo user, IWaterMarkStore watermarksStore)
	{
		final long NOW = System.currentTimeMillis();
		PWSUserInfo info = DataModelConverter.convertUserInfo(user);
		for (Watermark wm : watermarksStore.getWatermarkPasswords())
		{
			// The reveal date must be strictly past. A failed key fetch is only logged, and the
			// loop moves on to the next watermark.
			if (isWatermarkActive(wm) && wm.getPass() == null && NOW > wm.getRevealDate().getTime())
			{
				//watermark aktywny, hasła brak a już można odblokować wodoznaka
				try {
					TicketSyncAdapter.syncWatermarkKey(ctx, watermarksStore, wm, info);
				} catch (Exception e) {
					//zignoruj błąd, bo i tak trzeba regetować cleszcz jeszcze
					ALog.i(TAG, "Problem with getting watermark key:" + wm.getTicketId());
				}
			}
		}
	}


	private static PendingIntent getAlarmPendingIntentForWatermark(Context ctx, long ticketId, boolean isAnulate) {
		// The action carries the ticket id because request code 0 is shared. Intents differing
		// only in extras map to one PendingIntent, so tickets would overwrite each other's alarm.
		String action = WATERMARK_TICKET_ID + "_" + ticketId;
		Intent intentAlarm = new Intent(ctx, WatermarkAlarmReceiver.class);
		intentAlarm.setAction(action);
		intentAlarm.putExtra(WATERMARK_TICKET_ID, ticketId);
		intentAlarm.putExtra(WATERMARK_ACTION_NOTYFICATION_CANCEL, isAnulate);

		// FLAG_UPDATE_CURRENT replaces the stored extras, so the cancel flag from the latest call
		// wins.
		return PendingIntent.getBroadcast(ctx, 0, intentAlarm,
						PendingIntentFlagsSupplier.getFlagImmutable() | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void addWatermarkAlarm(Context ctx, Watermark watermark) {
		long pushTime;
		long when = System.currentTimeMillis();
		long calmDownTime = watermark.getTicketConnectionDate().getTime() + CALM_DOWN_TIME_BEFORE_CONN_DATE_IN_MILLIS;
		boolean cancelCall = false;

		if (watermark.isCriticalSmsEnabled()) {
			pushTime = watermark.getCriticalDate().getTime();
		} else {
			pushTime = calmDownTime;
		}

		// Before the push time the alarm follows the stepped schedule. After it, a single alarm is
		// set at the cancel date and flagged as a cancel call.
		if (when < pushTime) {
			//ale przetwarzanie jeszcze nie wkroczyło w fazę powiadomienia
			when = getNextWatermarkAlarmTime(watermark);
		} else {
			//przesyłanie krytycznych pushy
			cancelCall = true;
			when = watermark.getCancelDate().getTime();
		}

		PendingIntent alarmPendingIntent =
						getAlarmPendingIntentForWatermark(ctx, watermark.getTicketId(), cancelCall);
		AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// set replaces any alarm with a matching PendingIntent, and a trigger time already past
		// fires at once.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, when, alarmPendingIntent);
	}

	public static void removeWatermarkAlarm(Context ctx, long ticketId) {
		// Extras take no part in PendingIntent matching, so passing false still cancels an alarm
		// set with the cancel flag.
		PendingIntent alarmPendingIntent =
						getAlarmPendingIntentForWatermark(ctx, ticketId, false);

		AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(alarmPendingIntent);
	}

	/**
	 * Na podstawie interwałów ALARMÓW rozwija logikę....
	 *
	 * @param watermark
	 * @return
	 */
	private static long getNextWatermarkAlarmTime(Watermark watermark) {
		final long NOW = System.currentTimeMillis();

		// Before the reveal date, the next alarm is the reveal date itself, regardless of the
		// table.
		if (NOW < watermark.getRevealDate().getTime())
		{
			//ujawnienie jest najważniejsze, więc pchamy alarm ujawnienia
			return watermark.getRevealDate().getTime();
		}
		// Integer division truncates toward zero, so 9 min 59 s gives 9. A connection already past
		// gives a negative value, which lands in the first row.
		long minutesToConnStart = (watermark.getTicketConnectionDate().getTime() - NOW) / 60000;
		long maxAlarmTime = watermark.getTicketConnectionDate().getTime() + CALM_DOWN_TIME_BEFORE_CONN_DATE_IN_MILLIS;

		if (watermark.isCriticalSmsEnabled()) {
			maxAlarmTime = watermark.getCriticalDate().getTime();
		}

		//->znaczy to że rozkład alarmów co jakiś czas (INFINITY to taki max)
		for (int[] entry : alarms)
		{
			// Rows must be ascending by bound and end with Integer.MAX_VALUE, so the first match
			// is the tightest phase and the exception below is not reached. E.g. 45 minutes to the
			// connection picks {90, 15}: the next alarm is in 15 minutes, capped at maxAlarmTime.
			if(minutesToConnStart < entry[0] )
			{
				// entry[1] * 60000 is int arithmetic. The largest step, 60, gives 3 600 000, well
				// within range.
				return Math.min(maxAlarmTime, NOW + entry[1] * 60000);
			}
		}

		throw new IllegalStateException("Alarm array hasn't max value!");
	}

	/*Powiadomienia push***********************************************/

	public static void showWatermarkWebNotificaton(Context ctx) {
		String title =  ctx.getString(R.string.ep_str_watermark_notif_net_title);
		String txt = ctx.getString(R.string.ep_str_watermark_notif_net_message);
		Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		DI.INSTANCE.getNotificationCenter()
				.notify(WATERMARK_WEB_NOTYIFACTION_ID,
						null,
						ENotificationType.TICKET,
						title,
						txt,
						i,
				R.drawable.logotyp_black_ep,
				true);
	}


	public static void hideWatermarkWebNotificaton(Context ctx) {
		DI.INSTANCE.getNotificationCenter().cancelNotification(WATERMARK_WEB_NOTYIFACTION_ID);
	}

	private static Intent goToTicketDetailsintent(Context ctx, long reservationId, long ticketId, String loginCode) {
		Intent intent = new Intent(ctx, TicketDetailsActivity.class);
		intent.putExtra("RESERVATION_STRING", reservationId);
		intent.putExtra("TICKET_STRING", loginCode);
		intent.putExtra("TICKET_ID_STRING", ticketId);
		intent.putExtra("INTENT_OPEN_PASS_WINDOW_EXTRA",true);
		// SINGLE_TOP reuses the activity when it is already on top. The extra names above must
		// match what TicketDetailsActivity reads.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return intent;
	}

	public static void showWatermarkCalmingDownTicketNotification(Context ctx, Watermark watermark) {

		// Watermarks needing refresh fetch a new key instead of showing the calm-down text.
		// Without a connection, the network notification is shown instead.
		if(watermark.getRequiresRefresh())
		{
			//w fazie ponawiania pobierania raczej pobieraj watermark
			//czyli jeśli lecimy z ciszą przed alarmem i watermark ma wymagane odświeżenie
			if (EPApplication.getApplicationInstance().isInternetConnected())
			{
				PWSUserInfo u = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
				IWaterMarkStore watermarksStore = EPApplication.getWatermarksStore();
				try {
					//kupuje nam akcję pobrania nowego stanu cleszcza
					TicketSyncAdapter.syncWatermarkKey(ctx, watermarksStore, watermark, u);
				} catch (PWSLoginException e) {
					//to spodziewane więc nic
				} catch (PWSTiWatermarkTicketException e) {
					String title = ctx.getString(R.string.ep_str_watermark_notif_net_title);
					String txt = ctx.getString(R.string.ep_str_watermark_contact_with_bok_needed);
					EPApplication.getNotificatonCenter().notify(
							0,
							ENotificationType.TICKET,
							title/*title*/,
							txt/*txt*/,
							R.drawable.logotyp_black_ep
					);
				} catch (IOException e) {
					String title = ctx.getString(R.string.ep_str_watermark_notif_net_title);
					String txt = ctx.getString(R.string.ep_str_watermark_save_error) + "\n " + e.getLocalizedMessage();
					EPApplication.getNotificatonCenter().notify(
							0,
							ENotificationType.TICKET,
							title/*title*/,
							txt/*txt*/,
							R.drawable.logotyp_black_ep
					);
				}
			}
			else
			{
				//no brak internetu mamy,
				showWatermarkWebNotificaton(ctx);
			}
		}
		else if(watermark.isCriticalSmsEnabled())
		{
			//wysyłka sms-a i jest faza ciszy przed alarmem
			String title1 = ctx.getString(R.string.ep_str_watermark_notif_calmdown_title_part1);
			String hourText = DateUtils.formatHourAndMinute(watermark.getCriticalDate());
			String title2 = ctx.getString(R.string.ep_str_watermark_notif_calmdown_title_part2);
			String txt =ctx.getString(R.string.ep_str_watermark_notif_calmdown_message);

			// Id 12 is shared, and the per-ticket tag keeps one calm-down notification per ticket.
			DI.INSTANCE.getNotificationCenter()
					.notify(12,
							WATERMARK_CALM_DOWN_NOTIFICATION_ID + watermark.getTicketId(),
							ENotificationType.TICKET,
							title1 + ' ' + hourText + ' ' +  title2,
							txt,
							new Intent(),
					R.drawable.logotyp_black_ep,
					true);
		}
	}

	public static void hideWatermarkCalmingDownTicketNotificaton(Context ctx, Watermark watermark) {
		DI.INSTANCE.getNotificationCenter()
				.cancelNotification(12, WATERMARK_CALM_DOWN_NOTIFICATION_ID + watermark.getTicketId());
	}

	public static void showWatermarkTicketNotificaton(Context ctx, Watermark watermark) {


		if (watermark.isCriticalSmsEnabled()) {
			// The calm-down notification of the same ticket is removed first, so only the critical
			// one remains.
			hideWatermarkCalmingDownTicketNotificaton(ctx, watermark);
			String title = ctx.getString(R.string.ep_str_watermark_notif_sms_title);
			String dayText = DateUtils.formatDayAndMonth(watermark.getTicketConnectionDate());
			String hourText = DateUtils.formatHourAndMinute(watermark.getTicketConnectionDate());
			StringBuilder txt = new StringBuilder();
			txt.append(watermark.getSourceStopName()).append(Html.fromHtml(" &raquo; ")).append(watermark.getTargetStopName());
			Intent notificationIntent = goToTicketDetailsintent(
							ctx,
							watermark.getReservationId(),
							watermark.getTicketId(),
							watermark.getTicketLoginCode());

			DI.INSTANCE.getNotificationCenter()
					.notify(1,
							WATERMARK_TICKET_NOTIFICATION_ID + watermark.getTicketId(),
							ENotificationType.TICKET,
							title + ' ' + dayText + ", " + hourText,
							txt.toString(),
							notificationIntent,
							R.drawable.logotyp_black_ep,
							true);
		}
	}

	public static void hideWatermarkTicketNotificaton(Context ctx, long ticketId) {
		DI.INSTANCE.getNotificationCenter()
				.cancelNotification(1, WATERMARK_TICKET_NOTIFICATION_ID + ticketId);
	}

	public static void hideWatermarkTicketNotificaton(Context ctx, Watermark watermark) {
		hideWatermarkTicketNotificaton(ctx, watermark.getTicketId());
	}

	//---------------------------------
	public static void manageHideWatermarkTicketNotification(Context ctx, Watermark watermark,
																													 List<Watermark> watermarks) {

		hideWatermarkTicketNotificaton(ctx, watermark);
		hideWatermarkCalmingDownTicketNotificaton(ctx, watermark);

		// The network notification is removed only when no other watermark still needs it.
		if (anyWatermarkNeedNotification(ctx, watermarks) == false) {
			hideWatermarkWebNotificaton(ctx);
		}
	}


	/**
	 * Usuwa z systemu watermarki, które zostały zakończone
	 * @param watermarksStore
	 */
	public static void removeExpiredWatermarksData(IWaterMarkStore watermarksStore)
	{
		final long NOW = System.currentTimeMillis();
		for (Watermark wm : watermarksStore.getWatermarkPasswords())
		{
			// A delete time of 0 is always in the past, so such data is removed on the first call.
			if (NOW > wm.getDeleteTime().getTime())
			{
				watermarksStore.deleteWatermarkData(wm.getTicketId());
			}
		}
	}

	//---------------------------------

	public static void putWatermarkPassword(Context ctx, IWaterMarkStore store, Watermark w, String pass) {
		// The pass is set before the notification check below, so this watermark no longer counts
		// as waiting for a key.
		w.setPass(pass);            //pchnij klucz do magazynu
		store.saveWatermarkPasswords(); //zapisz
		//usuń alarmy watermarka
		removeWatermarkAlarm(ctx, w.getTicketId());

		//aktualizuj powiadomienia
		manageHideWatermarkTicketNotification(ctx, w, store.getWatermarkPasswords());
	}

	public static void putWatermarkPassword(Context ctx, IWaterMarkStore store, long ticketId, String pass) {

		Watermark w = store.getWatermarkPassword(ticketId);
		putWatermarkPassword(ctx, store, w, pass);
	}

	/**
	 * Zabicie całego systemu
	 *
	 * @param ctx
	 * @param watermarks
	 */

	public static void shutdownWatermarkSystem(Context ctx, List<Watermark> watermarks) {
		//wyłączenie wszystkich call backów dla watermarków
		for (Watermark w : watermarks) {
			hideWatermarkTicketNotificaton(ctx, w);
			removeWatermarkAlarm(ctx, w.getTicketId());
		}
		hideWatermarkWebNotificaton(ctx);
	}

	/**
	 * Sprawdza czy watermark wciąż jest aktywny
	 *
	 * Czyli czy jeszcze istnieje, czy nie nastąpił czas usunięcia
	 *
	 * POBRANIE CZY POZOSTAWIENIE KLUCZA NIE MA ZNACZENIA
	 *
	 * @param wm
	 * @return
	 */
	public static boolean isWatermarkActive(Watermark wm)
	{
		final long NOW = System.currentTimeMillis();

		// Null and a delete time of 0 both count as inactive here.
		if (wm != null &&
						NOW < wm.getDeleteTime().getTime())
		{
			return true;
		}

		return false;
	}

	/**
	 * Sprawdza czy hasło jest poprawne
	 *
	 * @param watermarkFile
	 * @param pass
	 * @return true jeśli hasło pasuje do pliku
	 */
	public static boolean checkPass( File watermarkFile, String pass )
	{

		InputStream zis = null;
		try
		{
			NZipDecrypter zipDecrypter = new NZipDecrypter();
			//sprawdza czy hasło pasuje
			zis = zipDecrypter.decryptAndExtractSingleEntry( watermarkFile, pass );
			// Reading up to 16 KB makes the decrypter process data, so a wrong password raises
			// NZipEncryptedException here or on the line above.
			zis.mark( 16 * 1024 );
			zis.read( new byte[16 * 1024] );
			return true;
		}
		catch( NZipEncryptedException e )
		{
			// niepoprawne hasło
			return false;
		}
		catch( IOException e )
		{
			// Any read failure is reported the same way as a wrong password.
			return false;
		}
		finally
		{
			try
			{
				if( zis != null )
				{
					zis.close();
				}
			}
			catch( Exception e )
			{
				// A close failure is only logged and does not change the result already returned.
				ALog.w( "Zip4j problem", e, "Can't close stream" );
			}
		}
	}
}
