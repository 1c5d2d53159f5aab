/*
 * Drives the selector's dialogs: button clicks read checked items from the controller, open one
 * shared TwoButtonDialog with a form or confirmation content, and on accept hand the result to the
 * controller and refresh the presenter. showDialog gives the request code to setContent, and the
 * listener passes senderViewId to onAccepted, which switches on it. editedItem and itemsToRemove
 * carry the selection from opening to accepting. setControler and setPresenter must be called
 * before any click handler runs.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.ui.components.DialogInfoQuestion;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.FormDecorator;
import com.sylelix.epodroznik.android.ui.components.forms.IForm;

import java.util.List;

/**
 * Dialogs of the selector: the form adding or changing an item and the questions confirming removal.
 */
public abstract class DefaultItemSelectorView<T> implements IDefaultItemSelectorView<T> {

    /**
     * These codes tag the dialog content and pick the branch in onAccepted, so they must stay
     * distinct.
     */
    protected static final int REQUEST_REMOVE = 1;
    protected static final int REQUEST_REMOVE_DEFAULT = 2;
    protected static final int REQUEST_ADD = 3;
    protected static final int REQUEST_EDIT = 4;

    private Context context;
    private IDefaultItemSelectorControler<T> controler;
    private IDefaultItemPresenter<T> presenter;
    private TwoButtonDialog dialog;
    private TextView confrimationTextView;
    private DialogInfoQuestion defItemConfrimationQuestion;
    private IForm<T> form;
    private FormDecorator<T> formView;
    private ListItem<T> editedItem;
    private List<ListItem<T>> itemsToRemove;

    public DefaultItemSelectorView(Context context) {
        this.context = context;
    }

    protected abstract IForm<T> createForm();

    protected abstract void prepareText(int requestCode);

    public Context getContext() {
        return context;
    }

    @Override
    public void setControler(IDefaultItemSelectorControler<T> co) {
        this.controler = co;
    }

    @Override
    public void setPresenter(IDefaultItemPresenter<T> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAddButtonClicked() {
        // getFormView runs first because it creates form on first use; calling form.clearForm
        // before it would hit a null field.
        FormDecorator<T> view = getFormView();
        form.clearForm();
        showDialog(REQUEST_ADD, view, R.string.ep_str_button_save, true);
    }

    @Override
    public void onEditButtonClicked() {
        // Only the first checked item is edited, the default if it is checked; with nothing
        // checked the click does nothing.
        editedItem = controler.getFirstCheckedItem();
        if (editedItem == null) {
            return;
        }
        FormDecorator<T> view = getFormView();
        form.fill(editedItem.getValue());
        showDialog(REQUEST_EDIT, view, R.string.ep_str_button_save, true);
    }

    @Override
    public void onDeleteButtonClicked() {
        // getCheckedItems builds a new list, so checks changed while the dialog is open do not
        // alter what is removed.
        itemsToRemove = controler.getCheckedItems();
        if (itemsToRemove.isEmpty()) {
            return;
        }

        boolean defaultChecked = false;
        // Any checked default switches to the separate question, e.g. default plus two others
        // still uses REQUEST_REMOVE_DEFAULT.
        for (ListItem<T> item : itemsToRemove) {
            if (item.isDefault()) {
                defaultChecked = true;
            }
        }

        if (defaultChecked) {
            showDialog(REQUEST_REMOVE_DEFAULT, getDefItemConfrimationQuestion(), R.string.ep_str_button_ok, false);
        } else {
            showDialog(REQUEST_REMOVE, getConfrimationTextView(), R.string.ep_str_button_ok, false);
        }
    }

    @Override
    public void onDefaultChanged(T newDef) {
        controler.onDefaultChanged(newDef);
        refreshPresenter();
    }

    protected TwoButtonDialog getDialog() {
        if (dialog == null) {
            // Created once and reused for every request; the listener is attached only here, so
            // every result goes through onAccepted or hide.
            dialog = DialogUtils.createTwoButtonDialog(getContext(), getContext().getString(R.string.ep_str_button_save),
                    getContext().getString(R.string.ep_str_button_cancel));
            dialog.setOnButtonClickListener(new OnDialogResultListener() {
                @Override
                public void onDialogResult(DialogBase sender, int resultCode, int senderViewId) {
                    if (resultCode == TwoButtonDialog.ACCEPT_RESULT) {
                        onAccepted(senderViewId);
                    } else {
                        sender.hide();
                    }
                }
            });
        }
        return dialog;
    }

    protected TextView getConfrimationTextView() {
        if (confrimationTextView == null) {
            confrimationTextView = new TextView(getContext());
            ViewUtils.setTextExtendedAppearance(getContext(), confrimationTextView, R.style.DialogTextView);
        }
        return confrimationTextView;
    }

    protected DialogInfoQuestion getDefItemConfrimationQuestion() {
        if (defItemConfrimationQuestion == null) {
            defItemConfrimationQuestion = new DialogInfoQuestion(getContext());
        }
        return defItemConfrimationQuestion;
    }

    private FormDecorator<T> getFormView() {
        // form and formView are created together, so one form instance serves both adding and
        // editing.
        if (formView == null) {
            form = createForm();
            formView = new FormDecorator<T>(getContext(), form);
        }
        return formView;
    }

    private void showDialog(int requestCode, View content, int acceptLabel, boolean fullscreen) {
        // The dialog is shared, so labels, content and fullscreen are reset on each call, e.g. OK
        // after an add showed Save; prepareText runs with the new content set and before show.
        getDialog().setButtonsLabels(acceptLabel, R.string.ep_str_button_cancel);
        getDialog().setContent(content, requestCode);
        getDialog().setFullscreen(fullscreen);
        prepareText(requestCode);
        getDialog().show();
    }

    private void onAccepted(int requestCode) {
        switch (requestCode) {
            case REQUEST_ADD:
                // An invalid form keeps the dialog open and nothing reaches the controller.
                if (form.isValid()) {
                    T item = form.getFormData();
                    getDialog().hide();
                    // The onAddItemAction hook runs before addItem puts the item into the adapter.
                    controler.onAddItemAction(item);
                    controler.addItem(item);
                    refreshPresenter();
                }
                break;

            case REQUEST_EDIT:
                if (form.isValid()) {
                    getDialog().hide();
                    // An unchanged form still closes and refreshes, but no edit reaches the
                    // controller.
                    if (form.isModified()) {
                        controler.onEditedItemsAction(editedItem, form.getFormData());
                    }
                    editedItem = null;
                    refreshPresenter();
                }
                break;

            case REQUEST_REMOVE:
            case REQUEST_REMOVE_DEFAULT:
                getDialog().hide();
                // The removal hook sees the whole list before items go one by one; removeItem
                // clears the default when its exact instance is among them.
                controler.onRemoveItemsAction(itemsToRemove);
                for (ListItem<T> item : itemsToRemove) {
                    controler.removeItem(item.getValue());
                }
                itemsToRemove = null;
                refreshPresenter();
                break;

            default:
                getDialog().hide();
                break;
        }
    }

    private void refreshPresenter() {
        // Checks are cleared before the data-changed call, so old positions do not mark items that
        // have moved.
        presenter.ucheckAllItems();
        presenter.onDataModelChanged();
    }
}
