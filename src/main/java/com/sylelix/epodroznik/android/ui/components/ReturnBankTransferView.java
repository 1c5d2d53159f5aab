/*
 * Shows the outcome of a ticket refund: the amount to return, an optional cancellation fee, a line
 * describing where the money goes for the chosen refund form, and one CancelledPlacesItem row for
 * each group of cancelled places. fill can be called repeatedly, because it rebuilds the places
 * list each time.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.ETiMoneyReturnForm;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.CancelPreview;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlacesCancelPreviewGroup;
import com.sylelix.epodroznik.android.ui.components.items.CancelledPlacesItem;

/**
 * Presents results of ETiMoneyReturn to user
 */
public class ReturnBankTransferView extends LinearLayout {

    /**
     * Container for the CancelledPlacesItem rows, filled by fill.
     */
    private LinearLayout itemsList;

	public ReturnBankTransferView(Context context, AttributeSet attrs) {
		super(context, attrs);

        init();
	}

	public ReturnBankTransferView(Context context) {
		super(context);

		init();
	}

    /**
     * Looks the view up by id on every call, so the id must belong to the inflated layout.
     */
    private void setTextViewText(int id, String text) {
        TextView tv = (TextView) findViewById(id);
        tv.setText(text);
    }

    private void init()
    {
        inflate(getContext(), R.layout.component_return_bank_transfer, this);
        itemsList = (LinearLayout)findViewById(R.id.component_return_bank_transfer_places_list);
    }

    public void fill(ETiMoneyReturnForm refundForm, String accountNumber, CancelPreview preview) {
        setTextViewText(R.id.component_return_bank_transfer_money_amount, getContext().getString(R.string.ep_str_return_bank_transfer_amount) +
                " " + PriceUtils.formatPrize(preview.getTotalToReturn()));
        // The fee row is hidden when there is no fee. Its old text is then left in place but not
        // shown.
        findViewById(R.id.component_return_bank_transfer_cancel_fee).setVisibility(preview.getCancelFee() != null ? View.VISIBLE : View.GONE);
        if (preview.getCancelFee() != null) {
            setTextViewText(R.id.component_return_bank_transfer_cancel_fee, getContext().getString(R.string.ep_str_return_bank_transfer_cancel_fee) +
                    " " + PriceUtils.formatPrize(preview.getCancelFee().intValue()));
        }
        String formInfo = null;
        // Only the four listed forms produce text; any other form leaves formInfo null, and
        // TextView shows null text as empty.
        switch (refundForm)
        {
            case BANK_ACCOUNT:
                // The account number is used only for bank transfers; the other forms show a fixed
                // short description.
                formInfo = getContext().getString(R.string.ep_str_return_bank_transfer_account) + " " + accountNumber;
                break;
            case MONEYBOX:
                formInfo = getContext().getString(R.string.ep_str_places_cancel_moneybox_short_info);
                break;
            case PAYMENT_SYSTEM:
                formInfo = getContext().getString(R.string.ep_str_places_cancel_payment_system_short_info);
                break;
            case VOUCHER:
                formInfo = getContext().getString(R.string.ep_str_places_cancel_voucher_short_info);
                break;
        }
        setTextViewText(R.id.component_return_bank_transfer_return_form_info, formInfo);

        //Cancelled places list
        itemsList.removeAllViews();
        // The list was emptied just above, so calling fill again replaces the rows instead of
        // adding duplicates.
        for (PlacesCancelPreviewGroup group : preview.getPlacesCancelPreviewGroups())
        {
            CancelledPlacesItem item = new CancelledPlacesItem(getContext());
            item.fill(group);
            itemsList.addView(item);
        }
    }
}
