/*
 * Gives a scope view its suggestion adapter and passes text searches to a CitySelectorController
 * with a null scope, ignoring the scope filter; map searches do nothing.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;

import com.sylelix.epodroznik.android.datamodel.EScopeType;

public class ScopeController  implements IScopeSelectorController{
	
	private SuggestionAdapter adapter;
	private CitySelectorController cityController;
	
	public ScopeController(Context context) {
		adapter = new SuggestionAdapter(context);
		cityController = new CitySelectorController(context);
	}
	
	@Override
	public void setView(IScopeSelectorView view) {
		view.setAdapter(adapter);
		// The view must also implement ISelectorView, or this cast throws.
		cityController.setView((ISelectorView) view);
	}

	@Override
	public void onSearch(String likeFilter, EScopeType scopeFilter) {
		cityController.onSearch(likeFilter, null, false);
	}

	@Override
	public void onMapSearch(double lat, double lng) {
	}
	
}
