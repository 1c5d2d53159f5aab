/*
 * Base activity for screens with styled tabs. A subclass calls initialize(), which finds the
 * TabHost with the platform id android.R.id.tabhost, prepares it, registers this activity as its
 * tab-change listener and then calls the subclass's createTabs. Tab indicators built by
 * createTabIndicator carry INDICATOR_TAG, and both layoutTabs and onTabChanged use that tag to
 * find each tab's TextView. currentTabView remembers the selected tab so the next change can set
 * its text back to normal weight.
 */
package com.sylelix.epodroznik.android.ui.activityBases;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;

public abstract class StylizedTabActivity extends MainStateActivity implements TabHost.OnTabChangeListener {

	/**
	 * findViewWithTag also matches the view it is called on, so this tag finds the TextView
	 * whether it is the tab view itself or is nested inside it.
	 */
	private static final String INDICATOR_TAG = "TAB_INDICATOR_TAG";
	protected TabHost tabHost;
	protected View currentTabView;

	public StylizedTabActivity(boolean autoStateDetection, boolean guiActivity) {
		super(autoStateDetection, guiActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The content view must already contain a TabHost with android.R.id.tabhost before this is
	 * called, because retrieveComponenets dereferences the lookup result at once.
	 */
	public void initialize() {
		retrieveComponenets();
		createTabs();
	}

	protected abstract void createTabs();

	protected void retrieveComponenets() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById needs setup() before any tab is added, so this must
		// run before createTabs.
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);
	}

	protected View createTabIndicator(String tabTitle, int tabId) {
		TextView textViewForTab = new TextView(this);
		ViewUtils.setTextExtendedAppearance(this, textViewForTab, R.style.TabTextView);
		textViewForTab.setText(tabTitle);
		textViewForTab.setTag(INDICATOR_TAG);
		textViewForTab.setGravity(Gravity.CENTER);
		textViewForTab.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textViewForTab.setId(tabId);
		textViewForTab.setLines(1);
		textViewForTab.setSingleLine(true);
		return textViewForTab;
	}

	/**
	 * Every tab child must hold a TextView tagged INDICATOR_TAG, as built by createTabIndicator.
	 * Tabs with longer titles get a larger share of the spare width.
	 */
	protected void layoutTabs() {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_bar_background);
			TextView textView = (TextView) tabHost.getTabWidget().getChildAt(i).findViewWithTag(INDICATOR_TAG);
			// The weight and minimum width are 1.5 times the measured title width. For example, a
			// title 100px wide gives weight 150 and a minimum width of 150px.
			float textLength = textView.getPaint().measureText((String) textView.getText()) * 1.5f;
			tabHost.getTabWidget().getChildAt(i)
					.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, textLength));
			tabHost.getTabWidget().getChildAt(i).setMinimumWidth((int) textLength);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// On the first tab change nothing has been selected yet, so there is no earlier tab to set
		// back to normal.
		if (null != currentTabView) {
			TextView unselectedTabTextView = (TextView) currentTabView.findViewWithTag(INDICATOR_TAG);
			unselectedTabTextView.setTypeface(null, Typeface.NORMAL);
		}
		TextView selectedTabTextView = (TextView) tabHost.getCurrentTabView().findViewWithTag(INDICATOR_TAG);
		// Indicators not built by createTabIndicator have no tag, so they are left unbolded rather
		// than dereferenced.
		if (null != selectedTabTextView) {
			selectedTabTextView.setTypeface(null, Typeface.BOLD);
		}
		currentTabView = tabHost.getCurrentTabView();
	}
	
}
