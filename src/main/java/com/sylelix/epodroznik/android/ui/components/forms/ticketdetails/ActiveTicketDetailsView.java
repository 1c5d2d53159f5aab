/*
 * Shows the details of one active ticket as a list row. It wraps a TicketDetailsView for the
 * route, tariff, price and places, and adds the payment, reservation and travel dates, the return
 * conditions and three action links. The constructor inflates the layout and wires the links once.
 * fill is then called with the ticket model and its list position, and the links hand that
 * position to the controller. For an unpaid reservation a payment deadline notice is shown in
 * place of the payment date.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdetails;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.SmartDateFormat;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.IActiveTicketDetailsController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ITicketDetailsListener;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel.TicketDataModel;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Widok wyświetlający szczegóły aktywnego biletu: daty płatności, rezerwacji
 * i podróży oraz odpowiednie przyciski.
 */
public class ActiveTicketDetailsView extends LinearLayout {

	/**
	 * The field is static, so every instance shares it. Each new view rebuilds it from the
	 * context's date format string, which means all views use the formatter created last.
	 */
	private static SimpleDateFormat dateFormatter;

	private TicketDetailsView ticketView;

	private TextView paymentDateView;

	private TextView cancelPosibility;

	private TextView reservationDate;

	private TextView cancelButton;

	private TextView changeDateButton;

	private TextView sendTicketButton;

	private TextView connectionDate;

	private LinearLayout paymentNoticeContainer;

	private ITicketDetailsListener listener;

	private IActiveTicketDetailsController controller;
	
	/**
	 * Holds the list position from the latest fill. The click handler reads it when a link is
	 * pressed, so a reused row reports the ticket it currently shows.
	 */
	private int position;


	/**
	 * Tworzy obiekt
	 * 
	 * @param context
	 *            Kontekst aplikacji
	 * @param listener
	 *            Obiekt który ma być informowany o wybranej akcji.
	 * @param controller
	 *            Obiekt obsługujący przyciski zmiany daty, wysyłki i anulowania biletu.
	 */
	public ActiveTicketDetailsView(Context context, ITicketDetailsListener listener, IActiveTicketDetailsController controller) {
		super(context);
		this.listener = listener;
		this.controller = controller;
		// AbsListView layout parameters are used because the view is placed as a full-width row of
		// a list, as tall as its content.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		retriveViews();
	}

	private void retriveViews() {
		// The layout must be inflated into this view before the findViewById calls below, or they
		// return null.
		inflate(getContext(), R.layout.ticket_details_view_active, this);
		dateFormatter = new SmartDateFormat(getContext(), getContext().getString(R.string.ep_format_date));
		this.ticketView = (TicketDetailsView) findViewById(R.id.ticket_details_view_ticket_details);
		this.ticketView.setTicketListener(listener);
		paymentNoticeContainer = (LinearLayout) findViewById(R.id.reservationPaymentNotice);
		paymentDateView = (TextView) findViewById(R.id.ticket_details_view_payment_date);
		reservationDate = (TextView) findViewById(R.id.ticket_details_view_reservation_date);
		cancelPosibility = (TextView) findViewById(R.id.ticket_details_view_cancel_posibility);
		connectionDate = (TextView) findViewById(R.id.ticket_details_view_go_date);
		changeDateButton = (TextView) findViewById(R.id.ticket_details_view_go_change_button);
		sendTicketButton = (TextView) findViewById(R.id.ticket_details_view_send_ticket);
		cancelButton = (TextView) findViewById(R.id.ticket_details_view_cancel_button);
		TextViewUtils.underline(new TextView[]{changeDateButton, sendTicketButton, cancelButton});

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ticket_details_view_go_change_button:
					controller.onDateButtonSelected(position);
					break;
				case R.id.ticket_details_view_send_ticket:
					controller.onSendTicket(position);
					break;
				case R.id.ticket_details_view_cancel_button:
					// The cancel link calls the controller's onPlacesItemSelected with the stored
					// position.
					controller.onPlacesItemSelected(position);
					break;
				default:
					break;
				}
			}
		};

		changeDateButton.setOnClickListener(clickListener);
		sendTicketButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

	}


	/**
	 * Wypełnia pola danymi z modelu
	 * 
	 * @param dataModel
	 *            Model danych biletu
	 * @param position
	 *            Pozycja biletu na liście
	 */
	public void fill(TicketDataModel dataModel, int position) {
		this.position = position;
		ticketView.fill(dataModel, position);
		// With no payment date the field keeps its old text, but the unpaid branch below hides it.
		if(dataModel.getReservation().getPaymentDate() != null) {
			paymentDateView.setText(dateFormatter.format(dataModel.getReservation().getPaymentDate()));
		}				
		reservationDate.setText(dateFormatter.format(dataModel.getReservation().getReservationDate()));
		// The return conditions arrive as HTML and are rendered as styled text.
		cancelPosibility.setText(Html.fromHtml(dataModel.getTariff().getTicketManagementData().getReturnConditionsDescription()));	

		connectionDate.setText(dateFormatter.format(dataModel.getTicket().getConnectionDate()));
		
		// Actions are offered only for a paid ticket of type ACTIVE. For example, an ACTIVE but
		// unpaid reservation gives buttonsGone true, and all three links are hidden.
		boolean buttonsGone = !((TicketUtils.getTicketType(dataModel.getTicket()) == ETicketStatus.ACTIVE) && dataModel.getReservation().getPaymentDate() != null);

		if (buttonsGone) {
			changeDateButton.setVisibility(View.GONE);
			sendTicketButton.setVisibility(View.GONE);
		} else {
			changeDateButton.setVisibility(View.VISIBLE);
			sendTicketButton.setVisibility(View.VISIBLE);
		}

		// The three checks below set the final visibility of each link and override the block
		// above. For a paid ACTIVE ticket that cannot be changed, can be returned now and is not
		// limited to nondiagram verification, the change link is hidden while the cancel and send
		// links show.
		if ((!buttonsGone) && (TicketUtils.canBeChanged(dataModel.getTicket()))) {
			changeDateButton.setVisibility(View.VISIBLE);
		} else {
			changeDateButton.setVisibility(View.GONE);
		}
		
		if ((!buttonsGone) && TicketUtils.getCanBeReturnedNow(dataModel.getTicket())) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}

		if ((buttonsGone) || (TicketUtils.canBeSoldOnlyForNondiagramVerification(dataModel.getTicket().getConnection()))) {
			sendTicketButton.setVisibility(View.GONE);
		} else {
			sendTicketButton.setVisibility(View.VISIBLE);
		}

		// For an unpaid reservation the deadline notice replaces the payment date label and value.
		if (dataModel.getReservation().getPaymentDate() == null) {
			Date expirationDate = dataModel.getReservation().getPaymentTimeout();
			// When the reservation has no payment timeout, a deadline derived from the reservation
			// date is used instead.
			if(expirationDate == null) {
				expirationDate = hackJakChuj(dataModel);
			}

			TextView expire = (TextView) paymentNoticeContainer.findViewById(R.id.reservationExpireDate);
			expire.setText(dateFormatter.format(expirationDate));
			paymentNoticeContainer.setVisibility(View.VISIBLE);
			findViewById(R.id.ticket_details_view_payment_date_label).setVisibility(View.GONE);
			findViewById(R.id.ticket_details_view_payment_date).setVisibility(View.GONE);
		} else {			
			paymentNoticeContainer.setVisibility(View.GONE);
			findViewById(R.id.ticket_details_view_payment_date_label).setVisibility(View.VISIBLE);
			findViewById(R.id.ticket_details_view_payment_date).setVisibility(View.VISIBLE);
		}
		
		// A null flag counts as false, so the send link then offers mail only.
		if (dataModel.getTariff().getSmsSendTypeEnable() != null && dataModel.getTariff().getSmsSendTypeEnable()) {
			sendTicketButton.setText(R.string.btnSendTicketText);
		} else {
			sendTicketButton.setText(R.string.btnSendTicketTextMailOnly);
		}
	}
	
	// Zastępczy termin płatności: 30 minut od daty rezerwacji.
	private Date hackJakChuj(TicketDataModel dm) {
		// 1800 seconds times 1000 gives 1 800 000 ms, so a reservation made at 12:00 gets a
		// deadline of 12:30. The reservation date must be set for this to work.
		return new Date(dm.getReservation().getReservationDate().getTime() + 1800L * 1000L);
	}

}
