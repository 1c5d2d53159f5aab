package com.sylelix.epodroznik.android.ui.components;

import android.view.View;

/**
 * Listener kliku na komorke.
 *
 */
public interface ISimpleListListener {

	/**
	 * Akcja po kliknieciu komórki
	 * @param rowPosition
	 * @param colPosition
	 * @param clickedView view jakie kliknieto (cale dodatkowe info)
	 */
	public void onClick(int rowPosition, int colPosition, View clickedView);
	
}
