/*
 * Wraps an inflated layout around one ListView and exposes scrolling, visible-range queries and
 * in-place refresh of a single visible row. The controller uses the visible range to find a row's
 * child index and then calls refreshResult to redraw only that row.
 */
package com.sylelix.epodroznik.android.ui.components.searchingResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.ui.components.items.MainConnectionSearchResultItem;

public class ListSearchResultView extends LinearLayout {

	private ListView resultList;

	public ListSearchResultView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.activity_connection_search_result, this);
		resultList = (ListView) findViewById(R.id.activity_connection_search_result_scroll_view);
	}

	public void setAdapter(ListAdapter adapter) {
		resultList.setAdapter(adapter);
	}

	public void scrollToTop() {
		resultList.setSelection(0);
	}

	public void scrollToEnd() {
		// Selecting the position equal to the adapter count, one past the last index, moves the
		// list to its bottom.
		resultList.setSelection(resultList.getAdapter().getCount());
	}

	public int getFirstVisiblePosition() {
		// Returns -1 when there is no list, which callers can use to tell it apart from position
		// 0.
		return resultList != null ? resultList.getFirstVisiblePosition() : -1;
	}

	public int getVisibleResultsCount() {
		return resultList != null ? resultList.getChildCount() : 0;
	}

	/**
	 * The index counts from the first visible child, not from the adapter, because getChildAt only
	 * covers rows currently on screen.
	 */
	public void refreshResult(int index, SingleSearchingResult result) {
		if (resultList != null && result != null) {
			View childView = resultList.getChildAt(index);
			if (childView instanceof MainConnectionSearchResultItem) {
				MainConnectionSearchResultItem resultItem = (MainConnectionSearchResultItem) childView;
				if (resultItem != null) {
					resultItem.fill(result);
					resultItem.setTag(result);
					resultItem.invalidate();
				}
			}
		}
	}
}
