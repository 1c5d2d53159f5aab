/*
 * Exposes two JavaScript methods to the loaded payment page and forwards each to the
 * RedirectListener, so the page can end the flow with success or an error message.
 */
package pl.welrilin.p24lib.google_pay;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.web.BaseJsBridge;

class PaymentJsBridge extends BaseJsBridge {

    private RedirectListener listener;

    PaymentJsBridge(RedirectListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void paymentError(String errorMessage) {
        listener.onGooglePayRedirectError(errorMessage);
    }

    @JavascriptInterface
    public void paymentFinished() {
        listener.onGooglePayRedirectCompleted();
    }

    interface RedirectListener {
        void onGooglePayRedirectCompleted();

        void onGooglePayRedirectError(String errorMessage);
    }

}
