/*
 * Renders one ticket as a row, with the view lookups done once at construction and fill() writing
 * a ticket into them. fill() puts the connection's from and to stops on the stick with its date
 * views hidden. It shows a long-time label only for long-time tariffs. It then builds one
 * multi-line description: tariff name, validity range or travel date, place count with
 * cancellations, gross price and login code.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.ui.components.SimpleStickWithTimestamp;

public class TicketInfoItem extends RelativeLayout {

  private TextView ticketDescription;

  private TextView ticketType;

  private SimpleStickWithTimestamp stick;

  public TicketInfoItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    initializeLayoutBasics(context);
  }

  public TicketInfoItem(Context context) {
    super(context);
    // Created in code there are no XML attributes, so full width and content height are set here;
    // the XML constructor leaves sizing to the layout attributes.
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    initializeLayoutBasics(context);
  }

  private void initializeLayoutBasics(Context context) {
    inflate(context, R.layout.item_ticket_info, this);
    stick = findViewById(R.id.ticketStick);
    // Stop names are styled bold at size 16 once here, so fill() only has to change text and
    // visibility.
    stick.getStopsNameView().setTextAppearance(getContext(), R.style.BoldTextView);
    stick.setTextSize(16);
    ticketDescription = findViewById(R.id.ticketDescription);
    ticketType = findViewById(R.id.ticketType);
  }

  /**
   * A place counts as cancelled when it has a cancel date, e.g. three places with one cancel date
   * give 1; a ticket with no places gives 0.
   */
  private int countCancelledPlaces(Ticket ticket) {
    int cancelledNumber = 0;
    for (Place p: ticket.getPlaces())
      if (p.getCancelDate() != null)
        cancelledNumber++;
    return cancelledNumber;
  }

  public void fill(Ticket ticket) {
    stick.fillStopsNames(ticket.getConnection().getFromStop(), ticket.getConnection().getToStop());
    stick.getSourceDateView().setVisibility(View.GONE);
    stick.getTargetDateView().setVisibility(View.GONE);

    int cancelledNumber = countCancelledPlaces(ticket);

    StringBuilder sb = new StringBuilder();

    if (ticket.getTariff().isLongTimeTicket()) {
      ticketType.setText("(" + getContext().getString(R.string.ep_str_ticket_item_longtime) + ")");
      ticketType.setVisibility(View.VISIBLE);
    } else
      ticketType.setVisibility(View.GONE);

    sb.append(ticket.getTariff().getName());
    sb.append("\n");

    // If either validity bound is missing, the single connection date is shown instead of a
    // from-to range.
    if (ticket.getValidFromDate() == null || ticket.getValidToDate() == null) {
      sb.append(getContext().getString(R.string.ep_str_ticket_item_places_date));
      sb.append(": ");
      sb.append(DateUtils.formatFullDate(ticket.getConnectionDate()));
    } else {
      sb.append(getContext().getString(R.string.ep_str_driver_ticket_view_ticket_validity_time_from, DateUtils.formatFullDate(ticket.getValidFromDate())));
      sb.append(" ");
      sb.append(getContext().getString(R.string.ep_str_driver_ticket_view_ticket_validity_time_to, DateUtils.formatFullDate(ticket.getValidToDate())));
    }
    sb
      .append("\n")
      .append(getContext().getString(R.string.ep_str_ticket_item_places_count))
      .append(": ")
      .append(Integer.toString(ticket.getPlaces().size()));
    // The suffix appears only when something is cancelled; the count both fills the format string
    // and selects the plural form, so 1 and 5 cancelled places can read differently.
    if (cancelledNumber > 0) {
      sb
        .append(" (")
        .append(getResources().getString(R.string.including_cancelled_places,
          Integer.valueOf(cancelledNumber),
          getResources().getQuantityString(R.plurals.includingCancelled, cancelledNumber)))
        .append(")");
    }

    sb
      .append("\n")
      .append(getContext().getString(R.string.ep_str_connection_details_price))
      .append(": ")
      .append(PriceUtils.formatPrize(ticket.getGrossPrice()))
      .append("\n")
      .append(getContext().getString(R.string.ep_str_ticket_item_login_code))
      .append(": ")
      .append(ticket.getTicketLoginCode());

    ticketDescription.setText(sb.toString());
  }

}
