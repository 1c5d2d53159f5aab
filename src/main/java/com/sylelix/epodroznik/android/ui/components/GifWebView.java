/*
 * Shows GIF bytes in a WebView by Base64-encoding them into a data URI inside an img tag loaded as
 * HTML, leaving the animation to the web engine.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import outer.Base64Coder;

/**
 * A webview displaying GIF data as an inline base64 image.
 */
public class GifWebView extends WebView {

    public GifWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public GifWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GifWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifWebView(Context context) {
        super(context);
    }

    /**
     * @param moviebytes a byte[] with the data
     */
    @SuppressWarnings("deprecation")
    public void setMovieData(byte[] moviebytes) {
    	// The whole image is placed inline in the HTML string, so its size grows by about a third
    	// through Base64; a null encoding is passed to loadData.
    	loadData("<img src=\"data:image/gif;base64," + new String(Base64Coder.encode(moviebytes)) + "\" />", 
    			 "text/html", 
    			 null);
    }

}
