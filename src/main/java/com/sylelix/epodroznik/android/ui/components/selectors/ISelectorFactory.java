/*
 * Supplies the two selector views: the suggestion list and the map.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.view.View;

public interface ISelectorFactory {

	public LocationSelector getSuggestionSelectorView();

	public View getMapSelectorView();
}
