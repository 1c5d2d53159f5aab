/*
 * Filters and sums money-box transactions, and reports whether the money box has been synchronized
 * yet. An open recharge is a RECHARGE whose status is NEW. filterOpenRechargesWithAge keeps only
 * the open recharges that are not too old. removeOpenRechargesWithAge keeps everything except open
 * recharges that are too old. All filters return new lists and leave their input unchanged.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionStatus;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionType;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Operacje na transakcjach skarbonki; otwarte doladowanie to doladowanie jeszcze niezatwierdzone (NEW).
 */
public class MoneyBoxUtils {

	public static void synchronizeMoneyBox(Context context) {
		SyncUtils.synchronizeMoneyBox(context);
	}

	/**
	 * No stored money-box synchronization date is taken to mean that no synchronization has
	 * happened yet.
	 */
	public static boolean isBeforeFirstSync() {
		return EPApplication.getDataStore().getMoneyBoxSynchrozniationDate() == null;
	}

	public static List<MTransaction> filterOpenRecharges(List<MTransaction> transactions) {
		List<MTransaction> result = new ArrayList<MTransaction>();
		for (MTransaction transaction : transactions) {
			if (isOpenRecharge(transaction)) {
				result.add(transaction);
			}
		}
		return result;
	}

	public static List<MTransaction> filterOpenRechargesWithAge(List<MTransaction> transactions, long now, long maxAge) {
		List<MTransaction> result = new ArrayList<MTransaction>();
		for (MTransaction transaction : transactions) {
			if (isOpenRecharge(transaction) && !isOlderThan(transaction, now, maxAge)) {
				result.add(transaction);
			}
		}
		return result;
	}

	/**
	 * A transaction is dropped only when it is both an open recharge and older than maxAge. Every
	 * other type or status is kept whatever its age.
	 */
	public static List<MTransaction> removeOpenRechargesWithAge(List<MTransaction> transactions, long now, long maxAge) {
		List<MTransaction> result = new ArrayList<MTransaction>();
		for (MTransaction transaction : transactions) {
			if (!isOpenRecharge(transaction) || !isOlderThan(transaction, now, maxAge)) {
				result.add(transaction);
			}
		}
		return result;
	}

	/**
	 * Adds the amounts of all transactions regardless of type or status; an empty list gives 0.
	 */
	public static int getTransactionsSum(List<MTransaction> transactions) {
		int sum = 0;
		for (MTransaction transaction : transactions) {
			sum += transaction.getAmount();
		}
		return sum;
	}

	private static boolean isOpenRecharge(MTransaction transaction) {
		return transaction.getType() == EMTransactionType.RECHARGE && transaction.getStatus() == EMTransactionStatus.NEW;
	}

	private static boolean isOlderThan(MTransaction transaction, long now, long maxAge) {
		// Age is strictly greater than maxAge, and a missing creation timestamp never counts as
		// old. For example, with now 10000 and maxAge 3000, a transaction created at 7000 is not
		// old (exactly 3000), while one created at 6999 is old.
		return transaction.getCreationTimestamp() != null && now - transaction.getCreationTimestamp().getTime() > maxAge;
	}
}
