package pl.welrilin.p24lib.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.i18n.Texts;
import pl.welrilin.p24lib.transfer.request.TrnRequestParams;
import pl.welrilin.p24lib.transfer.request.TrnRequestUrl;
import pl.welrilin.p24lib.web.BaseJsBridge;
import pl.welrilin.p24lib.web.BaseWebActivity;

/**
 * Runs the transfer of a registered transaction on the gateway's pages; ends with RESULT_OK and the
 * {@link TransferResult} the page reported in {@link BaseWebActivity#EXTRA_RESULT}, or cancelled when the user leaves.
 */
public class TransferActivity extends BaseWebActivity {

    private static final String EXTRA_URL = "url";

    public static Intent getIntentForTrnRequest(Context context, TrnRequestParams params) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra(EXTRA_URL, TrnRequestUrl.create(params).toString());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(Texts.APP_TITLE);
        start(getIntent().getStringExtra(EXTRA_URL), new TransferBridge());
    }

    private class TransferBridge extends BaseJsBridge {

        @JavascriptInterface
        public void paymentFinished() {
            finishWithResult(TransferResult.success());
        }

        @JavascriptInterface
        public void paymentError(String errorCode) {
            finishWithResult(TransferResult.error(errorCode));
        }
    }
}
