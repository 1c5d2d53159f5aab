/*
 * Inflates a header and a list, then fill shows "<tariff label>: <tariff name>" and lists the
 * given discounts in their given order. Item clicks go straight to the caller's listener.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.DiscountAdapter;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.Tariff;

import java.util.List;

/**
 * Lists the discounts allowed in the given tariff, in the given order, to pick one of them.
 */
public class DiscountForTariffView extends LinearLayout {

	private TextView tariffView;
	private ListView discountsListView;

	public DiscountForTariffView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_discount_for_tariff_view, this);
	}

	private void retrieveComponenets() {
		tariffView = (TextView) findViewById(R.id.component_discount_for_tariff_view_tariff);
		discountsListView = (ListView) findViewById(R.id.component_discount_for_tariff_view_list);
	}

	/**
	 * Each call builds a new adapter and replaces the click listener, so repeated fills do not
	 * stack entries. Nothing is added before the discounts, so a click position indexes the
	 * discounts list directly. The tariff and the list must not be null.
	 */
	public void fill(Tariff tariff, List<Discount> discounts, AdapterView.OnItemClickListener onItemClickListener) {
		tariffView.setText(getContext().getString(R.string.ep_str_tariff) + ": " + tariff.getName());

		DiscountAdapter adapter = new DiscountAdapter(getContext(), true);
		for (Discount discount : discounts) {
			adapter.addDiscount(discount);
		}
		discountsListView.setAdapter(adapter);
		discountsListView.setOnItemClickListener(onItemClickListener);
	}
}
