package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;

import com.sylelix.epodroznik.android.datamodel.EScopeType;

public class ScopeController  implements IScopeSelectorController{
	
	private SuggestionAdapter adapter;
	
	public ScopeController(Context context) {
		adapter = new SuggestionAdapter(context);
	}
	
	@Override
	public void setView(IScopeSelectorView view) {
		view.setAdapter(adapter);
	}

	@Override
	public void onSearch(String likeFilter, EScopeType scopeFilter) {
	}

	@Override
	public void onMapSearch(double lat, double lng) {
	}
	
}
