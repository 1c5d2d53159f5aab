/*
 * Renders one connection detail row per StickHolder, where consecutive holders can share a stick
 * index as sub-entries of one stick. stickCount, set through setStickCount and 0 until then, feeds
 * both the stop style and the fill of every row, so it must be set before the list draws. Rows are
 * recycled from convertView, and only new rows get the item listener.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.items.AdviceConnectionDetailItem;
import com.sylelix.epodroznik.android.ui.components.items.StickItemBase;

public class AdvicesDetailsAdapter extends ArrayAdapter<StickHolder> {
	private StickGraphicsProvider stickGraphicsProvider;
	/**
	 * Number of distinct sticks, not rows; several holders can map to one stick.
	 */
	private int stickCount;
	private StickItemBase.IListener itemListener;

	public AdvicesDetailsAdapter(Context context, StickGraphicsProvider stickGraphicsProvider, StickItemBase.IListener itemListener) {
		super(context, 0);
		this.stickGraphicsProvider = stickGraphicsProvider;
		this.itemListener = itemListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdviceConnectionDetailItem item;
		if (convertView == null) {
			item = new AdviceConnectionDetailItem(getContext());
			item.setItemListener(itemListener);
		} else {
			item = (AdviceConnectionDetailItem) convertView;
		}

		StickHolder stickHolder = getItem(position);
		// The stop style comes from the stick's place among sticks and the sub-entry's place
		// within its stick.
		item.setStopStyleForPosition(ViewUtils.getPositionFromIndex(stickHolder.getStickIndex(), stickCount,
				stickHolder.getSubStickIndex(), stickHolder.getSubListLength()));


		item.fill(stickHolder.getStick(), stickHolder.getStickIndex(), stickCount, stickGraphicsProvider);

		// A row draws its top line only when it starts a new stick: stick indices 0,0,1 give top
		// lines at positions 0 and 2.
		boolean sameAsPrevious = (position == 0) ? false : (stickHolder.getStickIndex() == getItem(position - 1).getStickIndex());
		item.setCarrierInfo(true, stickHolder.getStick());
		item.fillTopLine(!sameAsPrevious);

		// Only the very last row of the adapter is treated as the end for the bottom line.
		boolean lastItem = (position == getCount() - 1);

		item.fillBottomLine(lastItem, null, null, null);

		return item;
	}
	
	public void setStickCount(int stickCount) {
		this.stickCount = stickCount;
	}
}
