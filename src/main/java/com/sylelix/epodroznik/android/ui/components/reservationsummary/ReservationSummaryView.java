/*
 * Summarises a reservation: fill adds one expandable item per ticket, each with its own stick
 * color, and sums their place prices into the places price field. setPriceValue then sets the
 * final total and either shows or hides the places price and handling fee rows. A click on the
 * handling fee label is forwarded to the IRegulationsViewController that callers assign.
 */
package com.sylelix.epodroznik.android.ui.components.reservationsummary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.TicketPaymentData;
import com.sylelix.epodroznik.android.ui.components.ExpandableView;
import com.sylelix.epodroznik.android.ui.components.forms.paymentView.items.TicketItem;

import java.util.Iterator;
import java.util.List;

/**
 * View calculating and presenting prices. Sticks must be added to it.
 */
public class ReservationSummaryView extends LinearLayout implements View.OnClickListener {

    /** Container for a list of sticks */
    private LinearLayout ticketsList;
    /** Price for places */
    private TextView placesPriceView;
    /** Handing fee per reservation */
    private TextView hanglingFeeView;
    /** Whole price before promotion */
    private TextView wholePriceBeforePromoView;
    /** Promo value */
    private TextView promoValueView;
    /** Price include promotion and handling fee */
    private TextView wholePriceView;
    /**
     * Running sum rebuilt by each fill call; it is only displayed and is not added into the whole
     * price that setPriceValue shows.
     */
    private int placesPrice;
    // --------- Controllers and listeners
    private IRegulationsViewController controller;
    /**
     * The handling fee label acts as the button that opens the fee info.
     */
    private View feeInfoButton;

    /** Constructor */
    public ReservationSummaryView(Context context) {
        super(context);
        initializeLayoutBasics();
    }

    /** Constructor */
    public ReservationSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayoutBasics();
    }

    /**
     * Insert price to the view based purely on the arguments in unknown data from server.
     * 
     * @param wholePrice price that will be paid
     * @param promotionValue
     * @param fee fee per reservation
     */
    public void setPriceValue(int wholePrice, int promotionValue, Integer fee) {
        // A null fee hides the places price and fee rows and the divider together; a non-null fee
        // shows all of them, so the places price is only visible when a fee is given.
        if (fee != null) {
            setPriceVisibility(View.VISIBLE);
            hanglingFeeView.setText(PriceUtils.formatPrize(fee));
        } else {
            setPriceVisibility(View.GONE);
        }
        // The pre-promotion total is cleared and the promotion row is hidden on every call, so
        // this method never displays a promotion.
        wholePriceBeforePromoView.setText(null);
        promoValueView.setVisibility(View.GONE);
        wholePriceView.setText(PriceUtils.formatPrize(wholePrice));

    }

    private void setPriceVisibility(int visibility) {
        findViewById(R.id.component_reservation_summary_view_places_price_label).setVisibility(visibility);
        findViewById(R.id.component_reservation_summary_view_places_price).setVisibility(visibility);
        findViewById(R.id.component_reservation_summary_view_hangling_fee_label).setVisibility(visibility);
        findViewById(R.id.component_reservation_summary_view_hangling_fee).setVisibility(visibility);
        findViewById(R.id.divider).setVisibility(visibility);
    }

    private void initializeLayoutBasics() {
        inflate(getContext(), R.layout.component_reservation_summary_view, this);
        ticketsList = (LinearLayout) findViewById(R.id.component_reservation_summary_view_list);
        hanglingFeeView = (TextView) findViewById(R.id.component_reservation_summary_view_hangling_fee);
        placesPriceView = (TextView) findViewById(R.id.component_reservation_summary_view_places_price);
        wholePriceBeforePromoView = (TextView) findViewById(R.id.component_reservation_summary_view_whole_price_before_promo);
        promoValueView = (TextView) findViewById(R.id.component_reservation_summary_view_promo_value);
        wholePriceView = (TextView) findViewById(R.id.component_reservation_summary_view_whole_price);
        wholePriceView.setTextSize(18f);
        // setting controllers
        feeInfoButton = findViewById(R.id.component_reservation_summary_view_hangling_fee_label);
        feeInfoButton.setOnClickListener(this);
    }

    /**
     * Fill sticks to the component.
     * 
     * @param stickList
     */
    public void fill(List<TicketPaymentData> stickList) {
        // Clears earlier items and the total so that calling fill again replaces the list instead
        // of appending to it; a null list leaves the list empty and shows a total of 0.
        ticketsList.removeAllViews();
        placesPrice = 0;
        if (stickList != null) {
            for (Iterator<TicketPaymentData> iterator = stickList.iterator(); iterator.hasNext();) {
                TicketPaymentData ticketPaymentData = (TicketPaymentData) iterator.next();
                final TicketItem ticket = new TicketItem(getContext());
                ticket.fill(ticketPaymentData);
                ticket.getOverallPriceView().setTextSize(18f);
                // The color depends on both the ticket's stick number and the total stick count.
                int colorId = DI.INSTANCE.getStickGraphicsProvider().getStickColor(ticketPaymentData.getStickNo(), ticketPaymentData.getStickCount());
                ticket.setStickColor(colorId);
                // The same TicketItem is passed twice to the wrap call.
                ExpandableView expandableView = ExpandableView.wrap(getContext(), ticket, ticket);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 8, 0, 8);
                expandableView.setPadding(4, 8, 0, 8);
                ticketsList.addView(expandableView, params);
                // Dividers go only between items, so three tickets produce two dividers.
                if (iterator.hasNext()) {
                    View divider = new View(getContext());
                    divider.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                    divider.setBackgroundDrawable(getResources().getDrawable(R.drawable.horizontal_dashed_line));
                    ticketsList.addView(divider);
                }
                // Adds each ticket's places price from its place order to the running total.
                placesPrice += TicketUtils.getPlacesPrice(ticketPaymentData.getPlaceOrder());
            }
        }
        placesPriceView.setText(PriceUtils.formatPrize(placesPrice));

    }

    public IRegulationsViewController getController() {
        return controller;
    }

    public void setController(IRegulationsViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (view == feeInfoButton) {
            // The controller must be set before the label is clicked, because it is used here
            // without a null check.
            controller.onFeeInfoClicked();
        }

    }

    /**
     * @return the wholePriceView
     */
    public TextView getWholePriceView() {
        return wholePriceView;
    }

    /**
     * @return the wholePriceCaptionView
     */
    public TextView getWholePriceCaptionView() {
        // The caption is looked up again on every call instead of being cached like the other
        // views.
        return (TextView) findViewById(R.id.wholePriceLabel);
    }
}
