/*
 * Binds transactions to list rows and tracks which rows are expanded. getView reuses or inflates a
 * row from getItemLayoutId, fills it through fillItem with that row's expanded flag, and sets a
 * click that toggles the position. expandedItems is keyed by list position, not by transaction, so
 * clear resets it along with the items.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionStatus;
import com.sylelix.epodroznik.android.datamodel.moneybox.MDischargeTransactionDetails;
import com.sylelix.epodroznik.android.datamodel.moneybox.MPaymentTransactionDetails;
import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeTransactionDetails;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransactionDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lista transakcji skarbonki; kliknięcie pozycji rozwija jej szczegóły.
 */
public class TransactionListAdapter extends ArrayAdapter<MTransaction> {

	/**
	 * A TreeSet keeps positions sorted, so getExpandedItems lists them in ascending order, and
	 * adding a position that is already present changes nothing.
	 */
	private Set<Integer> expandedItems = new TreeSet<Integer>();
	private LayoutInflater inflater;

	public TransactionListAdapter(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(getItemLayoutId(), parent, false);
		}
		fillItem(view, getItem(position), expandedItems.contains(position));
		// A new listener is set on every bind because a recycled row may have shown another
		// position; each listener captures the position of its own bind.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(position);
			}
		});
		return view;
	}

	protected int getItemLayoutId() {
		return R.layout.item_moneybox_transaction;
	}

	protected void fillItem(View view, MTransaction transaction, boolean expanded) {
		((TextView) view.findViewById(R.id.item_moneybox_transaction_type)).setText(getTypeName(transaction));
		((TextView) view.findViewById(R.id.item_moneybox_transaction_date))
				.setText(DateUtils.formatFullDate(transaction.getCreationTimestamp()));
		((TextView) view.findViewById(R.id.item_moneybox_transaction_amount))
				.setText(PriceUtils.formatPrize(transaction.getAmount()));

		TextView statusView = (TextView) view.findViewById(R.id.item_moneybox_transaction_status);
		// The label text never changes; only its visibility does, and it is shown only when the
		// status is NEW.
		statusView.setText(R.string.ep_str_moneybox_transaction_status_new);
		statusView.setVisibility(EMTransactionStatus.NEW.equals(transaction.getStatus()) ? View.VISIBLE : View.GONE);

		TextView detailsView = (TextView) view.findViewById(R.id.item_moneybox_transaction_details);
		String details = getDetailsText(transaction.getDetails());
		detailsView.setText(details);
		// A row with no details text looks collapsed even when its position is in expandedItems.
		detailsView.setVisibility(expanded && details != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * Any type other than the three listed gives null, which leaves the label empty; a null type
	 * throws NullPointerException in the switch.
	 */
	private String getTypeName(MTransaction transaction) {
		switch (transaction.getType()) {
		case RECHARGE:
			return getContext().getString(R.string.ep_str_moneybox_transaction_type_recharge);
		case PAYMENT:
			return getContext().getString(R.string.ep_str_moneybox_transaction_type_payment);
		case DISCHARGE:
			return getContext().getString(R.string.ep_str_moneybox_transaction_type_discharge);
		default:
			return null;
		}
	}

	/**
	 * Chooses the text by the runtime class of details. Null details, an unknown class, or a null
	 * order number, transaction number or title all give null, and null hides the details line.
	 */
	private String getDetailsText(MTransactionDetails details) {
		if (details instanceof MPaymentTransactionDetails) {
			Long orderNumber = ((MPaymentTransactionDetails) details).getOrderNumber();
			return orderNumber != null ? getContext().getString(R.string.ep_str_moneybox_transaction_order_number, orderNumber) : null;
		} else if (details instanceof MDischargeTransactionDetails) {
			String number = ((MDischargeTransactionDetails) details).getTransactionNumber();
			return number != null ? getContext().getString(R.string.ep_str_moneybox_transaction_discharge_number, number) : null;
		} else if (details instanceof MRechargeTransactionDetails) {
			String title = ((MRechargeTransactionDetails) details).getTitle();
			return title != null ? getContext().getString(R.string.ep_str_moneybox_transaction_recharge_title, title) : null;
		}
		return null;
	}

	private void toggle(int position) {
		// For example, if expandedItems is {1}, clicking position 3 adds 3 and clicking it again
		// removes it, so several rows can be open at once.
		boolean expand = !expandedItems.contains(position);
		if (expand) {
			expand(position);
		} else {
			collapseGroup(position);
		}
		onExpandChanged(position, expand);
		notifyDataSetChanged();
	}

	protected void onExpandChanged(int position, boolean expanded) {
	}

	public void expand(int position) {
		expandedItems.add(position);
	}

	public void collapseGroup(int position) {
		// The int is boxed to Integer and removed as an element, not used as an index, because the
		// field is a Set.
		expandedItems.remove(position);
	}

	public List<Integer> getExpandedItems() {
		return new ArrayList<Integer>(expandedItems);
	}

	@Override
	public void clear() {
		// Positions are cleared together with the items; otherwise new data would open at the old
		// positions.
		expandedItems.clear();
		super.clear();
	}
}
