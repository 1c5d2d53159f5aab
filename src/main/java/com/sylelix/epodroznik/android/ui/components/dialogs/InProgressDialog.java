/*
 * Holds the views of a progress dialog built by DialogUtils.createInProgressDialog: the dialog,
 * its message text, an OK button and the logo animation. The constructor makes the button hide the
 * dialog. playAnimation and stopAnimation post their calls through the message view, so they run
 * later on that view's UI thread queue.
 */
package com.sylelix.epodroznik.android.ui.components.dialogs;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InProgressDialog {

    private Dialog dialog;
    private TextView messageTextView;
    private AnimationDrawable animation;
    private Button button;

    InProgressDialog(Dialog dialog, TextView messageTextView, Button button, AnimationDrawable animation){

        this.dialog = dialog;
        this.messageTextView = messageTextView;
        this.animation = animation;
        this.button = button;

        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide keeps the Dialog alive, so the same wrapper can be shown again through
                // getDialog.
                InProgressDialog.this.dialog.hide();
            }
        });
    }

    public Dialog getDialog(){
        return dialog;
    }

    public TextView getMessageTextView(){
        return messageTextView;
    }

    /**
     * Does nothing when there is no animation.
     */
    public void playAnimation(){
        if(animation != null){
            messageTextView.post(new Runnable(){
                @Override
                public void run(){

                    animation.start();
                }
            });
        }
    }

    public void stopAnimation(){
        if(animation != null){
            messageTextView.post(new Runnable(){
                @Override
                public void run(){
                    animation.stop();
                }
            });
        }
    }

    public void setButtonVisible(boolean visible){

        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        int visibility = visible ? View.VISIBLE : View.GONE;

        button.setVisibility(visibility);

    }
}
