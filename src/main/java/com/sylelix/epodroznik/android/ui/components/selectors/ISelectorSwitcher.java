/*
 * Switches a selector between its suggestion and map views.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

public interface ISelectorSwitcher {

	public void switchToSuggestion();

	public void switchToMap();
}
