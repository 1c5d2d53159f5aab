/*
 * Wraps a dialog with two accept buttons and one cancel button. Each button's tag holds its result
 * code, so one shared click listener can report any button with a single cast.
 * setOnButtonClickListener must be called after fill has set dialog, which the DialogUtils
 * builders do before returning.
 */
package com.sylelix.epodroznik.android.ui.components.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class ThreeButtonDialog extends DialogBase {

    public static final int ACCEPT_RESULT_1 = 1;
    public static final int ACCEPT_RESULT_2 = 2;
    public static final int CANCEL_RESULT = 3;

    protected OnDialogResultListener onDialogResultListener;
    protected Button acceptButton1;
    protected Button acceptButton2;
    protected Button cancelButton;

    public ThreeButtonDialog(Button acceptButton1, Button acceptButton2, Button cancelButton){

        this.acceptButton1 = acceptButton1;
        this.acceptButton2 = acceptButton2;
        this.cancelButton = cancelButton;
        // The int constants are boxed into Integer tags and unboxed again in the shared click
        // listener.
        acceptButton1.setTag(ACCEPT_RESULT_1);
        acceptButton2.setTag(ACCEPT_RESULT_2);
        cancelButton.setTag(CANCEL_RESULT);
    }

    public void setOnButtonClickListener(OnDialogResultListener onDialogResultListener){
        this.onDialogResultListener = onDialogResultListener;

        // Back or an outside touch reports CANCEL_RESULT, the same code as the cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ThreeButtonDialog.this.onDialogResultListener.onDialogResult(ThreeButtonDialog.this, CANCEL_RESULT, ThreeButtonDialog.this.viewId);
            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Reads the result code from the clicked button's tag, so no button has to be
                // compared by identity.
                ThreeButtonDialog.this.onDialogResultListener.onDialogResult(ThreeButtonDialog.this, (Integer) view.getTag(), ThreeButtonDialog.this.viewId);
            }
        };

        acceptButton1.setOnClickListener(onClickListener);
        acceptButton2.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);

    }

}
