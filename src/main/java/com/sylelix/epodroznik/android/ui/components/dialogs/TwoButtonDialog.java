/*
 * Wraps a dialog with an accept button on the left and a cancel button on the right. Their tags
 * carry ACCEPT_RESULT and CANCEL_RESULT, which a single click listener reads and forwards to
 * OnDialogResultListener with the dialog's viewId. Labels and visibility can be changed after
 * creation, and a null label hides its button.
 */
package com.sylelix.epodroznik.android.ui.components.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class TwoButtonDialog extends DialogBase {

    public static final int ACCEPT_RESULT = 1;
    public static final int CANCEL_RESULT = 2;

    protected OnDialogResultListener onDialogResultListener;
    protected Button leftButton;
    protected Button rightButton;

    public TwoButtonDialog(Button leftButton, Button rightButton){

        this.leftButton = leftButton;
        this.rightButton = rightButton;
        // These tags are the result codes reported on click; changing a button's tag changes what
        // it reports.
        leftButton.setTag(ACCEPT_RESULT);
        rightButton.setTag(CANCEL_RESULT);
    }

    /**
     * dialog must already be set by fill, as the DialogUtils builders do, and a later call
     * replaces both the listener and the cancel handling.
     */
    public void setOnButtonClickListener(OnDialogResultListener onDialogResultListener){
        this.onDialogResultListener = onDialogResultListener;

        // Canceling the dialog reports CANCEL_RESULT, so the listener cannot tell a cancel from a
        // right-button click.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                TwoButtonDialog.this.onDialogResultListener.onDialogResult(TwoButtonDialog.this, CANCEL_RESULT, TwoButtonDialog.this.viewId);
            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                TwoButtonDialog.this.onDialogResultListener.onDialogResult(TwoButtonDialog.this, (Integer) view.getTag(), TwoButtonDialog.this.viewId);
            }
        };

        leftButton.setOnClickListener(onClickListener);
        rightButton.setOnClickListener(onClickListener);

    }

    public void setButtonsLabels(int leftButton, int rightButton){

       // Resolves both resource ids through the buttons' contexts and delegates to the String
       // overload.
       setButtonsLabels(this.leftButton.getContext().getString(leftButton), this.rightButton.getContext().getString(rightButton));
    }

    /**
     * A null label hides that button and keeps its old text; a non-null label, including an empty
     * one, sets the text and shows the button again.
     */
    public void setButtonsLabels(String leftButtonText, String rightButtonText){
        if(leftButtonText != null)
            leftButton.setText(leftButtonText);

        leftButton.setVisibility((leftButtonText == null) ? View.GONE : View.VISIBLE);

        if(rightButtonText != null)
            rightButton.setText(rightButtonText);

        rightButton.setVisibility((rightButtonText == null) ? View.GONE : View.VISIBLE);
    }

    public void setButtonsVisibility(boolean isLeftVisible, boolean isRightVisible){
        leftButton.setVisibility(isLeftVisible ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(isRightVisible ? View.VISIBLE : View.GONE);
    }

    public Button getLeftButton(){
        return leftButton;
    }

    public Button getRightButton(){
        return rightButton;
    }
}
