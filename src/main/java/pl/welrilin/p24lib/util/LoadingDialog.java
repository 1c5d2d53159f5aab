/*
 * Wraps a ProgressDialog that the user can't cancel, showing it with a message and hiding it only
 * while it is on screen.
 */
package pl.welrilin.p24lib.util;

import android.app.Activity;
import android.app.ProgressDialog;

import pl.welrilin.p24lib.i18n.Texts;

public class LoadingDialog {

    private ProgressDialog pleaseWaitDialog;

    public LoadingDialog(Activity context) {
        this(context, Texts.LOADING);
    }

    public LoadingDialog(Activity context, String loadingText) {
        pleaseWaitDialog = new ProgressDialog(context);
        pleaseWaitDialog.setMessage(loadingText);
        pleaseWaitDialog.setCancelable(false);
    }

    /**
     * Always resets the message to Texts.LOADING, replacing any text passed to the constructor.
     */
    public void show() {
        showMessage(Texts.LOADING);
    }

    public void showMessage(String loadingText) {
        // Any exception from setting the text or showing the dialog is ignored, so the call never
        // throws.
        try {
            pleaseWaitDialog.setMessage(loadingText);
            pleaseWaitDialog.show();
        } catch (Exception ignored) {
        }
    }

    public void dismiss() {
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
            try {
                pleaseWaitDialog.dismiss();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
