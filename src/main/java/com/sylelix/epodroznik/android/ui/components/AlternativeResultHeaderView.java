/*
 * WebView used as a header whose measured height is capped at MAX_HEIGHT_DP. The non-deprecated
 * constructors also give it the alternative-result background drawable and zero padding.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;

public class AlternativeResultHeaderView extends WebView {
	
	private static final int MAX_HEIGHT_DP = 70;
	private final int maxHeightPx;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced by AT_MOST maxHeightPx, so the content may be
		// shorter than the cap but is never measured taller than it.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * This constructor skips init(), so views built with it keep the WebView's default background
	 * and padding.
	 */
	@Deprecated
    public AlternativeResultHeaderView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        maxHeightPx = ViewUtils.dp2px(context, MAX_HEIGHT_DP);
    }
	
    public AlternativeResultHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        maxHeightPx = ViewUtils.dp2px(context, MAX_HEIGHT_DP);
    }

    public AlternativeResultHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        maxHeightPx = ViewUtils.dp2px(context, MAX_HEIGHT_DP);
    }

    public AlternativeResultHeaderView(Context context) {
        super(context);
        init();
        maxHeightPx = ViewUtils.dp2px(context, MAX_HEIGHT_DP);
    }

    private void init() {
    	// WebView's setBackgroundColor sets the colour drawn behind the page content, so making it
    	// transparent lets the drawable set on the next line show through.
    	setBackgroundColor(Color.TRANSPARENT);
    	setBackgroundResource(R.drawable.item_main_search_alternative_result_bg);
    	setPadding(0,0,0,0);
    }
}
