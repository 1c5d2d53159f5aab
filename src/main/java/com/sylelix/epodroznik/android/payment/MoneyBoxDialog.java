/*
 * Shows a moneybox dialog before paying. showDialog compares balance with price and fills one
 * reused text view with either a payment confirmation or a recharge prompt. It then sets the
 * matching title and button labels on a lazily created two-button dialog. When the confirming
 * button is pressed, onDialogResult uses the content ID to call startPayment or goToRecharge,
 * which subclasses implement. Any other button only hides the dialog.
 */
package com.sylelix.epodroznik.android.payment;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;

public abstract class MoneyBoxDialog implements OnDialogResultListener {

    /**
     * These values serve both as the content type for setDialogContent and as the source ID handed
     * to setContent, which onDialogResult receives back to tell the two variants apart.
     */
    private static final int BALANCE_TO_LOW = 1;
    private static final int CONFIRM_PAYMENT = 2;

    public static final String BALANCE = "MB_BALANCE";
    public static final String PRICE = "MB_PRICE";

    protected TextView confrimationTextView;

    private Context context;
    protected TwoButtonDialog dialog;

    public MoneyBoxDialog(Context context) {
        this.context = context;

        // One text view is created here and reused for both dialog variants; only its text changes
        // per show.
        confrimationTextView = new TextView(context, null, 0, R.style.TextView);
        confrimationTextView.setTextAppearance(context, R.style.TextView);
    }

    /**
     * A type other than the two constants leaves the dialog's title, labels and content unchanged.
     */
    protected void setDialogContent(int type) {
        switch (type) {
            case BALANCE_TO_LOW:
                getDialog().setTitle(R.string.ep_str_money_box_recharge_moneybox);
                getDialog().setButtonsLabels(R.string.ep_str_button_recharge_moneybox_short, R.string.ep_str_button_cancel);
                getDialog().setContent(confrimationTextView, BALANCE_TO_LOW);
                getDialog().setFullscreen(false);
                break;
            case CONFIRM_PAYMENT:
                getDialog().setTitle(R.string.ep_str_moneybox_confirm_payment);
                getDialog().setButtonsLabels(R.string.ep_str_button_confirm, R.string.ep_str_button_cancel);
                getDialog().setContent(confrimationTextView, CONFIRM_PAYMENT);
                getDialog().setFullscreen(false);
                break;
        }
    }

    @Override
    public void onDialogResult(DialogBase dialog, int result, int source) {

        // 1 is the first (confirming) button
        if (result == 1) {
            // An unknown source with the confirming button does nothing, and the dialog stays
            // visible.
            switch (source) {
                case BALANCE_TO_LOW:
                    getDialog().hide();
                    goToRecharge();
                    break;
                case CONFIRM_PAYMENT:
                    getDialog().hide();
                    startPayment();
                    break;
            }
        } else {
            getDialog().hide();
        }
    }

    /**
     * Action when recharge button is clicked
     */
    public abstract void goToRecharge();

    /**
     * Action when ok is clicked
     */
    public abstract void startPayment();

    /**
     * The dialog is created on the first setDialogContent call, so it always exists before show is
     * called.
     */
    private TwoButtonDialog getDialog() {
        if (dialog == null) {
            // lazy init
            dialog = createDialog();
        }
        return dialog;
    }

    private TwoButtonDialog createDialog() {
        // The save/cancel labels set here are replaced by setButtonsLabels in setDialogContent
        // before every show.
        TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(context, context.getString(R.string.ep_str_button_save),
                context.getString(R.string.ep_str_button_cancel));

        dialog.setOnButtonClickListener(this);
        return dialog;
    }

    private String getBalanceToLowMessage(int priceDiffrence) {
        return String.format(context.getString(R.string.ep_str_moneybox_payment_balance_to_low),
                PriceUtils.formatPrize(priceDiffrence));
    }

    /**
     * The second value is the balance left after paying; for example, price 500 and balance 1200
     * give 700, each formatted by PriceUtils.
     */
    private String getAcceptPaymentMessage(int price, int balance) {
        return String.format(context.getString(R.string.ep_str_moneybox_payment_balance_enough),
                PriceUtils.formatPrize(price), PriceUtils.formatPrize(balance - price));
    }

    /**
     * Displays money box dialog: payment confirmation if funds are enough,
     * otherwise a recharge prompt.
     *
     * @param moneyBoxPrice
     * @param moneyBoxBalance
     */
    public void showDialog(int moneyBoxPrice, int moneyBoxBalance) {
        // A balance equal to the price counts as enough. For example, price 1000 and balance 700
        // fail this test, and the recharge prompt shows a difference of 300.
        if (moneyBoxBalance >= moneyBoxPrice) {
            confrimationTextView.setText(Html.fromHtml(getAcceptPaymentMessage(moneyBoxPrice, moneyBoxBalance)));
            setDialogContent(CONFIRM_PAYMENT);
            getDialog().show();
        } else {
            int priceDiffrence = moneyBoxPrice - moneyBoxBalance;
            confrimationTextView.setText(Html.fromHtml(getBalanceToLowMessage(priceDiffrence)));
            setDialogContent(BALANCE_TO_LOW);
            getDialog().show();
        }
    }
}
