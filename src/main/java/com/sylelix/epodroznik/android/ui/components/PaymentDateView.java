package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;

import java.util.Date;

/**
 * Shows the date until which a reservation has to be paid, with an optional information below.
 */
public class PaymentDateView extends LinearLayout {

	private TextView dateTextView;
	private TextView infoTextView;

	public PaymentDateView(Context context) {
		this(context, null);
	}

	public PaymentDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_payment_date_view, this);
	}

	private void retrieveComponenets() {
		dateTextView = (TextView) findViewById(R.id.component_payment_date_view_date);
		infoTextView = (TextView) findViewById(R.id.component_payment_date_view_info);
	}

	/**
	 * @param paymentTimeout
	 *            date until which the reservation has to be paid
	 * @param info
	 *            information shown below the date, null leaves it unchanged
	 */
	public void fill(Date paymentTimeout, String info) {
		if (paymentTimeout != null) {
			dateTextView.setText(getContext().getString(R.string.btnReservationDate) + ": " + DateUtils.formatFullDate(paymentTimeout));
			dateTextView.setVisibility(View.VISIBLE);
		} else {
			dateTextView.setVisibility(View.GONE);
		}
		if (info != null) {
			infoTextView.setText(info);
		}
	}

	public void setInfoVisibilty(boolean visible) {
		infoTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
