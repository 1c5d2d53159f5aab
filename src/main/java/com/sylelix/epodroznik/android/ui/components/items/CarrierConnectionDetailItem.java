/*
 * Stick detail card whose content under the connection type row is a single CarrierView showing
 * the chosen carrier and brand name. The view is created and placed once in the constructor, and
 * the fill methods only update stops, availability and carrier. The four-argument fill redraws the
 * stick together with its sub-sticks.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.StopInTime;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.forms.CarrierView;

import java.util.Arrays;

public class CarrierConnectionDetailItem extends StickItemBase {
    private CarrierView carrierView;

    public CarrierConnectionDetailItem(Context context) {
        super(context);
        carrierView = new CarrierView(getContext());
        addRowsUnderConnectionTypeRow(Arrays.asList(StickItemRow.create(carrierView)));
        
        // The params are read only after the view is handed to addRowsUnderConnectionTypeRow, and
        // are cast to LinearLayout's type; the extra bottom margin spaces the carrier from what
        // follows.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)carrierView.getLayoutParams();
        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.epodroznik_controls_vertical_padding);
        carrierView.setLayoutParams(params);
    }

    public void fill(StickWithSellingData sticks, CarrierCard chosenCarrier) {
        // Brand name and availability come from the first sub-stick only.
        fill(sticks.getSourceStop(), sticks.getTargetStop(), chosenCarrier, sticks.getFirstSubStick().getCarrierBrandName(), sticks.getFirstSubStick().getConnectionDateTime() != null);
    }

    public void fill(StopInTime fromStop, StopInTime toStop, CarrierCard chosenCarrier, String carrierBrandName, boolean isConnectionAvailable)
    {
        super.fill(fromStop, toStop, isConnectionAvailable);
        carrierView.setCarrier(chosenCarrier, carrierBrandName);
    }

	public void fill(StickWithSellingData sticks, int connectionNumber, int directionNumber, StickGraphicsProvider stickGraphicsProvider) {
		super.fillWithStickWithSellingData(sticks, connectionNumber, directionNumber, stickGraphicsProvider);
		// Existing sub-sticks are removed before adding, so each repeated fill starts from none.
		super.removeAllSubsticks();
		super.addSubsticks(sticks, stickGraphicsProvider, false);
	}
}
