/*
 * Shows in a header label how many tips are optimized, using a plural string. fill counts the tips
 * flagged optimized and passes that number to updateHeaderText, which can also be called directly
 * with any count.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsTip;

import java.util.List;

public class CartOptimizationFormHeader extends LinearLayout {

    private TextView tipsNumberLabel;

    public CartOptimizationFormHeader(Context context) {
        super(context);

        inflate(context, R.layout.component_form_cart_optimization_subheader, this);

        retrieveComponenets();
    }

    private void retrieveComponenets() {
        tipsNumberLabel = (TextView)findViewById(R.id.component_form_cart_optimization_tips_number_label);
    }

    public void fill(List<CartStickTicketsTip> tips) {
        int count = 0;
        for (CartStickTicketsTip tip : tips) {
            if (tip.getIsOtpimized()) {
                count++;
            }
        }

        updateHeaderText(count);
    }

    public void updateHeaderText(int optimizationSticksNumber) {
        // The count both picks the plural form and fills the format argument, so a count of 1 and
        // a count of 5 can get different wording.
        tipsNumberLabel.setText(
                getResources().getQuantityString(
                        R.plurals.ep_str_cart_optimization_header_num_of_tips,
                        optimizationSticksNumber,
                        optimizationSticksNumber
                )
        );
    }
}
