/*
 * Lists payment methods, building one PaymentItem per row or refilling a recycled one.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.datamodel.PaymentMethod;
import com.sylelix.epodroznik.android.payment.EPaymentMethodType;
import com.sylelix.epodroznik.android.ui.components.items.PaymentItem;

public class PaymentMethodsAdapter extends ArrayAdapter<PaymentMethod> {

    public PaymentMethodsAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PaymentItem v = null;

        if (convertView == null) {
            v = new PaymentItem(getContext());
        } else {
            // Any recycled view is cast to PaymentItem, the only view type this adapter builds.
            v = (PaymentItem) convertView;
        }

        v.fill(getItem(position));
        // Unsupported methods are made clickable, so the row takes the tap itself instead of the
        // list's item click, and are also disabled. Supported methods get the reverse of both
        // settings.
        v.setClickable(getItem(position).getType().equals(EPaymentMethodType.UNSUPPORTED));
        v.setEnabled(!getItem(position).getType().equals(EPaymentMethodType.UNSUPPORTED));
        return v;
    }
}
