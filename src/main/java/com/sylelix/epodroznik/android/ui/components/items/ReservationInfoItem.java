/*
 * Shows one ticket reservation as a vertical block, with its ticket rows, ticket count, total
 * price, an invoice link and a pay link. The constructors inflate the layout and look up its
 * views. fill then sets which links are visible and rebuilds the ticket rows from the reservation
 * it is given. The item itself handles every click and passes each one to whichever of three
 * optional listeners applies. fill must run before any click arrives, because every callback
 * receives the reservation that fill stored.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.SmartDateFormat;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.EInvoiceAction;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReservationInfoItem extends LinearLayout implements View.OnClickListener {
	/**
	 * Static, so all instances share one formatter; each new instance replaces it with one built
	 * from its own context and the date format string.
	 */
	private static SimpleDateFormat dateFormatter;

	private LinearLayout ticketsList;
	private TextView ticketsCount, price;
	private TextView sendInvoice;
	private TextView pay;
	private TicketDetailedReservation reservation;
	private TextView reservationDate;
	
	public ReservationInfoItem(Context context) {
		super(context);
		// Only the code-created variant sets its own size (full width, content height); the XML
		// variant takes its size from the attributes.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.initializeLayoutBasics(context);
	}
	
	public ReservationInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.initializeLayoutBasics(context);
	}
	
	private void initializeLayoutBasics(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		// Inflating with this as the root attaches the layout's children to this view, so the
		// findViewById calls below only work after this line.
		inflate(context, R.layout.item_reservation_info, this);

		ReservationInfoItem.dateFormatter = new SmartDateFormat(
				this.getContext(), this.getContext().getString(
						R.string.ep_format_date));

		this.ticketsList = (LinearLayout) this.findViewById(R.id.reservationTickets);
		this.ticketsCount = (TextView) this.findViewById(R.id.ticketsCount);
		this.price = (TextView) this.findViewById(R.id.price);
		this.sendInvoice = (TextView) this.findViewById(R.id.sendInvoice);
		this.sendInvoice.setOnClickListener(this);
		this.pay = (TextView) this.findViewById(R.id.pay);
		
		this.reservationDate = (TextView) this.findViewById(R.id.reservationDate);
		
		TextViewUtils.underline(this.sendInvoice);
		TextViewUtils.underline(this.pay);
	}

	public void fill(TicketDetailedReservation reservation) {
		this.reservation = reservation;
		
		List<EInvoiceAction> invoiceActions = this.reservation.getReservation().getInvoiceActions();
		// An empty list hides the invoice link. ISSUE takes priority over SEND_DUPLICATE when both
		// are present. A non-empty list containing neither leaves the link's text and visibility
		// as they already were.
		if (invoiceActions.isEmpty()) {
			sendInvoice.setVisibility(View.GONE);
		}
		else if (invoiceActions.contains(EInvoiceAction.ISSUE)) {
			sendInvoice.setText(R.string.btnSendInvoiceText);
			sendInvoice.setVisibility(View.VISIBLE);
		}
		else if (invoiceActions.contains(EInvoiceAction.SEND_DUPLICATE)) {
			//TODO tlumaczenie
			sendInvoice.setText("Wyślij fakturę ponownie");
			sendInvoice.setVisibility(View.VISIBLE);
		}
		
		// Only unpaid reservations show the pay link and the payment deadline. The pay click
		// listener is attached in this branch alone.
		if (TicketReservation.EReservationType.UNPAYED.equals(TicketUtils.getReservationType(reservation))) {
			pay.setVisibility(View.VISIBLE);
			pay.setOnClickListener(this);
			Date date = reservation.getReservation().getPaymentTimeout();
			String finalDate = getContext().getString(R.string.btnReservationDate) + ": " + dateFormatter.format(date);
			this.reservationDate.setText(finalDate);
			this.reservationDate.setVisibility(View.VISIBLE);
		}
		else {
			pay.setVisibility(View.GONE);
			this.reservationDate.setVisibility(View.GONE);
		}
		// Clearing first stops ticket rows from piling up when fill is called again on the same
		// item.
		ticketsList.removeAllViews();
		for (Ticket t : reservation.getTickets()) {
			this.addTicket(t);
		}
		// The ticket count chooses the plural form and is also the number shown; for example, 3
		// tickets picks the form for 3 and inserts 3.
		this.ticketsCount.setText(this.getResources().getQuantityString(R.plurals.ticketsCount, 
				reservation.getTickets().size(), reservation.getTickets().size()));
		
		this.price.setText(PriceUtils.formatPrize(TicketUtils.getReservationPrice(reservation)));
	}

	private void addTicket(Ticket t) {
		TicketInfoItem item = new TicketInfoItem(this.getContext());
		item.setLayoutParams(new AbsListView.LayoutParams(item.getLayoutParams()));
		item.fill(t);
		
		// The tag carries the ticket, so onClick can pass it to the listener without looking it
		// up.
		item.setTag(t);
		item.setOnClickListener(this);
		
		ticketsList.addView(item);
	}
	
	private OnTicketClickListener onTicketClick;
	
	public void setOnTicketClick(OnTicketClickListener listener) {
		this.onTicketClick = listener;
	}
	
	public interface OnTicketClickListener {
		void onTicketClick(View v, TicketDetailedReservation reservation, Ticket info);
	}
	
	public interface OnSendInvoiceClickListener {
		void onSendInvoiceClick(View v, TicketDetailedReservation reservation);
	}
	
	public interface OnPayClickListener {
		void onPay(View v, TicketDetailedReservation reservation);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Ticket rows are recognised by their type and the links by identity. A click with no
		// matching listener set is ignored.
		if (v instanceof TicketInfoItem) {
			if (this.onTicketClick != null) {
			this.onTicketClick.onTicketClick(v, this.reservation, (Ticket)v.getTag());
			}
		}
		else if (v == this.sendInvoice) {
			if (this.onSendInvoiceClick != null) {
				this.onSendInvoiceClick.onSendInvoiceClick(v, this.reservation);
			}
		}
		else if (v == this.pay) {
			if (onPayListener != null) {
				onPayListener.onPay(v, this.reservation);
			}
		}
	}

	private OnSendInvoiceClickListener onSendInvoiceClick;
	private OnPayClickListener onPayListener;
	
	public void setOnSendInvoiceClick(OnSendInvoiceClickListener listener) {
		this.onSendInvoiceClick = listener;
	}
	
	public void setOnPayListener(OnPayClickListener listener) {
		this.onPayListener = listener;
	}
}
