/*
 * Compound view that inflates the active-ticket layout as a vertical column and writes a
 * reservation's reservation and payment dates into it. fill leaves a text view untouched when its
 * date is null, so the layout's default text, or text from an earlier fill, stays visible.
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

public class ActiveTicketInfo extends LinearLayout {

	/**
	 * Static, so every instance shares one formatter, and each new instance's init replaces it
	 * with one built from that instance's context.
	 */
	private static SimpleDateFormat dateFormatter;

	public ActiveTicketInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ActiveTicketInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ActiveTicketInfo(Context context) {
		super(context);
		init();
	}

	private void init() {
		// inflate component layout
		inflate(getContext(), R.layout.component_active_ticket_info, this);
		setOrientation(LinearLayout.VERTICAL);
		dateFormatter = new SmartDateFormat(getContext(), getContext().getString(R.string.ep_format_date));
	}

	/**
	 * Both the argument and its getReservation() must be non-null, since neither is checked.
	 */
	public void fill(TicketDetailedReservation ticket) {
		TicketReservation reservation = ticket.getReservation();
		if (reservation.getReservationDate() != null) {
			TextView reservationDateTexView = (TextView) findViewById(R.id.component_active_ticket_info_reservation_date_text_view);
			reservationDateTexView.setText(dateFormatter.format(reservation.getReservationDate()));
		}
		if (reservation.getPaymentDate() != null) {
			TextView paymentDateTexView = (TextView) findViewById(R.id.component_active_ticket_info_payment_date_text_view);
			paymentDateTexView.setText(dateFormatter.format(reservation.getPaymentDate()));
		}
	}
}
