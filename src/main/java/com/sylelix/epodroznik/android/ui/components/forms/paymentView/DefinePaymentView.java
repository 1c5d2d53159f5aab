/*
 * Builds the payment part of a form. It has a payer summary with a change link, a radio group for
 * the invoice customer type with an invoice summary, and a radio group of payment methods holding
 * a P24 option and a money box option. Callers push data in through the fill and set methods and
 * read the choices back through getPaymentMethod and getInvoiceSelection. Clicks and method
 * changes are forwarded to the DefinePaymentViewController given to setViewController. Error
 * messages go through setError, which counts active popups to drive a custom error drawable state
 * and re-shows them after layout, focus gain and reattachment.
 */
package com.sylelix.epodroznik.android.ui.components.forms.paymentView;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.EObligation;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.PaymentMethod;
import com.sylelix.epodroznik.android.datamodel.moneybox.MAccount;
import com.sylelix.epodroznik.android.datamodel.tickets.payment.EInvoiceCustomerTypeSelection;
import com.sylelix.epodroznik.android.payment.EPaymentMethodType;
import com.sylelix.epodroznik.android.ui.components.ErrorPopup;
import com.sylelix.epodroznik.android.ui.components.ErrorTipFactory;
import com.sylelix.epodroznik.android.ui.components.ExpandableView;
import com.sylelix.epodroznik.android.ui.components.SimpleInvoiceView;
import com.sylelix.epodroznik.android.ui.components.SimplePayerView;
import com.sylelix.epodroznik.android.ui.components.SingleToast;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

public class DefinePaymentView extends LinearLayout implements View.OnClickListener {

    /**
     * Input to setInvoiceItemError and setPayerItemError: VALID clears the popup and EMPTY shows
     * the required-field message.
     */
    public enum ValidationError {
        VALID, EMPTY
    }

    /**
     * Merged into the drawable state by onCreateDrawableState while errorsCount is above zero, so
     * state-list drawables can style the error case.
     */
    private static final int[] STATE_ERROR = {R.attr.state_error};

    private ExpandableView payerContainer;
    private SimplePayerView payerItem;
    private TextView btnChangePayer;

    private RadioGroup paymentMethodGroup;

    private RadioGroup invoiceRadioGroup;
    private SimpleInvoiceView invoiceItem;
    private TextView btnChangeInvoice;
    private TextView noInvoice;

    /**
     * Receives the user's choices; onClick calls it without a null check, so it must be set before
     * the invoice links can be clicked.
     */
    private DefinePaymentViewController viewController;

    /**
     * Set by fillInvoiceItem; when a private or company invoice is selected it decides between
     * showing the filled summary with its change link and showing the noInvoice link.
     */
    private boolean invoiceFilled;
    private ErrorPopup payerError;
    private ErrorPopup invoiceError;

    /**
     * Set on detach so that onAttachedToWindow re-shows any pending error popups once, after they
     * were hidden on leaving the window.
     */
    private boolean showErrorAfterAttach;

    /**
     * Number of popups that currently hold an error, kept by setError: it drops by one when a
     * popup's old error is replaced and rises by one when the new error is non-null.
     */
    private int errorsCount = 0;

    /**
     * Attached to the money box radio button. It consumes every touch event. On ACTION_UP a
     * disabled method only shows a toast and is never checked, while an enabled one is clicked
     * through performClick.
     */
    private View.OnTouchListener moneyBoxItemTouchListener;

    public DefinePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_payment_view, this);
        retrieveComponents();


    }

    /**
     * Must run before any other method, since it resolves all child views from the inflated layout
     * and builds the payer change button that the rest of the class uses.
     */
    private void retrieveComponents() {
        setOrientation(LinearLayout.VERTICAL);

        payerItem = (SimplePayerView) findViewById(R.id.component_payment_payer_item);
        payerError = ErrorTipFactory.getErrorPopup(getContext(), payerItem);

        btnChangePayer = new TextView(getContext());
        btnChangePayer.setText(getResources().getString(R.string.btnChangeText));
        btnChangePayer.setId(R.id.component_simple_clickable_view_change_button);
        btnChangePayer.setTextColor(getResources().getColor(R.color.ep_text_light));
        TextViewUtils.underline(btnChangePayer);

        // The change button is created in code and wrapped with payerItem in an expandable
        // container, with this view passed in as the click listener so that onClick can match
        // btnChangePayer.
        payerContainer = ViewUtils.wrapExpandableChangeble(getContext(), payerItem, btnChangePayer, payerItem, this);

        invoiceRadioGroup = (RadioGroup) findViewById(R.id.component_payment_invoice_selection);
        // Every change of the customer-type radio re-evaluates which invoice views are visible.
        invoiceRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> updateInvoiceItemVisibility(getInvoiceSelection()));
        invoiceError = ErrorTipFactory.getErrorPopup(getContext(), (ViewGroup) invoiceRadioGroup.getParent());


        invoiceItem = (SimpleInvoiceView) findViewById(R.id.component_payment_invoice_item);

        btnChangeInvoice = (TextView) findViewById(R.id.component_payment_invoice_item_change);
        TextViewUtils.underline(btnChangeInvoice);
        btnChangeInvoice.setOnClickListener(this);

        noInvoice = (TextView) findViewById(R.id.noInvoice);
        noInvoice.setTextColor(getResources().getColor(R.color.ep_text_light));
        noInvoice.setVisibility(View.GONE);
        noInvoice.setOnClickListener(this);
        TextViewUtils.underline(noInvoice);

        // Puts the group in a known state, with the private option checked and the no-invoice
        // option hidden, so getInvoiceSelection does not hit its default branch after
        // construction.
        setInvoiceSelection(EObligation.REQUIRED, EInvoiceCustomerTypeSelection.NONE);

        paymentMethodGroup = (RadioGroup) findViewById(R.id.component_payment_method_selection);
        paymentMethodGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked button's tag holds the PaymentMethod that fillPaymentMethodItem attached
            // to it.
            final View view = DefinePaymentView.this.findViewById(checkedId);

            if(viewController != null) {
                viewController.setPaymentMethod((PaymentMethod) view.getTag());
            }

        });

        moneyBoxItemTouchListener = (view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    !((PaymentMethod) view.getTag()).isEnabled()) {
                new SingleToast(getContext()).show(getContext().getString(R.string.ep_str_monebox_disabled_info), Toast.LENGTH_LONG);
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            return true;
        };

        TextView miniInvoiceInfoForm = (TextView) findViewById(R.id.component_payment_company_invoice_info);
        miniInvoiceInfoForm.setText(Html.fromHtml(getResources().getString(R.string.ep_str_component_payment_company_infoice_info)));

    }


    /**
     * Returns the tag of the checked method button, or null when no button is checked and the
     * group reports -1.
     */
    public PaymentMethod getPaymentMethod() {
        final int checkedRadioButtonId = paymentMethodGroup.getCheckedRadioButtonId();

        return checkedRadioButtonId != -1 ? (PaymentMethod) findViewById(checkedRadioButtonId).getTag() : null;
    }

    public void setPaymentMethodGroupVisibility(final boolean isVisible) {
        paymentMethodGroup.setVisibility(isVisible ? VISIBLE : GONE);
        findViewById(R.id.component_payment_method_selection_label).setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setViewController(final DefinePaymentViewController personalDataViewController) {
        this.viewController = personalDataViewController;
    }


    /**
     * Throws when no button is checked, because -1 matches none of the cases.
     */
    public EInvoiceCustomerTypeSelection getInvoiceSelection() {

        switch (invoiceRadioGroup.getCheckedRadioButtonId()) {
            case R.id.component_payment_invoice_selection_private:
                return EInvoiceCustomerTypeSelection.PRIVATE;
            case R.id.component_payment_invoice_selection_company:
                return EInvoiceCustomerTypeSelection.COMPANY;
            case R.id.component_payment_invoice_selection_no_invoice:
                return EInvoiceCustomerTypeSelection.NONE;
            default:
                throw new IllegalStateException("Not known Invoice selection group button id");
        }
    }

    /**
     * Shows or hides the invoice panel and picks the checked button from the obligation. REQUIRED
     * hides the no-invoice option and turns NONE into PRIVATE, so (REQUIRED, NONE) checks the
     * private button. OPTIONAL checks the given type. NOT_APPLY hides the panel and forces NONE.
     */
    public void setInvoiceSelection(final EObligation invoiceObligation, final EInvoiceCustomerTypeSelection invoiceType) {
        final int selectedButtonId;
        int bindedButtonId;
        final int noInvoiceButtonId = getRadioButtonIdBySelection(EInvoiceCustomerTypeSelection.NONE);

        final View view = findViewById(R.id.component_payment_company_invoice_panel);

        switch (invoiceObligation) {
            case REQUIRED:
                view.setVisibility(VISIBLE);
                invoiceRadioGroup.setVisibility(VISIBLE);
                invoiceRadioGroup.findViewById(noInvoiceButtonId).setVisibility(GONE);
                bindedButtonId = getRadioButtonIdBySelection(invoiceType);

                if (EInvoiceCustomerTypeSelection.NONE == invoiceType)
                    bindedButtonId = getRadioButtonIdBySelection(EInvoiceCustomerTypeSelection.PRIVATE);

                selectedButtonId = bindedButtonId;

                break;
            case OPTIONAL:
                view.setVisibility(VISIBLE);
                invoiceRadioGroup.setVisibility(VISIBLE);
                invoiceRadioGroup.findViewById(noInvoiceButtonId).setVisibility(VISIBLE);
                selectedButtonId = getRadioButtonIdBySelection(invoiceType);
                break;
            case NOT_APPLY:
                view.setVisibility(GONE);
                invoiceRadioGroup.setVisibility(GONE);
                invoiceRadioGroup.findViewById(noInvoiceButtonId).setVisibility(VISIBLE);
                selectedButtonId = getRadioButtonIdBySelection(EInvoiceCustomerTypeSelection.NONE);
                break;
            default:
                selectedButtonId = getRadioButtonIdBySelection(EInvoiceCustomerTypeSelection.NONE);
                break;
        }
        // RadioGroup.check does not notify the listener when the button is already checked, so the
        // visibility update is called explicitly as well.
        invoiceRadioGroup.check(selectedButtonId);
        updateInvoiceItemVisibility(getInvoiceSelection());
    }

    private int getRadioButtonIdBySelection(final EInvoiceCustomerTypeSelection invoiceType) {
        switch (invoiceType) {
            case COMPANY:
                return R.id.component_payment_invoice_selection_company;
            case PRIVATE:
                return R.id.component_payment_invoice_selection_private;
            case NONE:
                return R.id.component_payment_invoice_selection_no_invoice;
            default:
                throw new IllegalStateException("Not known Invoice selection type: " + invoiceType);
        }
    }

    /**
     * PRIVATE and COMPANY also pass the converted customer type to the summary view. NONE hides
     * all three invoice views and clears the invoice error, so a hidden section keeps no pending
     * message.
     */
    private void updateInvoiceItemVisibility(final EInvoiceCustomerTypeSelection invoici) {
        switch (invoici) {
            case PRIVATE:
            case COMPANY:
                if (invoiceFilled) {
                    btnChangeInvoice.setVisibility(VISIBLE);
                    invoiceItem.setVisibility(VISIBLE);
                    noInvoice.setVisibility(GONE);
                } else {
                    btnChangeInvoice.setVisibility(GONE);
                    invoiceItem.setVisibility(GONE);
                    noInvoice.setVisibility(VISIBLE);

                }
                final EInvoiceCustomerType customerType = convertInvoiceSelection(invoici);
                invoiceItem.setCustomerType(customerType);

                break;
            case NONE:
                btnChangeInvoice.setVisibility(GONE);
                invoiceItem.setVisibility(GONE);
                noInvoice.setVisibility(GONE);
                setError(invoiceError, null);
                break;
        }
    }


    /**
     * A null invoice only clears the flag. The visible views change on the next
     * updateInvoiceItemVisibility call, made when the selection changes or setInvoiceSelection
     * runs.
     */
    public void fillInvoiceItem(final Invoice invoice) {
        if (invoice != null) {
            invoiceItem.fill(invoice);
            invoiceFilled = true;
            setInvoiceItemError(ValidationError.VALID);
        } else {
            invoiceFilled = false;
        }
    }

    /**
     * The payer is passed to fill even when null. A null payer hides the summary, and an
     * incomplete payer keeps it visible. In both cases the button asks for missing data and the
     * container is collapsed and disabled. A complete payer clears the payer error and re-enables
     * the container.
     */
    public void fillPayerItem(final Payer payer) {

        payerItem.fill(payer);

        if (payer == null || payer.isMissingRequiredData()) {
            payerItem.setVisibility(payer != null ? VISIBLE : GONE);
            btnChangePayer.setText(getResources().getString(R.string.fillMissingData));
            payerContainer.collapse();
            payerContainer.setEnabled(false);
        } else {
            payerItem.setVisibility(VISIBLE);
            setPayerItemError(ValidationError.VALID);
            btnChangePayer.setText(getResources().getString(R.string.btnChangeText));
            payerContainer.setEnabled(true);
        }
    }

    /**
     * Passing a null account marks the money box item as disabled.
     */
    public void fillPaymentMethodSelectorWithDisabledMoneyBox() {
        fillPaymentMethodSelector(null);
    }

    /**
     * The P24 item is always enabled and checked first. The money box item is enabled only when an
     * account is given. Its description is then the balance, formatted without currency, inserted
     * into a string resource. Without an account the description stays an empty string rather than
     * null.
     */
    public void fillPaymentMethodSelector(final MAccount moneyBobAccount) {
        PaymentMethod paymentMethod = new PaymentMethod(
                R.drawable.icon_p24,
                getContext().getString(R.string.ep_str_payment_form_p24_name),
                null,
                EPaymentMethodType.P24_v3, true);
        paymentMethod.setEnabled(true);
        RadioButton radioButton = (RadioButton) findViewById(R.id.component_payment_method_welrilin);
        radioButton.setChecked(true);
        fillPaymentMethodItem(paymentMethod, radioButton, true);

        radioButton = (RadioButton) findViewById(R.id.component_payment_method_moneybox);


        final boolean isAccountEnabled = moneyBobAccount != null;
        String moneyBoxDescription = "";

        if (isAccountEnabled) {
            final String balanceUnformatted = PriceUtils.formatPrizeWithoutCurrency(moneyBobAccount.getBalance());
            moneyBoxDescription = getContext().getString(R.string.ep_str_payment_form_moneybox_description, balanceUnformatted);
        }

        // The touch listener takes over input on this button, so a disabled money box cannot be
        // checked even though it stays in the group.
        radioButton.setOnTouchListener(moneyBoxItemTouchListener);

        paymentMethod = new PaymentMethod(
                R.drawable.icon_moneybox,
                getContext().getString(R.string.ep_str_payment_form_moneybox_name),
                moneyBoxDescription,
                EPaymentMethodType.MONEYBOX, false);
        paymentMethod.setEnabled(isAccountEnabled);
        fillPaymentMethodItem(paymentMethod, radioButton, isAccountEnabled);
    }

    /**
     * Builds the button label as HTML. A placeholder character and two line breaks come first,
     * then the name, greyed out when the item is disabled, then any non-null description in green
     * on its own line. The PaymentMethod is stored as the button's tag for later lookup.
     */
    private void fillPaymentMethodItem(final PaymentMethod paymentMethod, final RadioButton radioButton, final boolean isItemEnabled) {
        StringBuilder builder = new StringBuilder();
        final String imgQuerry = "I <br/><br/>";
        builder.append(imgQuerry);

        final String nameLabel = paymentMethod.getName();
        if (!isItemEnabled) {
            builder.append("<font color=\"grey\">");
            builder.append(nameLabel);
            builder.append("</font>");
        } else {
            builder.append(nameLabel);
        }

        final String description = paymentMethod.getDescription();

        if (description != null) {
            builder.append("<br/>");
            builder.append("<font color=\"#0f8f27\">");
            builder.append(description);
            builder.append("</font>");
        }

        Spannable text = new SpannableString(Html.fromHtml(builder.toString()));
        // the leading "I" placeholder is replaced by the payment method icon
        ImageSpan imageSpan = new ImageSpan(getContext(), paymentMethod.getIconRes());
        // The span covers only index 0, the placeholder character, which is left in place by
        // Html.fromHtml since it is plain text at the very start.
        text.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        radioButton.setText(text);
        radioButton.setTag(paymentMethod);

    }

    public void setInvoiceItemError(final ValidationError error) {
        if (error == ValidationError.VALID) {
            setError(invoiceError, null);
        } else if (error == ValidationError.EMPTY) {
            setError(invoiceError, getContext().getString(R.string.ep_val_field_requied));
        }
    }

    public void setPayerItemError(final ValidationError error) {
        if (error == ValidationError.VALID) {
            setError(payerError, null);
        } else if (error == ValidationError.EMPTY) {
            setError(payerError, getContext().getString(R.string.ep_val_field_requied));
        }
    }


    /**
     * Only PRIVATE and COMPANY have a customer type, and NONE throws. Callers reach it only while
     * one of the two is selected.
     */
    private EInvoiceCustomerType convertInvoiceSelection(final EInvoiceCustomerTypeSelection selection) {
        switch (selection) {
            case PRIVATE:
                return EInvoiceCustomerType.PRIVATE;
            case COMPANY:
                return EInvoiceCustomerType.COMPANY;
            default:
                throw new IllegalStateException("Illegal customer type selection: " + selection);
        }
    }

    /**
     * Both invoice links are visible only for a private or company selection, so converting the
     * current selection here does not hit the NONE case.
     */
    @Override
    public void onClick(View view) {

        if (view == btnChangePayer) {
            viewController.onPayerItemSelected();
        } else if (view == btnChangeInvoice || view == noInvoice) {
            final EInvoiceCustomerType invoiceCustomerType = convertInvoiceSelection(getInvoiceSelection());
            viewController.onInvoiceItemSelected(invoiceCustomerType);
        }
    }

    /**
     * Keeps errorsCount equal to the number of popups holding an error. For example, setting a
     * payer error twice goes 0 to 1 and then to 1 again (−1 +1), and clearing it goes back to 0.
     * refreshDrawableState then re-runs onCreateDrawableState with the new count.
     */
    public void setError(final ErrorPopup errorPopup, CharSequence error) {
        if (errorPopup.getError() != null) {
            --errorsCount;
        }
        errorPopup.setError(error, null);

        if (error != null) {
            ++errorsCount;
            errorPopup.showError();
        } else {
            errorPopup.hideError();
        }
        refreshDrawableState();
    }


    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // Extra slots are reserved so that mergeDrawableStates has room to append the error state
        // to the array from the superclass.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        if (errorsCount > 0) {
            View.mergeDrawableStates(drawableState, STATE_ERROR);
        }

        return drawableState;
    }


    /**
     * Popups are shown again after each layout pass, so errors set before this view was laid out
     * appear once it has a position.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        showErrors();
    }

    /**
     * Only popups whose error text is non-null are shown; cleared ones stay hidden.
     */
    private void showErrors() {

        if (invoiceError.getError() != null) {
            invoiceError.showError();
        }
        if (payerError.getError() != null) {
            payerError.showError();
        }
    }

    /**
     * Hides both popups but keeps their error text, so showErrors can bring them back.
     */
    private void hideErrors() {
        invoiceError.hideError();
        payerError.hideError();
    }


    /**
     * Errors are visible only while this view has focus and are hidden when it loses focus, before
     * the superclass handles the change.
     */
    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        if (gainFocus) {
            showErrors();
        } else {
            hideErrors();
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (showErrorAfterAttach) {
            showErrors();
            showErrorAfterAttach = false;
        }
    }


    /**
     * Popups are hidden while the view is off screen, and the flag makes onAttachedToWindow
     * restore them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showErrorAfterAttach = true;
        hideErrors();
    }

    /**
     * Hiding the money box leaves one option. The label then switches to its single-method wording
     * and the method group is aligned left instead of centered.
     */
    public void setMoneyBoxSelectorVisibility(final boolean shouldVisible) {
        findViewById(R.id.component_payment_method_moneybox).setVisibility(
                shouldVisible ? VISIBLE : GONE);

        final TextView label = (TextView) findViewById(R.id.component_payment_method_selection_label);

        if (shouldVisible) {
            label.setText(R.string.ep_str_component_payment_method);
        } else {
            label.setText(R.string.ep_str_component_payment_method_single);
        }

        final View layout = findViewById(R.id.component_payment_method_selection);
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();

        if (shouldVisible) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.gravity = Gravity.LEFT;
        }

        // The gravity change takes effect only after the changed parameters are set back on the
        // view.
        layout.setLayoutParams(lp);
    }


}
