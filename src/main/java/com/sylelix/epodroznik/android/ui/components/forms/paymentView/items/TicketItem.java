/*
 * Renders a summary row for one ticket order. fill shows the route sticks, the places count, the
 * total price, one PlaceItem per ordered place, and validity dates for long-time tariffs. onExpand
 * shows or hides the inner details and re-anchors the colored stick bar to them or to the price
 * line. After a completed fill, each layout change makes onLayout set every place's price view to
 * the total price view's width so the prices line up. Both constructors call init, which must run
 * before any other method.
 */
package com.sylelix.epodroznik.android.ui.components.forms.paymentView.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.RoundedRectangleDrawable;
import com.sylelix.epodroznik.android.common.SearchingResultUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.MultipledPlace;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.datamodel.TicketPaymentData;
import com.sylelix.epodroznik.android.ui.components.ExpandableView;
import com.sylelix.epodroznik.android.ui.components.SimpleStickList;
import com.sylelix.epodroznik.android.ui.components.items.PlaceItem;

import java.util.Date;
import java.util.List;

public class TicketItem extends RelativeLayout implements ExpandableView.OnExpandListener {

    private SimpleStickList relationViewList;
    private TextView placesCountView;
    private TextView priceView;
    private TextView ticketValidityView;

    private LinearLayout placesList;

    /**
     * The order is kept so addPlace can pass its tariff to each PlaceItem.
     */
    private TicketPaymentData order;

    /**
     * This stays false while fill is running, so onLayout only adjusts widths once every place row
     * exists.
     */
    private boolean filled;

    private RoundedRectangleDrawable stickColorDrawable;

    public TicketItem(Context context, AttributeSet facet) {
        super(context, facet);

        init();
    }

    public TicketItem(Context context) {
        super(context);

        init();
    }

    private void init() {
        // The layout is inflated into this view, so its children can be found with findViewById on
        // this.
        inflate(getContext(), R.layout.item_ticket_summary, this);

        relationViewList = (SimpleStickList) findViewById(R.id.item_ticket_summary_stickInfoList);
        placesCountView = (TextView) findViewById(R.id.item_ticket_summary_places_count);
        priceView = (TextView) findViewById(R.id.item_ticket_summary_places_price);

        ticketValidityView = (TextView) findViewById(R.id.item_ticket_summary_places_ticket_validity);

        placesList = (LinearLayout) findViewById(R.id.placesList);

        // The drawable is shared with the stick bar image, so setStickColor recolors the bar
        // without touching the ImageView.
        stickColorDrawable = new RoundedRectangleDrawable();

        ImageView stickBar = (ImageView) findViewById(R.id.stickBar);
        stickBar.setImageDrawable(stickColorDrawable);
        stickColorDrawable.setRadius(getContext().getResources().getDimension(R.dimen.stick_color_bar_drawable_radius));
    }

    public void fill(TicketPaymentData order) {
        this.order = order;
        // The flag is reset first because refilling rebuilds the place rows.
        this.filled = false;

        // Old place rows are removed so a repeated fill does not duplicate them; afterwards the
        // list holds only PlaceItem children.
        placesList.removeAllViews();

        // Sub-sticks are merged or kept apart according to the order's display-as-one flag before
        // they reach the stick list.
        List<SubStickSellingData> subSticksSellingDataForUI = SearchingResultUtils
                .getSubSticksSellingDataForUI(order.getSubStickSellingDataList(), order.getDisplaySimpleSticksAsOne());

        relationViewList.fill(subSticksSellingDataForUI);
        // The text shows the label, a colon and the count computed from the place order, for
        // example the label followed by ": 3".
        placesCountView.setText(getContext().getString(R.string.ep_str_ticket_item_places_count) + ": " + TicketUtils.getPlacesCount(order.getPlaceOrder()));
        priceView.setText(PriceUtils.formatPrize(TicketUtils.getPlacesPrice(order.getPlaceOrder())));


        for (MultipledPlace place : order.getPlaceOrder()) {
            addPlace(place);
        }

        // Validity dates appear only for long-time tariffs; otherwise the view is GONE so it takes
        // no space.
        if(order.getTariff().isLongTimeTicket()) {
            ticketValidityView.setVisibility(View.VISIBLE);

            String ticketValidationDateInfo = getTicketValidationDateInfo(order.getTicketValidFromDate(), order.getTicketValidToDate());

            ticketValidityView.setText(ticketValidationDateInfo);
        } else {
            ticketValidityView.setVisibility(View.GONE);
        }

        this.filled = true;
    }

    private void addPlace(MultipledPlace place) {
        PlaceItem placeItem = new PlaceItem(getContext());
        // Each row spans the list's width and is as tall as its content.
        placeItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        placeItem.fill(place, order.getTariff(), true);

        placesList.addView(placeItem);
    }

    private String getTicketValidationDateInfo(Date validFrom, Date validTo) {
        // Builds two lines, valid-from above valid-to, each with a full formatted date.
        return getContext().getString(R.string.ep_str_summary_view_ticket_validity_time_from, DateUtils.formatFullDate(validFrom)) + "\n" +
        getContext().getString(R.string.ep_str_summary_view_ticket_validity_time_to, DateUtils.formatFullDate(validTo));
    }

    public TextView getOverallPriceView() {
        return priceView;
    }

    @Override
    public void onExpand(boolean expanded) {
        View itemView = findViewById(R.id.item_ticket_summary_inner_view);

        // addRule overwrites the existing ALIGN_BOTTOM anchor, so the bar ends at the details when
        // expanded and at the price line when collapsed.
        if (expanded) {
            ((RelativeLayout.LayoutParams) findViewById(R.id.stickBar).getLayoutParams()).addRule(ALIGN_BOTTOM, R.id.item_ticket_summary_inner_view);
            itemView.setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout.LayoutParams) findViewById(R.id.stickBar).getLayoutParams()).addRule(ALIGN_BOTTOM, R.id.item_ticket_summary_places_price);
            itemView.setVisibility(View.GONE);
        }
    }

    public void setStickColor(int color) {
        stickColorDrawable.setColor(color);
    }

    /**
     * Gives each place's price view the same width as the overall price view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Widths are adjusted only when the bounds changed and fill has completed; the total price
        // view's width comes from this same layout pass.
        if (changed && filled) {
            int placesCount = placesList.getChildCount();

            if (placesCount > 0) {
                int maxPriceLength = priceView.getWidth();

                for (int i = 0; i < placesCount; i++) {
                    // The cast holds because, after a fill, the list contains only rows added by
                    // addPlace.
                    PlaceItem item = (PlaceItem) placesList.getChildAt(i);
                    item.getPlacePriceView().setWidth(maxPriceLength);
                }
            }
        }

    }
}
