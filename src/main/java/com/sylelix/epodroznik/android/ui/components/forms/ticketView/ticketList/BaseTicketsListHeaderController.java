/*
 * Holds the currently selected ticket holder and a single reusable two-button dialog for editing
 * it. onHolderItemSelected fills the dialog with a lazily built holder form. Saving a valid,
 * modified form stores the form data and pushes its description to the header view that subclasses
 * supply through getHeaderFooterView. setDialogContent can also reconfigure the same dialog to
 * show a holder change error prompt.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import android.content.Context;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.ui.components.DialogInfoQuestion;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.FormDecorator;
import com.sylelix.epodroznik.android.ui.components.forms.HolderForm;
import com.sylelix.epodroznik.android.ui.components.suggestionTip.HolderSuggestionTip;

import java.util.ArrayList;

/**
 * BaseTicketsListHeaderController is a base class for ticket list controllers. it keeps UI & logic of the Holder data dialog.
 *
 */
public abstract class BaseTicketsListHeaderController {

    /**
     * Dialog type accepted by setDialogContent.
     */
    protected static  final int HOLDER_CHANGE_ERROR = 1;

    private Context context;
    private Holder holder;
    protected HolderForm holderForm;
    private FormDecorator<Holder> holderDecorator;
    private TwoButtonDialog dialog;
    /**
     * Info and question text shown in the error layout; created once in the constructor.
     */
    private DialogInfoQuestion confrimationTextView;

    private HolderSuggestionTip holderTip;

    /**
     * Default Constructor.
     *
     * @param context - Application conext.
     */
    public BaseTicketsListHeaderController(Context context) {
        this.context = context;
        confrimationTextView = new DialogInfoQuestion(context);
    }



    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Creates dialogs responsible for tickets data change.
     *
     * @return - TwoButtonDialog.
     */
    protected TwoButtonDialog getDialog() {
        // Created on the first call and then reused, so the save and cancel labels and the
        // listener are set only once.
        if (dialog == null) {
            dialog = DialogUtils.createTwoButtonDialog(getContext(), getContext().getString(R.string.ep_str_button_save), getContext().getString(R.string.ep_str_button_cancel));
            dialog.setFullscreen(true);
            OnDialogResultListener listener = new OnDialogResultListener() {
                @Override
                public void onDialogResult(DialogBase dialog, int button_id, int type) {
                    // Button id 1 saves: an invalid form keeps the dialog open, and a valid but
                    // unmodified form just closes it. Any other id closes without changes.
                    switch (button_id) {
                        case 1:
                            if (holderForm.isValid()) {
                                if (holderForm.isModified()) {
                                    setHolder(holderForm.getFormData());
                                    onHolderChanged(holder);
                                }
                                dialog.getDialogWindow().hide();
                            }
                            break;
                        default:
                            dialog.getDialogWindow().hide();
                            break;
                    }

                }
            };
            dialog.setOnButtonClickListener(listener);
        }

        return dialog;
    }

    /**
     * Creates/Init view responsible for checking Holder data.
     *
     * @return - form decorator containing {@link HolderForm}
     */
    protected FormDecorator<Holder> getHolderView() {
        // Form, decorator and suggestion tip are built on the first call only; the tip is seeded
        // with a copy of the data store's holders list as it is at that moment.
        if (holderForm == null) {
            holderForm = new HolderForm(getContext(), null);

            if (holderDecorator == null) {
                holderDecorator = new FormDecorator<Holder>(getContext(), holderForm);
            }

            holderTip = new HolderSuggestionTip();
            holderTip.fill(holderForm, new ArrayList<Holder>(EPApplication.getDataStore().getHoldersList()));
        }
        // Every call refills the form from the current holder, or clears it when none is set, so
        // edits from a cancelled dialog are discarded.
        if (holder != null) {
            holderForm.fill(holder);
        } else {
            holderForm.clearForm();
        }
        return holderDecorator;
    }

    /**
     * Opens the shared dialog with the holder form, refilled from the current holder.
     */
    public void onHolderItemSelected() {
        getDialog().setContent(getHolderView(), 0);
        getDialog().setTitle(R.string.ep_str_dialog_title_holder_data);
        getDialog().show();
    }

    /**
     * returns currently selected Holder data.
     */
    public Holder getHolder() {
        return holder;
    }

    public void onHolderChanged(Holder holder) {
        getHeaderFooterView().setHolderDescription(holder);
    }

    protected void setDialogContent(int dialogType) {
        // Relabels the shared dialog to OK and Cancel for any type; only HOLDER_CHANGE_ERROR also
        // swaps in the error text and leaves fullscreen mode.
        getDialog().setButtonsLabels(R.string.ep_str_button_ok, R.string.ep_str_button_cancel);
        if (dialogType == HOLDER_CHANGE_ERROR) {
            confrimationTextView.setInfo(R.string.ep_str_ticket_holder_change_error_info);
            confrimationTextView.setQuestion(R.string.ep_str_ticket_holder_change_error_question);
            getDialog().setTitle(R.string.ep_str_ticket_holder_change_error);
            getDialog().setContent(confrimationTextView, 1);
            getDialog().setFullscreen(false);
        }
    }


    public abstract ITicketsHeaderFooterView getHeaderFooterView();

    public void setHolder(Holder holder) {
        // A null argument keeps the stored holder but still passes null to the header view.
        if (holder != null) {
            this.holder = holder;
        }
        getHeaderFooterView().setHolderDescription(holder);
    }
}
