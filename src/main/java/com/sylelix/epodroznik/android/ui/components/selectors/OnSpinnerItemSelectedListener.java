/*
 * Reacts to country picks in a spinner by narrowing the controller's search to that country and
 * re-running the selector's search. A repeat pick of the same country is skipped.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.view.View;
import android.widget.AdapterView;

import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;

class OnSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener{

	private ISelectorController controller;
	private SuggestionCountry previousCountry;
	private SelectorBase<?> viewComponent;
	
	public OnSpinnerItemSelectedListener(SelectorBase<?> viewComponent, ISelectorController controller) {
		this.controller = controller;
		this.viewComponent = viewComponent;
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		
		if (!(object instanceof SuggestionCountry)) {
			return;
		}
		
		SuggestionCountry source = (SuggestionCountry) object;
		if (!source.equals(previousCountry)) {
			Long countryId = source.getCountryId();
			
			// Only positive ids trigger a search; other entries still become the new previous
			// country, so picking them again does nothing.
			if (countryId > 0) {
				/**
				 * Update data in controller and fire search
				 */
				controller.setCountryScopeId(countryId);
				controller.setForcingScopeCountryId(true);
				viewComponent.fireSearch();
			}
		}
		previousCountry = source;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
	/**
	 * Lets a caller set the baseline, so that a later selection of that same country fires no
	 * search.
	 */
	public void setPreviousCountry(SuggestionCountry country){
		previousCountry = country;
	}
	
}
