/*
 * View side of a location selector: shows adapter results, a progress state, a more view and the
 * search field, and is told when results change.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

public interface ISelectorView {

	public void setAdapter(ListAdapter adapter);

	public void showInProgress();

	public void hideInProgress(boolean hasResults);

	public View getMoreView();

	public View getInProgessView();

	public EditText getSearchEditText();

	public void onResultsListChanged();
}
