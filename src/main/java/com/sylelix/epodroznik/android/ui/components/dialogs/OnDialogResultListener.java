/*
 * Callback through which the two- and three-button dialogs report a button click or a cancel, with
 * the result code and the dialog's viewId.
 */
package com.sylelix.epodroznik.android.ui.components.dialogs;

public interface OnDialogResultListener {

    public void onDialogResult(DialogBase sender, int resultCode, int senderViewId);
}
