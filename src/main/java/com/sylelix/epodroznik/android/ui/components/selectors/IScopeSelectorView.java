/*
 * View side of a scope selector: shows results from an adapter and is told when they change.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.widget.ListAdapter;

public interface IScopeSelectorView {

	public void setAdapter(ListAdapter adapter);

	public void setController(IScopeSelectorController controller);

	public void onResultsListChanged();
}
