/*
 * Callbacks for one stick row's product tabs, carrier button, tariff direction and add-place
 * buttons. Each callback identifies the stick and the product tab by position. Only
 * onProductTabTouch returns a value, a boolean handed back to its caller.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items;

import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.ETariffsDirection;

public interface IStickItemListener {
	/** Called when touched any product tab. */
	boolean onProductTabTouch(int stickPosition, int tabProductPosition);

	void onProductTabChanged(int stickPosition, int tabProductPosition);

	void onCarrierButtonClicked(int stickPosition, int tabProductPosition);

	void onTariffDirectionChanged(int stickPosition, int tabProductPosition, ETariffsDirection mTariffsDirection);

	void onAddHumanPlaceButtonClicked(int stickPosition, int tabProductPosition);

	void onAddPlaceButtonClicked(int stickPosition, int tabProductPosition);
}
