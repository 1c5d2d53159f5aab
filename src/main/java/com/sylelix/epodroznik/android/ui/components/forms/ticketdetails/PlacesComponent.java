/*
 * Shows a ticket's places as a vertical stack of PlaceItem rows in a fixed order. fill copies the
 * given list and sorts the copy with the comparator, so the caller's list stays unchanged. It then
 * clears the old rows and adds one row per place, each filled with the same tariff.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.datamodel.MultipledPlace;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.ui.components.items.PlaceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlacesComponent extends LinearLayout {

	/**
	 * Puts uncancelled places before cancelled ones, then places without a discount before
	 * discounted ones. Undiscounted places are ordered by price, lowest first, and discounted ones
	 * by discount name, ignoring case.
	 */
	private static final Comparator<MultipledPlace> PLACES_COMPARATOR = new Comparator<MultipledPlace>() {
		
		@Override
		public int compare(MultipledPlace object1, MultipledPlace object2) {
			boolean object1IsCanceled = object1.getPlace().getCancelDate() != null;
			boolean object2IsCanceled = object2.getPlace().getCancelDate() != null;
			
			// if only one is cancelled, it goes last
			if (object1IsCanceled ^ object2IsCanceled) {
				return object1IsCanceled?1:-1;
			}
			
			boolean obj1NoDisc = object1.getPlace().getDiscount() == null;
			boolean obj2NoDisc = object2.getPlace().getDiscount() == null;
			
			if (obj1NoDisc ^ obj2NoDisc) {
				return obj1NoDisc ? -1 : 1;
			}
			
			// For example, two uncancelled places with discounts named "student" and "Senior" are
			// compared by name, so "Senior" comes first.
			return (obj1NoDisc || obj2NoDisc) ? (object1.getPlace().getPrice() < object2.getPlace().getPrice() ? -1 : 1) : object1.getPlace().getDiscount().getName().compareToIgnoreCase(object2.getPlace().getDiscount().getName());
		}
	};
	
	public PlacesComponent(Context context, AttributeSet set) {
		super(context, set);
		setOrientation(LinearLayout.VERTICAL);
	}

	public PlacesComponent(Context context) {
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
	}

	public void fill(List<MultipledPlace> places, Tariff tariff) {		
		
		List<MultipledPlace> sortedPlaces = new ArrayList<MultipledPlace>(places);
		Collections.sort(sortedPlaces, PLACES_COMPARATOR);
		
		// Clearing first means that calling fill again replaces the rows instead of adding to
		// them.
		removeAllViews();
		for (MultipledPlace place : sortedPlaces) {
			PlaceItem item = new PlaceItem(getContext());
			item.fill(place, tariff, false);
			addView(item);
		}
	}
}
