/*
 * Drives a scope selector view: receives the view, then handles text searches filtered by scope
 * type, or map point searches.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import com.sylelix.epodroznik.android.datamodel.EScopeType;

public interface IScopeSelectorController {

	public void setView(IScopeSelectorView view);

	public void onSearch(String likeFilter, EScopeType scopeFilter);

	public void onMapSearch(double lat, double lng);
}
