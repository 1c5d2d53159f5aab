/*
 * Gates every WebView resource request through CertificatePinner.isTrustedUri. Allowed URLs get
 * the default WebViewClient handling, which lets the WebView load them normally. Refused ones get
 * an empty response, so no content is loaded.
 */
package pl.welrilin.p24lib.pinning;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PinningWebViewClient extends WebViewClient {
    /**
     * Null MIME type, encoding and data give the WebView a response with no body in place of the
     * real resource.
     */
    private WebResourceResponse blockedResponse() {
        return new WebResourceResponse(null, null, null);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (CertificatePinner.isTrustedUri(request.getUrl())) {
            return super.shouldInterceptRequest(view, request);
        } else {
            return blockedResponse();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (CertificatePinner.isTrustedUri(Uri.parse(url))) {
            return super.shouldInterceptRequest(view, url);
        } else {
            return blockedResponse();
        }
    }
}
