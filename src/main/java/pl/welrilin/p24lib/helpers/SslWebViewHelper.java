/*
 * Helpers for WebView screens: a certificate-error prompt and touch focus handling.
 * showSslErrorDialog shows a warning that cannot be dismissed, and its buttons depend on
 * SecurityFlag.SSL. When the flag is on, the only button cancels the load and finishes the
 * activity; when off, the user can proceed with the load or cancel and finish. configureWebView
 * sets overlay scrollbars and adds a touch listener that gives the WebView focus on press or
 * release.
 */
package pl.welrilin.p24lib.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import pl.welrilin.p24lib.i18n.Texts;
import pl.welrilin.p24lib.util.P24Constants;
import pl.welrilin.p24lib.util.SecurityFlag;

public class SslWebViewHelper {

    /**
     * The HTML text comes from P24Constants and is exposed for other classes to use.
     */
    public static final String plainContentHtml = P24Constants.PLAIN_CONTENT_HTML.toString();

    public static void reset() {
    }

    public static void showSslErrorDialog(final Activity activity, final SslErrorHandler handler) {
        AlertDialog.Builder sslDialogAlert = new AlertDialog.Builder(activity);
        // The dialog is not cancelable, so the user must press a button and the handler always
        // receives either proceed or cancel.
        sslDialogAlert.setCancelable(false);
        sslDialogAlert.setMessage(Texts.CERTIFICATE_WARNING);
        sslDialogAlert.setTitle(Texts.SECURITY_ALERT);

        // in strict mode the page can only be left, otherwise the user may choose to continue
        if (SecurityFlag.SSL.isEnabled()) {
            sslDialogAlert.setPositiveButton(Texts.OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                    handler.cancel();
                    // The load is cancelled first, then the host activity is closed.
                    activity.finish();
                }
            });
        } else {
            sslDialogAlert.setPositiveButton(Texts.CONTINUE, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                    // Continues loading despite the certificate error; the AlertDialog button also
                    // closes the dialog.
                    handler.proceed();
                }
            });

            sslDialogAlert.setNegativeButton(Texts.CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                    handler.cancel();
                    activity.finish();
                }
            });
        }
        sslDialogAlert.show();
    }

    public static void configureWebView(WebView webView) {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        // Taking focus on press and release lets input fields inside the page
                        // receive keyboard focus.
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView still handles
                // scrolling and clicks itself.
                return false;
            }
        });
    }
}
