/*
 * Exposes two JavascriptInterface methods to the registration page. Each one ends the owning
 * activity with a RegisterCardResult: a token on success or an error code on failure.
 */
package pl.welrilin.p24lib.card;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.web.BaseWebActivity;
import pl.welrilin.p24lib.web.JavascriptBridge;

class RegisterCardBridge extends JavascriptBridge {

    /**
     * The page calls the bridge, and the bridge reports through this activity.
     */
    private BaseWebActivity activity;

    public RegisterCardBridge(BaseWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void newCardRegistrated(String generatedToken) {
        activity.finishWithResult(RegisterCardResult.createSuccess(generatedToken));
    }

    @JavascriptInterface
    public void paymentError(String errorCode) {
        activity.finishWithResult(RegisterCardResult.createError(errorCode));
    }

}
