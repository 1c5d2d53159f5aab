package com.sylelix.epodroznik.android.ui.moneybox;

/**
 * Receives the group number and item position of a clicked bank.
 */
public interface IBankSelectorListener {
	public void onBankSelected(int index, int bank);
}
