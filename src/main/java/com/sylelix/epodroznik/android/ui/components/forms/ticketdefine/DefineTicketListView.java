/*
 * Builds the ticket-definition screen inside a frame: a list, a general-info block (holder,
 * journey stick and one-seat notice) and a price row. retrieveViews inflates the layout, detaches
 * the general-info block so it can be placed in a list, and runs again on every configuration
 * change. The controller must be set before the holder is tapped or the configuration changes,
 * because both paths call into it. Two visibility flags record what the price row shows, so the
 * row's layout rules can be rebuilt and replayed after the views are re-inflated.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.ui.components.ExpandableView;
import com.sylelix.epodroznik.android.ui.components.SimpleHolderView;
import com.sylelix.epodroznik.android.ui.components.SimpleStickWithTimestamp;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.ITicketsHeaderFooterView;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.ValidationError;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

public class DefineTicketListView extends FrameLayout implements ITicketsHeaderFooterView {

    private ListView listView;
    private SimpleHolderView holderItem;
    private ExpandableView holderContainer;
    private TextView btnChangeHolder;
    private SimpleStickWithTimestamp journeyStick;
    private View generalInfoView;
    private DefineTicketsListsController controller;
    private TextView priceView;
    private TextView basePriceView;
    private View priceSuffix;
    /**
     * These flags outlive re-inflation, so onConfigurationChanged can restore the price row on the
     * fresh views, which start in the layout's default state.
     */
    private boolean priceIsVisible = false;
    private boolean basePriceIsVisible = false;
    /**
     * Milliseconds, shared by the slide of the base price and the fade-in of the price.
     */
    private static final int ANIMATION_DURATION = 1000;
    private TextView oneSeatPerTicketInfo;

    public DefineTicketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        retrieveViews();
    }

    /**
     * removeAllViews runs first so that a second call, from onConfigurationChanged, replaces the
     * old layout instead of stacking another copy on it.
     */
    private void retrieveViews() {
        removeAllViews();
        inflate(getContext(), R.layout.component_define_tickets, this);
        generalInfoView = findViewById(R.id.generalInfo);
        // The block is detached before its params change. The new AbsListView params copy width
        // and height from the old ones, so the block can become a list child.
        ViewUtils.removeView(generalInfoView);
        generalInfoView.setLayoutParams(new AbsListView.LayoutParams(generalInfoView.getLayoutParams()));
        // Children of the detached block are looked up through generalInfoView, because it is no
        // longer under this frame.
        holderItem = (SimpleHolderView) generalInfoView.findViewById(R.id.component_define_tickets_holder);

        btnChangeHolder = new TextView(getContext());
        btnChangeHolder.setText(getResources().getString(R.string.btnChangeText));
        btnChangeHolder.setId(R.id.component_simple_clickable_view_change_button);
        btnChangeHolder.setTextColor(getResources().getColor(R.color.ep_text_light));
        TextViewUtils.underline(btnChangeHolder);

        // Wraps the holder view and the change button in an expandable container. A click calls
        // the controller, so a click before setController throws a NullPointerException.
        holderContainer = ViewUtils.wrapExpandableChangeble(getContext(), holderItem, btnChangeHolder, holderItem,
                new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        controller.onHolderItemSelected();
                    }
                });
        journeyStick = (SimpleStickWithTimestamp) generalInfoView.findViewById(R.id.journeyStick);

        listView = (ListView) findViewById(R.id.component_define_tickets_list);
        priceView = (TextView) findViewById(R.id.component_define_tickets_price);
        basePriceView = (TextView) findViewById(R.id.component_define_tickets_base_price);
        priceSuffix = findViewById(R.id.component_define_tickets_suffix);
        oneSeatPerTicketInfo = (TextView) generalInfoView.findViewById(R.id.one_seat_per_ticket_info);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setHolderDescription(Holder holder) {
        // A missing holder or missing contact data turns the button into a prompt to fill in data,
        // clears the holder view, and collapses and disables the container.
        if (holder == null || holder.isMissingContactData()) {
            btnChangeHolder.setText(getResources().getString(R.string.fillMissingData));
            holderItem.fill(null);
            holderContainer.collapse();
            holderContainer.setEnabled(false);
        }
        else {
            // The default button text is restored here, because an earlier call may have replaced
            // it with the prompt.
            btnChangeHolder.setText(getResources().getString(R.string.btnChangeText));
            holderItem.fill(holder);
            holderContainer.setEnabled(true);
        }
    }

    public DefineTicketsListsController getController() {
        return controller;
    }

    public void setController(DefineTicketsListsController controller) {
        this.controller = controller;
    }

    @Override
    public void setHolderItemClickable(boolean enabled) {
        holderItem.setClickable(enabled);
    }

    public void scrollToPosition(int position) {
        listView.setSelection(position);
    }

    @Override
    public void setHolderItemError(ValidationError result) {
        // Each listed result maps to one message, and VALID clears the error. Any other constant
        // leaves the current error unchanged. A null result throws a NullPointerException at the
        // switch.
        switch (result) {
            case VALID:
                holderItem.setError(null);
                break;
            case NO_HOLDER:
                holderItem.setError(getContext().getString(R.string.ep_val_field_requied));
                break;
            case HOLDER_DONT_HAVE_DOC_NUMBER:
                holderItem.setError(getContext().getString(R.string.ep_validate_no_id_number));
                break;
            case HOLDER_DOC_NOT_VALID:
                holderItem.setError(getContext().getString(R.string.ep_validate_id_card_number_invalid));
                break;
            case HOLDER_CONTACT_PHONE_NOT_VALID:
                holderItem.setError(getContext().getString(R.string.ep_validation_phone_not_valid));
                break;
        }
    }

    /**
     * The flag is set before relayoutPriceRow because that method reads both flags to choose its
     * rules.
     */
    public void showBasePriceView() {
        basePriceView.setVisibility(VISIBLE);
        basePriceIsVisible = true;
        relayoutPriceRow();
    }


    public void showPriceView() {
        priceView.setVisibility(VISIBLE);
        priceIsVisible = true;
        relayoutPriceRow();
    }

    public void showPricePanel() {
        findViewById(R.id.component_define_price_panel).setVisibility(VISIBLE);
    }

    @Override
    public void updateSummaryInfo(int placesCount, int totalDiscount, int totalPrice, Integer totalBasePrice) {
        priceView.setText(PriceUtils.formatPrize(totalPrice));
        // The Integer is unboxed for the comparison, so values are compared, not references. For
        // example, with basePriceIsVisible true, totalPrice 1200 and totalBasePrice 1200, the base
        // price is hidden. With the flag false, the same numbers show it. The flag itself is not
        // changed here.
        if (totalBasePrice == null || (basePriceIsVisible && totalBasePrice == totalPrice)) {
            basePriceView.setText(null);
            basePriceView.setVisibility(GONE);
        }
        else {
            basePriceView.setText(PriceUtils.formatPrize(totalBasePrice));
            basePriceView.setVisibility(VISIBLE);
        }
    }

    public void setOneSeatPerTicketInfoVisibility(boolean visibility) {
        oneSeatPerTicketInfo.setVisibility(visibility ? VISIBLE : GONE);

    }

    @Override
    public void updateRelationInfo(SimpleStopInTime source, SimpleStopInTime destination) {
        journeyStick.fill(source, destination);
    }

    /**
     * The adapter is saved before retrieveViews, which builds a new ListView without one. After
     * re-inflation the controller refreshes places and relation, and the holder is reapplied. The
     * saved adapter is then reattached and the price flags are replayed: the strike only when both
     * prices are visible, the panel when either is.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        ListAdapter adapter = listView.getAdapter();
        retrieveViews();
        DefineTicketsListsController controller = getController();
        controller.refreshPlacesInfo();
        controller.refreshRelation();
        setHolderDescription(controller.getHolder());
        listView.setAdapter(null);
        listView.setAdapter(adapter);
        if (priceIsVisible) {
            showPriceView();
        }
        if (basePriceIsVisible) {
            showBasePriceView();
        }
        if (basePriceIsVisible && priceIsVisible) {
            strikeBasePriceView();
        }
        if (basePriceIsVisible || priceIsVisible) {
            showPricePanel();
        }
    }

    public View getGeneralInfoView() {
        return generalInfoView;
    }

    public SimpleStickWithTimestamp getJourneyStickView() {
        return journeyStick;
    }

    /**
     * The flag is ORed into the existing paint flags, so other flags stay set and repeated calls
     * have no further effect.
     */
    private void strikeBasePriceView() {
        basePriceView.setPaintFlags(basePriceView.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Rules are only ever added here, never taken back on the basis of a false flag. With both
     * prices visible, the row reads suffix, base price, price from left to right. With only the
     * price visible, the suffix sits directly left of the price.
     */
    private void relayoutPriceRow() {
        // This local lookup shadows the priceSuffix field with the view currently found under this
        // frame.
        View priceSuffix = findViewById(R.id.component_define_tickets_suffix);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) basePriceView.getLayoutParams();
        if (priceIsVisible) {
            // An anchor of 0 switches off right alignment, so that LEFT_OF can place the base
            // price beside the price.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.LEFT_OF, priceView.getId());
        }
        basePriceView.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) priceSuffix.getLayoutParams();
        if (basePriceIsVisible) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, basePriceView.getId());
        }
        else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, priceView.getId());
        }
        priceSuffix.setLayoutParams(layoutParams);
    }

    /**
     * Slides the base price and the suffix left by the price's measured width plus its left
     * margin. For example, a width of 80 and a margin of 8 give a shift of -88. The base price is
     * struck through when the slide starts.
     */
    public void showPriceViewWithAnimation() {
        final Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(DefineTicketListView.ANIMATION_DURATION);
        final int leftMargin = ((android.widget.RelativeLayout.LayoutParams) priceView.getLayoutParams()).leftMargin;
        int width = priceView.getMeasuredWidth() + leftMargin;
        Animation animation = new TranslateAnimation(0, -width, 0, 0);
        animation.setDuration(DefineTicketListView.ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                strikeBasePriceView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end of the slide the price is made visible, which also reruns the row
                // layout, and then fades in over the same duration.
                showPriceView();
                priceView.startAnimation(fadeIn);
            }
        });
        basePriceView.startAnimation(animation);
        priceSuffix.startAnimation(animation);
    }
}
