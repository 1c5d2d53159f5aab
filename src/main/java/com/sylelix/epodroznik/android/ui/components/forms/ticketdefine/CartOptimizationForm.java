/*
 * Lists cart optimization tips for ticket sticks and applies the ones the user accepted. fill
 * pairs each stick with the tip whose route ids match the stick's first source stop and last
 * target stop, keeps the optimized ones as models, and adds one row view per model from an
 * adapter. useSelectedTips later writes each accepted tip's tickets into its stick's active tab.
 * setOnHintActionListener must be called before fill, because the adapter is given the listener
 * value at that moment. fill must run before useSelectedTips or getAcceptedTipsCount, since both
 * iterate the tips list, which is null until then.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

import android.content.Context;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.CartOptimizationStickTicketsAdapter;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsOptimizationModel;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsTip;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ICarrierCardView;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items.CartOptimizationStickItem;

import java.util.ArrayList;
import java.util.List;

public class CartOptimizationForm extends LinearLayout {

    private ICarrierCardView carrierCardView;

    private LinearLayout tipsList;

    /**
     * Rebuilt on each fill; holds only tips whose tip reports itself optimized.
     */
    List<CartStickTicketsOptimizationModel> tips;

    private CartOptimizationStickItem.OnHintActionListener mOnHintActionListener;

    public CartOptimizationForm(Context context, ICarrierCardView carrierCardView) {
        super(context);

        inflate(context, R.layout.component_form_cart_optimization, this);
        this.carrierCardView = carrierCardView;

        retrieveComponenets();
    }

    private void retrieveComponenets() {
        tipsList = (LinearLayout)findViewById(R.id.component_form_cart_optimization_tips_sticks_items);
    }

    public void fill(List<CartStickTicketsTip> tips, List<DefineTicketDataModel> defineTickets) {
        this.tips = new ArrayList<CartStickTicketsOptimizationModel>();

        CartStickTicketsOptimizationModel tipModel;

        for (DefineTicketDataModel stick: defineTickets) {
            CartStickTicketsTip tip = findTip(tips, stick);
            if (tip.getIsOtpimized()) {
                // The stick number comes from the first ticket of the active tab, so that tab
                // needs at least one ticket here.
                int stickNumber = stick.getActiveTabTickets().get(0).getStickNumber();

                tipModel = new CartStickTicketsOptimizationModel(stick
                        , tip
                        , getContext().getString(R.string.ep_str_no_discount)
                        , stickNumber
                );
                this.tips.add(tipModel);
            }
        }

        // The adapter receives the listener as it is now; setting it later does not reach these
        // rows.
        CartOptimizationStickTicketsAdapter adapter = new CartOptimizationStickTicketsAdapter(getContext(), carrierCardView, mOnHintActionListener);

        for (CartStickTicketsOptimizationModel tip : this.tips) {
            adapter.add(tip);
        }

        for (int i = 0; i < this.tips.size(); i++) {
            // A null convertView makes the adapter build a new view for each index, and each view
            // goes straight into the LinearLayout instead of a ListView.
            tipsList.addView(adapter.getView(i, null, tipsList));
        }
    }

    /**
     * Linear search returning the first tip whose from route id equals the route id of the stick's
     * first source stop and whose to route id equals the route id of its last target stop; null
     * when no tip matches.
     */
    private CartStickTicketsTip findTip(List<CartStickTicketsTip> tips, DefineTicketDataModel stick) {
        for (CartStickTicketsTip tip : tips) {
            if (stick.getFirstSubstick().getSourceStop().getRouteId() == tip.getFromRouteId() && stick.getLastSubStick().getTargetStop().getRouteId() == tip.getToRouteId()) {
                return tip;
            }
        }
        return null;
    }

    /**
     * Returns the stick numbers of accepted tips, where a null acceptance counts as not accepted.
     * For example, if the tips for sticks 0 and 2 are accepted and the tip for stick 1 is
     * declined, the result is [0, 2].
     */
    public List<Integer> useSelectedTips() {
        List<Integer> sticksToKeep = new ArrayList<Integer>();

        for (CartStickTicketsOptimizationModel tip : tips) {
            if (tip.isTipAccepted() != null && tip.isTipAccepted()) {
                //important data changes
                sticksToKeep.add(tip.getStickNumber());
                // The active-tab list is cleared and refilled in place, so any code holding a
                // reference to that list sees the tip's tickets.
                tip.getDefineTicketDataModel().getActiveTabTickets().clear();
                tip.getDefineTicketDataModel().getActiveTabTickets().addAll(tip.getTipTickets());
            }
        }

        return sticksToKeep;
    }

    public void setOnHintActionListener (CartOptimizationStickItem.OnHintActionListener listener) {
        mOnHintActionListener = listener;
    }

    /**
     * Counts tips whose acceptance is null or false.
     */
    public int getAcceptedTipsCount() {
        int count = 0;
        for (CartStickTicketsOptimizationModel tip : tips) {
            if (tip.isTipAccepted() == null || !tip.isTipAccepted()){
                count++;
            }
        }

        return count;
    }

}
