/*
 * Shows the card registration web page in a WebView activity. getStartIntent packs the page URL
 * and the optional card data into intent extras. onCreate reads the URL back and starts loading
 * it, with a RegisterCardBridge as the JavaScript bridge and this activity as the page-load
 * listener. On each page load, onPageLoaded checks for the start URL and supplied card data, and
 * when both hold it injects a script that fills the card number, expiry and CVV fields. Back
 * presses step back through WebView history before leaving the activity.
 */
package pl.welrilin.p24lib.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import pl.welrilin.p24lib.i18n.Texts;
import pl.welrilin.p24lib.util.P24Constants;
import pl.welrilin.p24lib.web.BaseWebActivity;
import pl.welrilin.p24lib.web.PageLoadListener;

public class RegisterCardActivity extends BaseWebActivity implements PageLoadListener {
    /**
     * The getters read back with the same keys that getStartIntent writes, so both must stay in
     * step.
     */
    private static final String EXTRA_CARD_DATA = "card_data";
    private static final String EXTRA_URL = "url";

    private CardData getCardData() {
        // Returns null when the params came from RegisterCardParams.create, which stores no card
        // data.
        return (CardData) getIntent().getExtras().getSerializable(EXTRA_CARD_DATA);
    }

    public static Intent getStartIntent(Context context, RegisterCardParams params) {
        Intent intent = new Intent(context, RegisterCardActivity.class);
        intent.putExtra(EXTRA_URL, params.getUrl());
        intent.putExtra(EXTRA_CARD_DATA, params.getCardData());
        return intent;
    }

    private String getUrl() {
        return getIntent().getExtras().getString(EXTRA_URL);
    }

    @Override
    protected String getCancelTransactionDialogTitle() {
        return Texts.CANCEL_CARD_REGISTRATION_QUESTION;
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when canGoBack reports no page to return
        // to.
        if (canGoBack()) goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(Texts.APP_TITLE);
        start(getUrl(), new RegisterCardBridge(this), this);
    }

    @Override
    public void onPageLoaded(WebView webView) {
        CardData cardData = getCardData();
        // The URL match is exact, so a redirected or later page is never prefilled; reloading the
        // start page fills the fields again.
        if (getUrl().equals(webView.getUrl()) && cardData != null) {
            // The number and CVV go inside quoted JavaScript strings, while the month is used
            // directly as a zero-based option index, so month 3 selects the option at position 3.
            final String jsContent = String.format(
                    "document.getElementsByName(\"cardNumber\")[0].value = \"%s\";" +
                            "document.getElementById(\"cardMM\").options.selectedIndex = %d;" +
                            "document.getElementById(\"cardYY\").value = %d;" +
                            "document.getElementsByName(\"cardCVV\")[0].value = \"%s\";",

                    cardData.getNumber(),
                    Integer.valueOf(cardData.getExpiryMonth()),
                    Integer.valueOf(cardData.getExpiryYear()),
                    cardData.getCvv());

            // The script is placed into the P24Constants format and handed to loadUrl on the
            // loaded page's WebView.
            webView.loadUrl(String.format(P24Constants.INSERT_JS_CONTENT_FORMAT_JS_2.toString(), jsContent));
        }
    }


}
