/*
 * Extends ButtonDialog with the TextView that shows the dialog's message, which setMessage fills
 * as plain or styled text.
 */
package com.sylelix.epodroznik.android.ui.components.dialogs;

import android.text.Spanned;
import android.widget.Button;
import android.widget.TextView;

public class MessageButtonDialog extends ButtonDialog {

    private TextView messageTextView;

    MessageButtonDialog(final Button button, final TextView messageTextView){
        super(button);
        this.messageTextView = messageTextView;
    }

    public TextView getMessageTextView(){
        return messageTextView;
    }

    /**
     * Swapping the view only changes which TextView setMessage writes to; the new view is not
     * added to the dialog.
     */
    public void setMessageTextView(TextView messageTextView){
        this.messageTextView = messageTextView;
    }

    public void setMessage(final String message){
        messageTextView.setText(message);
    }

    public void setMessage(final Spanned message){
        messageTextView.setText(message);
    }
}
