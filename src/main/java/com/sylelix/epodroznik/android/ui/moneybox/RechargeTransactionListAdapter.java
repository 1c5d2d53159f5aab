/*
 * Shows recharge transactions as rows with date and amount, and an expanded row also shows a
 * RechargeTransactionView filled with the transfer details. It reuses the parent's getView, click
 * handling and expanded-position set, and swaps in only its own row layout and row filling. Each
 * expand or collapse is passed on to an optional Listener.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeTransactionDetails;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;

/**
 * Lista oczekujących doładowań; rozwinięta pozycja pokazuje dane do przelewu.
 */
public class RechargeTransactionListAdapter extends TransactionListAdapter {

	public interface Listener {
		public void onPositionExpand(RechargeTransactionListAdapter la, boolean hideOther, int position);
	}

	private Listener listener;

	public RechargeTransactionListAdapter(Context context) {
		super(context);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_moneybox_recharge_transaction;
	}

	@Override
	protected void fillItem(View view, MTransaction transaction, boolean expanded) {
		((TextView) view.findViewById(R.id.item_moneybox_transaction_date))
				.setText(DateUtils.formatFullDate(transaction.getCreationTimestamp()));
		((TextView) view.findViewById(R.id.item_moneybox_transaction_amount))
				.setText(PriceUtils.formatPrize(transaction.getAmount()));

		// The details view is filled on every bind, even while collapsed, so expanding needs only
		// a visibility change; the cast requires every item's details to be
		// MRechargeTransactionDetails.
		RechargeTransactionView detailsView = (RechargeTransactionView) view
				.findViewById(R.id.item_moneybox_recharge_transaction_details);
		detailsView.fill((MRechargeTransactionDetails) transaction.getDetails());
		detailsView.setVisibility(expanded ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onExpandChanged(int position, boolean expanded) {
		if (listener != null) {
			// The new expanded state is passed as hideOther, so the listener gets true right after
			// a row opens; the parent calls this before notifyDataSetChanged, so changes the
			// listener makes are drawn too.
			listener.onPositionExpand(this, expanded, position);
		}
	}
}
