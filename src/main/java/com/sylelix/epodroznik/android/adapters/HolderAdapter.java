/*
 * Shows Holder objects as HolderItem views wrapped in a CheckItemDecorator, creating the pair when
 * no view is recycled and refilling the wrapped HolderItem otherwise.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.ui.components.items.CheckItemDecorator;
import com.sylelix.epodroznik.android.ui.components.items.HolderItem;

public class HolderAdapter extends ArrayAdapter<Holder> {

	public HolderAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckItemDecorator<HolderItem> decorator;
		HolderItem holderItem;

		if (convertView == null) {
			decorator = new CheckItemDecorator<HolderItem>(getContext(), null);
			holderItem = new HolderItem(getContext(), null);
			decorator.setView(holderItem);
		} else {
			// The unchecked cast relies on every recycled view being a decorator built here, as
			// the adapter has a single view type.
			decorator = (CheckItemDecorator<HolderItem>) convertView;
			holderItem = decorator.getView();
		}

		holderItem.fill(getItem(position));
		// Requests a redraw after the new data is set.
		holderItem.invalidate();

		return decorator;
	}
}
