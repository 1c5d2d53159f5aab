/*
 * Lays out every adapter view as a child of a vertical LinearLayout instead of a recycling list,
 * so all rows exist at once and can sit in a scrolled container. An observer registered on the
 * current adapter rebuilds the children whenever the data change or are invalidated. An optional
 * empty view is swapped in for this layout when the adapter is missing or empty.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Vertical list of the views of an adapter laid out in a {@link LinearLayout}, so it can be placed in
 * a scrolled container. The views are rebuilt when the data of the adapter change.
 */
public class LinearAdapterView extends LinearLayout {

	private ListAdapter adapter;
	private View emptyView;

	private DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			refreshViews();
		}

		@Override
		public void onInvalidated() {
			refreshViews();
		}
	};

	public LinearAdapterView(Context context) {
		this(context, null);
	}

	public LinearAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * The old adapter is unregistered first, so its later changes no longer rebuild this view.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		refreshViews();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyStatus();
	}

	private void refreshViews() {
		int count = adapter != null ? adapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			// Each existing child is offered to getView for reuse; a different view returned
			// replaces the child at the same index.
			View convertView = i < getChildCount() ? getChildAt(i) : null;
			View view = adapter.getView(i, convertView, this);
			if (view != convertView) {
				if (convertView != null) {
					removeViewAt(i);
				}
				addView(view, i);
			}
		}
		// Drops children left from a longer earlier data set: 5 children and 3 items remove the
		// last 2.
		if (getChildCount() > count) {
			removeViews(count, getChildCount() - count);
		}
		updateEmptyStatus();
	}

	private void updateEmptyStatus() {
		boolean empty = adapter == null || adapter.isEmpty();
		// Without an empty view this layout stays visible even when it has no rows.
		if (emptyView != null) {
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}
}
