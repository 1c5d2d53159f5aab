/*
 * Shows a carrier card together with the carrier's brand name.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView;

import com.sylelix.epodroznik.android.datamodel.CarrierCard;

public interface ICarrierCardView {

	void showCarrierDialog(CarrierCard carrierCard, String carrierBrandName);

}
