/*
 * Base activity that hosts one WebView at a time for the gateway's pages. After onCreate, a
 * subclass calls start with a URL, an optional POST body, a bridge object and an optional load
 * listener. The view's client shows a loading dialog while a page loads, asks the user on SSL or
 * main-frame load errors, and tells the listener when a page finishes. Back press asks before
 * finishing, and finishWithResult ends with RESULT_OK and the result in EXTRA_RESULT.
 */
package pl.welrilin.p24lib.web;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.Serializable;

import pl.welrilin.p24lib.helpers.DialogHelper;
import pl.welrilin.p24lib.helpers.SslWebViewHelper;
import pl.welrilin.p24lib.i18n.Texts;
import pl.welrilin.p24lib.pinning.PinningConfig;
import pl.welrilin.p24lib.pinning.PinningWebViewClient;
import pl.welrilin.p24lib.util.LoadingDialog;

/**
 * Activity showing the gateway's pages in a WebView, with a bridge the pages call to end it with a result.
 */
public abstract class BaseWebActivity extends Activity {

    /** The extra of the result intent that holds the activity's result (e.g. a {@code RegisterCardResult}). */
    public static final String EXTRA_RESULT = "result";

    private static final String JS_BRIDGE_NAME = "P24";

    private WebView webView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window is built with this theme and its action bar.
        setTheme(android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        // Runs before any start call, so pinning setup is done before the first page loads.
        PinningConfig.initPins();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and dropped, so canGoBack gives false afterwards.
        loadingDialog.dismiss();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    protected void start(String url, BaseJsBridge bridge) {
        start(url, null, bridge, null);
    }

    protected void start(String url, BaseJsBridge bridge, PageLoadListener listener) {
        start(url, null, bridge, listener);
    }

    protected void start(String url, byte[] postData, BaseJsBridge bridge) {
        start(url, postData, bridge, null);
    }

    /**
     * Every start overload ends here; a non-null postData sends a POST with that body instead of a
     * GET.
     */
    private void start(String url, byte[] postData, BaseJsBridge bridge, PageLoadListener listener) {
        // An earlier WebView is destroyed first, so calling start again swaps page and bridge
        // instead of keeping the old view alive.
        if (webView != null) {
            webView.destroy();
        }
        webView = createWebView(bridge, listener);
        setContentView(webView);
        if (postData != null) {
            webView.postUrl(url, postData);
        } else {
            webView.loadUrl(url);
        }
    }

    private WebView createWebView(BaseJsBridge bridge, final PageLoadListener listener) {
        WebView view = new WebView(this);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages reach the bridge's @JavascriptInterface methods as window.P24, e.g.
        // P24.paymentFinished() in TransferActivity.
        view.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
        SslWebViewHelper.configureWebView(view);
        UserAgentHelper.applyUserAgent(view);
        view.setWebViewClient(new PinningWebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on each page start, redirects included; hidden again when the page
                // finishes or an error arrives.
                loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
                // Called after every finished page, not just the first.
                if (listener != null) {
                    listener.onPageLoaded(view);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                loadingDialog.dismiss();
                SslWebViewHelper.showSslErrorDialog(BaseWebActivity.this, handler);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images or scripts are ignored; only a failed page
                // load gets the dialog.
                if (!request.isForMainFrame()) {
                    return;
                }
                loadingDialog.dismiss();
                DialogHelper.showNonCancelableDialog(BaseWebActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first listener reloads the failed page; the second finishes with no
                        // result set, which the caller sees as RESULT_CANCELED.
                        view.reload();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
        return view;
    }

    protected boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Expects start to have run, since webView is used without a null check; test canGoBack first.
     */
    protected void goBack() {
        webView.goBack();
    }

    protected String getCancelTransactionDialogTitle() {
        return Texts.CANCEL_PAYMENT_QUESTION;
    }

    /**
     * Back never walks the WebView history here; on Yes the activity finishes without a result, so
     * the caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        DialogHelper.showConfirmDialog(this, null, getCancelTransactionDialogTitle(), Texts.YES,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, Texts.NO, null);
    }

    public void finishWithResult(Serializable result) {
        Intent data = new Intent();
        // The caller reads the result back with getSerializableExtra(EXTRA_RESULT) and casts it to
        // the subclass's result type.
        data.putExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
