/*
 * Lists cart optimisation models, one CartOptimizationStickItem per model. The carrier card view
 * and hint listener passed to the constructor are handed to each new row and shared by all rows.
 * The adapter starts empty, so models are added through the ArrayAdapter methods.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsOptimizationModel;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ICarrierCardView;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items.CartOptimizationStickItem;

public class CartOptimizationStickTicketsAdapter  extends ArrayAdapter<CartStickTicketsOptimizationModel> {
    private ICarrierCardView carrierCardView;
    private CartOptimizationStickItem.OnHintActionListener mOnHintActionListner;

    public CartOptimizationStickTicketsAdapter(Context context,
                                ICarrierCardView carrierCardView,
                                CartOptimizationStickItem.OnHintActionListener listener) {
        // Resource 0 because getView builds every row itself and never inflates one.
        super(context, 0);
        this.carrierCardView = carrierCardView;
        this.mOnHintActionListner = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartOptimizationStickItem item;
        // Only new rows get the listener; recycled rows keep the same adapter-wide listener set
        // when created.
        if (convertView == null) {
            item = new CartOptimizationStickItem(getContext(), carrierCardView);
            item.setOnHintActionListner(mOnHintActionListner);
        } else {
            item = (CartOptimizationStickItem) convertView;
        }

        // The model at this position replaces whatever a recycled row showed before.
        item.fill(getItem(position));
        return item;
    }
}
