/*
 * Compound view that shows a cancelled reservation's dates in a vertical column. The reservation
 * date is written only when present. The payment and commit rows are rewritten on every fill,
 * either as the "yes" string with the formatted date or as the "no" string.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.SmartDateFormat;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;

import java.text.SimpleDateFormat;

public class CancelledTicketInfo extends LinearLayout {

	/**
	 * Static and shared by all instances; each init replaces it with a formatter built from the
	 * latest instance's context.
	 */
	private static SimpleDateFormat dateFormatter;

	public CancelledTicketInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CancelledTicketInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CancelledTicketInfo(Context context) {
		super(context);
		init();
	}

	private void init() {
		// inflate component layout
		inflate(getContext(), R.layout.component_cancelled_ticket_info, this);
		setOrientation(LinearLayout.VERTICAL);
		dateFormatter = new SmartDateFormat(getContext(), getContext().getString(R.string.ep_format_date));
	}

	/**
	 * Both the argument and its getReservation() must be non-null, since neither is checked.
	 */
	public void fill(TicketDetailedReservation ticket) {
		TicketReservation reservation = ticket.getReservation();
		if (reservation.getReservationDate() != null) {
			TextView reservationDateTexView = (TextView) findViewById(R.id.component_cancelled_ticket_info_reservation_date_text_view);
			reservationDateTexView.setText(dateFormatter.format(reservation.getReservationDate()));
		}
		TextView paymentDateTextView = (TextView) findViewById(R.id.component_cancelled_ticket_info_payment_date_text_view);
		if (reservation.getPaymentDate() != null) {
			// The text is the "yes" string, a space and the formatted payment date.
			paymentDateTextView.setText(getContext().getString(R.string.ep_str_yes) + " " + dateFormatter.format(reservation.getPaymentDate()));
		} else {
			// Written explicitly so that text from an earlier fill is not left behind when there
			// is no payment date.
			paymentDateTextView.setText(getContext().getString(R.string.ep_str_no));
		}
		TextView commitDateTextView = (TextView) findViewById(R.id.component_cancelled_ticket_info_commit_date_text_view);
		// Follows the same yes-with-date or no pattern as the payment row, using the commit date.
		if (reservation.getCommitDate() != null) {
			commitDateTextView.setText(getContext().getString(R.string.ep_str_yes) + " " + dateFormatter.format(reservation.getCommitDate()));
		} else {
			commitDateTextView.setText(getContext().getString(R.string.ep_str_no));
		}
	}
}
