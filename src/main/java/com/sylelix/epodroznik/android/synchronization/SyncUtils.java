/*
 * Static helpers that manage the app's sync account and decide when syncs run. getSyncAccount
 * creates the fixed account on first use, and every scheduling method goes through it. Periodic
 * syncs are driven by repeating AlarmManager alarms that fire SyncReceiver with the authority as
 * the action, while changeSyncFrequency uses the framework's periodic sync on newer platforms.
 * Manual requests set the manual and expedited flags plus a sync type extra. The moneybox
 * frequency last applied is kept in a static field, so the schedule is rewritten only when the
 * wanted value changes.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.utils.PendingIntentFlagsSupplier;

import java.util.Timer;

import outer.ALog;

public class SyncUtils {

	private SyncUtils() {}

	/**
	 * Returns an Account with the fixed name and type. If none is registered, it adds one
	 * explicitly with no password and no extras. When one exists, a fresh equal Account is
	 * returned instead of the one that was found.
	 */
	public static Account getSyncAccount(Context ctx){
		AccountManager accMan = (AccountManager) ctx.getSystemService(Context.ACCOUNT_SERVICE);

		boolean exists = false;
		Account[] list = accMan.getAccountsByType("pl.majerbus.epodroznik");
		for(Account a : list){
			if(a.name.equals("MAJER BUS") && a.type.equals("pl.majerbus.epodroznik")){
				exists = true;
			}
		}

		if(exists){
			return new Account("MAJER BUS", "pl.majerbus.epodroznik");
		}

		Account newAccount = new Account("MAJER BUS", "pl.majerbus.epodroznik");
		accMan.addAccountExplicitly(newAccount, null, null);
		return newAccount;
	}

	private static PendingIntent getPendingIntentForECLAIRSync(Context ctx, String authority){
		Intent intent = new Intent(ctx, SyncReceiver.class);
		intent.setAction(authority);
		// Request code 0 and an intent fixed per authority mean the same authority always gives a
		// matching PendingIntent, which lets removePeriodicSyncECLAIR cancel the alarm set
		// earlier.
		return PendingIntent.getBroadcast(ctx, 0, intent, PendingIntentFlagsSupplier.getFlagImmutable());
	}


	public static void addPeriodicSyncECLAIR(Context ctx, String authority, long timeInSeconds){
		PendingIntent pendingIntent = getPendingIntentForECLAIRSync(ctx, authority);

		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		// Example: 900 seconds becomes 900000 ms, so the first fire is that long from now and it
		// repeats at that interval. RTC alarms do not wake the device.
		long timeInMillis = timeInSeconds * 1000;
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + timeInMillis, timeInMillis, pendingIntent);
	}

	public static void addPeriodic(Context ctx, String authority, long timeInSeconds){
		// Get the account
		Account account = getSyncAccount(ctx);
		// The account is marked syncable and auto-syncing for the authority before the alarm is
		// scheduled.
		ContentResolver.setIsSyncable(account, authority, 1);
		ContentResolver.setSyncAutomatically(account, authority, true);
		addPeriodicSyncECLAIR(ctx, authority, timeInSeconds);
	}

	private static void removePeriodicSyncECLAIR(Context ctx, String authority){
		PendingIntent pendingIntent = getPendingIntentForECLAIRSync(ctx, authority);
		if(pendingIntent != null){
			AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
	}

	public static void remPeriodic(Context ctx, String authority){
		// Get the account
		Account account = getSyncAccount(ctx);
		// Only disables automatic sync and cancels the alarm. The syncable flag and any framework
		// periodic sync added by changeSyncFrequency are left as they are.
		ContentResolver.setSyncAutomatically(account, authority, false);
		removePeriodicSyncECLAIR(ctx, authority);
	}

	/**
	 * The moneybox frequency last applied by adjustMoneyBoxSyncFreqValue, or -1 before anything
	 * has been applied.
	 */
	private static int SYNC_FREQ_MONEYBOX = -1;


	private static Timer moneyBoxSyncFreqChanger;


	/**
	 * Stops the MoneyBox sync frequency timer.
	 */
	private static void stopMoneyBoxFreqTimer() {
		if(moneyBoxSyncFreqChanger == null) {
			return;
		}

		// Cancelled and then cleared, so a repeated call returns early.
		moneyBoxSyncFreqChanger.cancel();
		moneyBoxSyncFreqChanger = null;
	}


	public static void turnONTicketRegetSync(Context ctx){
		SyncUtils.addPeriodic(ctx, TicetsSynchronizationConst.TICKETS_AUTHORITY, DI.INSTANCE.getAppProperties().getSyncFrequency());
	}

	public static void turnOFFPeriodicSync(Context ctx){
		// Stops the moneybox timer first, then disables automatic sync and alarms for the ticket,
		// user data and moneybox authorities.
		stopMoneyBoxFreqTimer();

		SyncUtils.remPeriodic(ctx, TicetsSynchronizationConst.TICKETS_AUTHORITY);
		SyncUtils.remPeriodic(ctx, UserDataSynchronizationConst.USER_DATA_AUTHORITY);
		SyncUtils.remPeriodic(ctx, "pl.majerbus.epodroznik.moneybox.provider");

	}

	public static void synchronizeTicketsManually(Context ctx) {
		Account account = SyncUtils.getSyncAccount(ctx);
		Bundle extras = new Bundle();
		// Manual and expedited ask the framework to run this sync immediately, ignoring backoff
		// and the auto-sync setting.
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		extras.putString("SYNC_TYPE", "SYNC_TYPE_FULL");
		ContentResolver.requestSync(account, TicetsSynchronizationConst.TICKETS_AUTHORITY, extras);
	}

	public static void synchronizeReservation(Context ctx, long reservationId, Long ticketId) {
		Account account = SyncUtils.getSyncAccount(ctx);
		Bundle extras = new Bundle();
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		extras.putString("SYNC_TYPE", "SYNC_TYPE_RESERVATION");
		extras.putLong("RESERVATION_ID", reservationId);
		// The ticket id is optional; when it is null the extra is left out and only the
		// reservation id is sent.
		if(ticketId != null) {
			extras.putLong("TICKET_ID", ticketId);
		}
		ContentResolver.requestSync(account, TicetsSynchronizationConst.TICKETS_AUTHORITY, extras);
	}

	public static void synchronizeMoneyBox(Context ctx) {
		Account account = SyncUtils.getSyncAccount(ctx);
		Bundle extras = new Bundle();
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		ContentResolver.requestSync(account, "pl.majerbus.epodroznik.moneybox.provider", extras);
	}

    public static void changeSyncFrequency(Context ctx, String authority, int syncFrequency) {
        Account account = SyncUtils.getSyncAccount(ctx);
        ContentResolver.setIsSyncable(account, authority, 1);
        ContentResolver.setSyncAutomatically(account, authority, true);

        // On FROYO and later the framework periodic sync is used, with the frequency in seconds.
        // Older platforms fall back to the same repeating alarm as addPeriodicSyncECLAIR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            ContentResolver.addPeriodicSync(account, authority, new Bundle(), syncFrequency);
        } else {
            PendingIntent pendingIntent = getPendingIntentForECLAIRSync(ctx, authority);
            if (pendingIntent != null) {
                AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                long timeInMillis = syncFrequency * 1000;
                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + timeInMillis, timeInMillis, pendingIntent);
            }
        }
    }

    /**
     * Zmiana wartości synchronizacji.
     *
     * @param forceUpdate Wymuszenie przyzpisania wartości.
     */
    static synchronized void adjustMoneyBoxSyncFreqValue(boolean forceUpdate) {
        // While the app is visible the general sync frequency applies; in the background the
        // separate moneybox background frequency is used.
        int syncFreqMoneyBox;
        if (EPApplication.isAppVisible()) {
            syncFreqMoneyBox = DI.INSTANCE.getAppProperties().getSyncFrequency();
        } else {
            syncFreqMoneyBox = DI.INSTANCE.getAppProperties().getMoneyBoxBackgroundSyncFreq();
        }

        // forceUpdate rewrites the schedule even when the frequency is unchanged; otherwise an
        // equal value does nothing. The method is synchronized on the class, so the compare and
        // the store stay together.
        if (syncFreqMoneyBox == SYNC_FREQ_MONEYBOX && !forceUpdate) {
            ALog.d("SyncUtils", "adjustMoneyBoxSyncFreqValue(): SYNC_FREQ_MONEYBOX not changed... nothing to do.");
        } else {
            ALog.d("SyncUtils", "adjustMoneyBoxSyncFreqValue(): Changing MoneyBox Freq to " + syncFreqMoneyBox);
            SyncUtils.changeSyncFrequency(EPApplication.getApplicationInstance().getApplicationContext(), "pl.majerbus.epodroznik.moneybox.provider", syncFreqMoneyBox);
            SYNC_FREQ_MONEYBOX = syncFreqMoneyBox;
        }
    }

}
