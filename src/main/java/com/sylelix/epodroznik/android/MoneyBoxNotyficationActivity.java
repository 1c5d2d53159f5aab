/*
 * Opens the money box notification dialog with the recharge amount extra (0 if absent), but only
 * for the "inno.android.MONEYBOX_ACTION" action, and finishes when that dialog closes.
 */
package com.sylelix.epodroznik.android;

import android.os.Bundle;

import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;

public class MoneyBoxNotyficationActivity extends MainStateActivity {

	public MoneyBoxNotyficationActivity() {
		super(false, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ("inno.android.MONEYBOX_ACTION".equals(getIntent().getAction())) {
			showMoneyBoxNotyficationDialog(getIntent().getIntExtra("MONEYBOX_RECHARGE_AMOUNT", 0));
		}
	}


	@Override
	protected void onMoneyBoxDialogInfoClose() {
		finish();
	}
}
