/*
 * Receives PlaceItem's remove and edit clicks along with the stick, tab and position indices
 * stored by fill.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items;

public interface IPlaceItemListener {
	void onPlaceRemoveButtonClicked(int stickPosition, int productTabNumber, int position);

	void onPlaceEditButtonClicked(int stickPosition, int productTabNumber, int position);
}
