package pl.welrilin.p24lib.web;

import android.webkit.WebView;

/**
 * Told when a page of {@link BaseWebActivity} has been loaded.
 */
public interface PageLoadListener {

    void onPageLoaded(WebView webView);
}
