/*
 * Sidebar for suggestion lists grouped by SearchLocationController.AdapterKey. Keys with a type
 * take their label and icon from SuggestionFiller resources; keys without one use their name as
 * the label and get no icon.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionFiller;

public class SuggestionSideBarDecorator extends
		SideBarDecorator<SearchLocationController.AdapterKey> {

	public SuggestionSideBarDecorator(Context context) {
		super(context);
	}

	@Override
	protected String getSectionDescription(SearchLocationController.AdapterKey section) {
		if (section.type != null) {
			return getContext().getString(
					SuggestionFiller.getTypeNameResource(section.type));
		}
		return section.name;
	}

	@Override
	protected Drawable getSectionIcon(SearchLocationController.AdapterKey section) {
		if (section.type != null) {
			return getContext().getResources().getDrawable(
					SuggestionFiller.getIconResource(section.type));
		}		
		// A null drawable leaves that section's button without an image.
		return null;
	}
}
