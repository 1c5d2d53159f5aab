package com.sylelix.epodroznik.android.ui;

import android.content.Context;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

/**
 * Colors of the navigation route sticks: a public transport stick has the color of its searching
 * result stick, a walk (or ride by bike or car) the foot stick color.
 */
public class StickColorProvider {

	private Context context;

	private StickGraphicsProvider stickGraphicsProvider;

	public StickColorProvider(Context context, StickGraphicsProvider stickGraphicsProvider) {
		this.context = context;
		this.stickGraphicsProvider = stickGraphicsProvider;
	}

	public int getStickColor(PStickRoute stick) {
		ETransportType type = stick.getTransportType();
		if (type == ETransportType.FOOT || type == ETransportType.BIKE || type == ETransportType.CAR) {
			return getFootStickColor();
		}
		return stickGraphicsProvider.getStickColor(stick.getStickIndex(), stick.getStickListSize());
	}

	public int getFootStickColor() {
		return context.getResources().getColor(R.color.navigation_foot_stick_color);
	}
}
