/*
 * Selector view whose results are grouped, set through an expandable list adapter.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.widget.ExpandableListAdapter;

public interface IExpandableSelectorView extends ISelectorView {

	public void setAdapter(ExpandableListAdapter adapter);
}
