/*
 * Builds a list-view selector wired to a location-suggestion controller that asks for cities only,
 * using the device locale. The selector acts both as the controller's view and as its web-service
 * error listener.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;

import com.sylelix.epodroznik.android.datamodel.SuggestionsRequestType;

public class CitySelector extends ListViewSelector {

	public CitySelector(Context context) {
		super(context);
		SearchLocationController searchLocationController = new SearchLocationController(
				context, SearchLocationController.ESRequestKind.WITHOUT_CONTEXT,
				context.getResources().getConfiguration().locale);
		searchLocationController
				.setReguestType(SuggestionsRequestType.CITIES);
		// The controller is attached to the selector first and then given the selector back, so
		// both sides hold a reference to each other.
		setController(searchLocationController);
		searchLocationController.setView(this);
		searchLocationController.setWebServiceListener(this);
	}
}
