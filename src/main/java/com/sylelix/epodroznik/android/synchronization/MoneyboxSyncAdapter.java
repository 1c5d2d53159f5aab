/*
 * Keeps the local moneybox account and transaction list in step with the web service when the
 * Android sync framework runs this adapter. onPerformSync first refreshes the account status. It
 * then fetches the transaction history between the last stored sync date and now, and stores that
 * new date. It broadcasts the summed committed recharge amount when that sum is positive and this
 * is not the first sync. Both fetch methods hold the shared syncLock, so they never interleave,
 * and the moneybox sync frequency is re-evaluated after every run.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionStatus;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionType;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyboxDisabledException;

import java.util.Date;
import java.util.List;

import outer.ALog;

public class MoneyboxSyncAdapter extends AbstractThreadedSyncAdapter {


	/** Lock do synchronizacji konta i transakcji portfela */
	public final static Object syncLock = new Object();

	@SuppressWarnings("deprecation")
	public MoneyboxSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
	}

	public MoneyboxSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs){
		 super(context, autoInitialize, allowParallelSyncs);
	}

	@Override
	public void onPerformSync(Account arg0, Bundle arg1, String arg2,
			ContentProviderClient arg3, SyncResult arg4) {
		ALog.d("MoneyboxSyncAdapter", "onperform()");
		IEPDataStore dataStore = EPApplication.getDataStore();
		Date newSyDate;
		boolean firstSynchronization;
		try {
			syncAcount();

			// A null stored date means no sync has finished yet. It is read before the new date is
			// saved below; otherwise a first run would look like a later one.
			firstSynchronization = dataStore.getMoneyBoxSynchrozniationDate() == null ? true : false;
			// Taken once and used both as the upper bound of the history query and as the next
			// stored sync date, so the next query starts exactly where this one ended.
			newSyDate = new Date();
			int newTransactionAmount = syncTransactions(newSyDate);
			// Saved only after syncTransactions returns without throwing, so a failure keeps the
			// old date and the same range is fetched again next time.
			dataStore.setMoneyBoxSynchrozniationDate(newSyDate);

			// On the first sync the whole history arrives at once, so no recharge broadcast is
			// sent for it. Example: committed recharges of 10 and 15 put 25 into
			// MONEYBOX_RECHARGE_AMOUNT.
			if (!firstSynchronization && newTransactionAmount > 0) {
				Intent intent = new Intent();
				intent.setAction("inno.android.MONEYBOX_ACTION");
				intent.putExtra("MONEYBOX_RECHARGE_AMOUNT", newTransactionAmount);
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
			}

		} catch(Exception e){
			// Any failure, including login or disabled-moneybox errors, is only logged; nothing is
			// recorded in the SyncResult stats.
			ALog.e("MoneyBoxSyncAdapter", e);
		} finally {
			// Runs after success and failure alike. Passing false means the schedule is rewritten
			// only when the visibility-dependent frequency has changed.
			SyncUtils.adjustMoneyBoxSyncFreqValue(false);
		}
	}

	/**
	 * Synchronizacja transakcji do portfela.
	 * @return Suma transakcji <tt>RECHARGE(COMMITED)</tt>.
	 */
	private static int syncTransactions(Date newSyDate) throws PWSLoginException, PWSMoneyboxDisabledException {
		synchronized (syncLock) {
			int moneyBoxTransactionsAmount = 0;

			IEPDataStore dataStore = EPApplication.getDataStore();
			PWSUserInfo dataPack = DataModelConverter.convertUserInfo(dataStore.getUser().getUserInfo());
			// The range starts at the stored date, which is null on the first sync.
			List<PWSHIstoryMBInfo> transactionData = WebServiceHelper.getWebService().showMBHistory(dataStore.getMoneyBoxSynchrozniationDate(), newSyDate, dataPack);
			for (PWSHIstoryMBInfo mbTrans : transactionData) {

				// Rolled-back entries are removed locally by identity, and entries in every other
				// state are converted and added.
				if (!EMBTransactionState.ROLLED_BACK.equals(mbTrans.getState())) {
					MTransaction transaction = DataModelConverter.convertMoneyBoxTransaction(mbTrans);
					dataStore.addMoneyBoxTransaction(transaction);
					// transakcja doladowania - powiadomienie
					if (EMTransactionType.RECHARGE.equals(transaction.getType()) &&
							EMTransactionStatus.COMMITED.equals(transaction.getStatus())) {
						// Only committed recharges count toward the returned sum; other types and
						// statuses are stored but not counted.
						moneyBoxTransactionsAmount += transaction.getAmount();
					}
				} else {
					// wycofana transakcja - usuniecie
					dataStore.remMoneyBoxTransaction(mbTrans.getIdentity());
				}
			}

			return moneyBoxTransactionsAmount;
		}
	}

	/**
	 * Synchronizacja konta portfela.
	 */
	public  static void syncAcount() throws PWSLoginException, PWSMoneyboxDisabledException{
		synchronized (syncLock) {
			IEPDataStore dataStore = EPApplication.getDataStore();
			PWSUserInfo dataPack = DataModelConverter.convertUserInfo(dataStore.getUser().getUserInfo());
			// Replaces the stored account with the current status from the service, under the same
			// lock as the transaction sync.
			dataStore.setMoneyBoxAccount(DataModelConverter.convertMoneyBoxAccount(WebServiceHelper.getWebService().showMBStatus(dataPack)));
		}
	}
}
