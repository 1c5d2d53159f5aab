/*
 * Defines the contract a search-result screen uses to drive one result view. A caller takes the
 * view from getView, then pushes results and alternatives into it, toggles a progress state and
 * forwards lifecycle events.
 */
package com.sylelix.epodroznik.android.ui.components.searchingResult;

import android.view.View;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;

import java.util.List;

public interface ISearchingResultViewController {
	public View getView();

	public void fill(ConnectionSearchingParams searchParams,
			List<SingleSearchingResult> results);

	public void fillAlternatives(AlternativeHeaderResultContent alternatives);
	
	// adapter inProgress
	public void showInProgress(boolean addToEnd);

	public void hideInProgress();

	public void clear();

	public void onOrientationChanged(int orientation);

	public void onBack();
}
