/*
 * Runs a Google Pay checkout screen. It shows a centered spinner, asks PaymentDataRequester for a
 * payment token, and passes that token to a registrar that registers the transaction. It then runs
 * an RPC with the returned transaction token. The RPC outcome either finishes the activity with a
 * result or loads a URL in the inherited web view, whose PaymentJsBridge reports completion or
 * error back here. The registrar travels through the intent as an integer id into RegistrarStore
 * rather than as an extra object.
 */
package pl.welrilin.p24lib.google_pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import pl.welrilin.p24lib.helpers.DialogHelper;
import pl.welrilin.p24lib.i18n.Texts;
import pl.welrilin.p24lib.web.BaseWebActivity;

public class GooglePayActivity extends BaseWebActivity
        implements
        GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback,
        PaymentJsBridge.RedirectListener,
        RpcTask.RpcListener,
        PaymentDataRequester.PaymentDataListener {

    private static final String EXTRA_GP_PARAMS = "google_pay_params";
    private static final String EXTRA_REGISTRAR_ID = "registrar_id";

    private PaymentDataRequester paymentDataRequest;
    private RpcTask googlePayRPC;

    private GooglePayParams getGooglePayParams() {
        return (GooglePayParams) getIntent().getSerializableExtra(EXTRA_GP_PARAMS);
    }

    private GooglePayTransactionRegistrar getRegistrar() {
        // A missing extra falls back to -1. Callers must handle a null registrar, as
        // onPaymentDataRequestSuccess does.
        return RegistrarStore.get(getIntent().getIntExtra(EXTRA_REGISTRAR_ID, -1));
    }

    public static Intent getStartIntent(Context from, GooglePayParams params, GooglePayTransactionRegistrar registrar) {

        Intent result = new Intent(from, GooglePayActivity.class);

        result.putExtra(EXTRA_GP_PARAMS, params);
        // The id returned by RegistrarStore is what getRegistrar later uses to look up this same
        // registrar.
        result.putExtra(EXTRA_REGISTRAR_ID, RegistrarStore.register(registrar));

        return result;

    }

    private void setupAppearance() {

        LinearLayout layout = new LinearLayout(this);

        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        layout.setGravity(Gravity.CENTER);

        ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyle);

        layout.addView(progress);

        setContentView(layout);

    }

    private void showConnectionError() {

        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        DialogHelper.showInfoDialog(this, Texts.CHECK_INTERNET, Texts.PAGE_LOAD_ERROR, handler);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying the payment request's code are forwarded; any other request code
        // goes only to super.
        if (paymentDataRequest.isRequestCode(requestCode)) {
            paymentDataRequest.handleResult(resultCode, data, this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setupAppearance();

        // The action bar stays hidden while the spinner shows and is shown again before a redirect
        // page loads.
        getSupportActionBar().hide();

        GooglePayParams params = getGooglePayParams();

        paymentDataRequest = PaymentDataRequester.create(params);
        googlePayRPC = RpcTask.create(this, params.isSandbox());

        // The request starts only after both helpers exist, since the success path eventually
        // calls googlePayRPC.
        paymentDataRequest.requestPayment(this);


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        GooglePayTransactionRegistrar registrar = getRegistrar();

        // The registrar is dropped only on a real finish, not on a destroy for recreation, so a
        // recreated activity still finds it by the same id.
        if (isFinishing()) {
            RegistrarStore.unregister(registrar);
        }

    }

    @Override
    public void onGooglePayRedirectCompleted() {
        finishWithResult(GooglePayResult.completed());
    }

    @Override
    public void onGooglePayRedirectError(String errorCode) {
        finishWithResult(GooglePayResult.error(errorCode));
    }

    @Override
    public void onPaymentDataRequestCanceled() {
        // Cancelling finishes without calling finishWithResult, unlike the error path below.
        finish();
    }

    @Override
    public void onPaymentDataRequestError(int statusCode) {
        // The numeric status becomes the error code string, so status 8 is reported as "8".
        finishWithResult(GooglePayResult.error(String.valueOf(statusCode)));
    }

    @Override
    public void onPaymentDataRequestSuccess(PaymentToken paymentToken) {
        GooglePayTransactionRegistrar registrar = getRegistrar();
        if (registrar != null) {
            // The registrar reports back through onTransactionRegistered or
            // onTransactionRegisterCanceled.
            registrar.register(paymentToken.toString(), this);
        } else
            finish();
    }

    @Override
    public void onRPCConnectionError() {
        // The activity stays open until the dialog's button is pressed, and that handler calls
        // finish.
        showConnectionError();
    }

    @Override
    public void onRPCError(String errorCode) {
        finishWithResult(GooglePayResult.error(errorCode));
    }

    @Override
    public void onRPCWantComplete() {
        finishWithResult(GooglePayResult.completed());
    }

    @Override
    public void onRPCWantRedirectToUrl(String url) {

        getSupportActionBar().show();

        start(url, new PaymentJsBridge(this));

    }

    @Override
    public void onRPCWantRedirectToUrl(String url, byte[] data) {

        getSupportActionBar().show();

        start(url, data, new PaymentJsBridge(this));

    }

    @Override
    public void onTransactionRegisterCanceled() {
        finish();
    }

    @Override
    public void onTransactionRegistered(String transactionToken) {

        TransactionToken token = TransactionToken.of(transactionToken);

        // The RPC gets a one-element array; its answer arrives through the onRPC callbacks above.
        googlePayRPC.execute(new TransactionToken[]{token});

    }

}
