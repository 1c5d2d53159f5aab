package pl.welrilin.p24lib.web;

/**
 * Bridge of the pages of a web form (e.g. card registration) shown by {@link BaseWebActivity}.
 */
public abstract class JavascriptBridge extends BaseJsBridge {
}
