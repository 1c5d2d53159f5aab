package com.sylelix.epodroznik.android.ui.components.forms;

/**
 * Generic autocompletion interface
 *
 */
public interface IAutocompleteForm<T> {

	/**
	 * Fills form with the selected autocompletion data.
	 */
	public void setAutocompletionResult(T item);
}
