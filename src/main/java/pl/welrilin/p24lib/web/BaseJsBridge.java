package pl.welrilin.p24lib.web;

/**
 * Object whose {@link android.webkit.JavascriptInterface} methods the pages shown by
 * {@link BaseWebActivity} call.
 */
public abstract class BaseJsBridge {
}
