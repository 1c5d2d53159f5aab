/*
 * Shows the selected discount as clickable text. A click opens a dialog built on the adapter that
 * fill loaded, with "no discount" at position 0 and the given discounts after it. Picking an entry
 * other than the current one updates the text and then calls the change listener. Before the first
 * setSelectedDiscount, the selection is null.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.DiscountAdapter;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.PriceDiscount;
import com.sylelix.epodroznik.android.ui.components.items.DescriptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected discount of a place; a click opens the list of discounts to choose from
 * ("no discount" first).
 */
public class DiscountForm extends LinearLayout {

	private TextView discountView;
	private DiscountAdapter adapter;
	/**
	 * Created once per view. The dialog compares entries by reference, so picking "no discount"
	 * while it is already selected is not treated as a change.
	 */
	private Discount zeroDiscount;
	private Discount selectedDiscount;
	private OnDiscountChangedListener onDiscountChangedListener;

	public interface OnDiscountChangedListener {
		void onChanged();
	}

	public DiscountForm(Context context, AttributeSet attrs) {
		super(context, attrs);

		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	public DiscountForm(Context context) {
		super(context);

		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_discount_form, this);
	}

	private void retrieveComponenets() {
		discountView = (TextView) findViewById(R.id.component_discount_form_discount);
		discountView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDiscountButtonClicked();
			}
		});
		adapter = new DiscountAdapter(getContext(), true);
		zeroDiscount = TicketUtils.getZeroDiscount(getContext().getString(R.string.ep_str_no_discount));
	}

	public void fill(List<Discount> discounts) {
		// The adapter is cleared first so repeated fills do not pile up entries, and "no discount"
		// always stays first.
		adapter.clear();
		adapter.addDiscount(zeroDiscount);
		if (discounts != null) {
			adapter.addList(new ArrayList<PriceDiscount>(discounts));
		}
	}

	/**
	 * Selects the discount; null selects "no discount".
	 */
	public void setSelectedDiscount(Discount discount) {
		// Null maps to the shared "no discount" entry, so after this call getSelectedDiscount
		// never returns null.
		selectedDiscount = discount != null ? discount : zeroDiscount;
		discountView.setText(DescriptionUtils.getDiscountNameWithDiff(selectedDiscount));
	}

	public Discount getSelectedDiscount() {
		return selectedDiscount;
	}

	private void onDiscountButtonClicked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Discount discount = (Discount) adapter.getItem(which);
				// The comparison is by reference, so an equal but separate discount object still
				// counts as a change and notifies the listener.
				if (discount != selectedDiscount) {
					setSelectedDiscount(discount);
					if (onDiscountChangedListener != null) {
						onDiscountChangedListener.onChanged();
					}
				}
				dialog.dismiss();
			}
		});
		// A new dialog is built on each click, so it shows the adapter's contents from the latest
		// fill.
		builder.create().show();
	}

	public void setOnDiscountChangedListener(OnDiscountChangedListener onDiscountChangedListener) {
		this.onDiscountChangedListener = onDiscountChangedListener;
	}
}
