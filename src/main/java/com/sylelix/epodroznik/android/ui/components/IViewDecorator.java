package com.sylelix.epodroznik.android.ui.components;

import android.view.View;

/**
 * Dekorator widoku, pozwalajacy na modyfikacje.
 *
 */
public interface IViewDecorator {

	/**
	 * Wstawia view do dekoratora
	 * @param view
	 */
	public void setView(View view);
	
	/**
	 * Zwraca bazowy view
	 * @return
	 */
	public View getView();
	
}
