/*
 * Flattens a map of section values to lists of child values into one list for an Android ListView.
 * Each section header is followed by its items, and an optional footer view comes last.
 * setDataModel numbers every row, storing headers and items in two position-keyed maps that
 * getItem, getItemViewType and getView consult. Subclasses create and fill the header and item
 * views, and the section lookups scan the header map in position order.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylelix.epodroznik.android.ui.ValueSectionIndexer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class SectionListViewAdapter<PV, CV> extends BaseAdapter
		implements ValueSectionIndexer<PV> {

	// Only integer range <0,getViewTypeCount-1>
	private static final int ITEM = 1;
	private static final int HEADER = 2;
	private static final int FOOTER = 3;

	private View footerView;
	/**
	 * Keys are flat list positions; TreeMap iterates them in ascending order, which
	 * getSectionForPosition and getSections depend on.
	 */
	private final Map<Integer, PV> sectionPositions = new TreeMap<Integer, PV>();
	private final Map<Integer, CV> itemPositions = new TreeMap<Integer, CV>();

	public SectionListViewAdapter() {
		super();

	}

	public void clear() {

		sectionPositions.clear();
		itemPositions.clear();
		
	};

	/**
	 * Example: {A:[x,y], B:[z]} puts header A at 0, x at 1, y at 2, header B at 3 and z at 4.
	 * Section order follows the iteration order of the given map.
	 */
	public synchronized void setDataModel(Map<PV, List<CV>> data) {
		clear();
		int counter = 0;
		for (Map.Entry<PV, List<CV>> entry : data.entrySet()) {
			sectionPositions.put(counter, entry.getKey());
			counter++;
			for (CV v : entry.getValue()) {
				itemPositions.put(counter, v);
				counter++;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// sections, items and the optional footer
		return sectionPositions.size() + itemPositions.size()
				+ ((footerView != null) ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {

		// The footer takes the last position, after all headers and items, and carries no data
		// object.
		if (position == getCount() - 1 && footerView != null) {
			return null;
		}

		if (sectionPositions.containsKey(position)) {
			return sectionPositions.get(position);
		} else {
			return itemPositions.get(position);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == FOOTER) {
			return footerView;
		} else if (getItemViewType(position) == HEADER) {
			if (convertView == null) {
				convertView = getSectionView();
			}

			// The list only passes back a recycled view of the same view type, so a header view is
			// always refilled by fillSectionView.
			fillSectionView(convertView, (PV) getItem(position));
		} else {

			if (convertView == null) {
				convertView = getItemView();
			}

			fillItemView(convertView, (CV) getItem(position));

		}
		return convertView;

	}

	@Override
	public int getItemViewType(int position) {
		if (position == getCount() - 1 && footerView != null) {
			return FOOTER;
		}

		if (sectionPositions.containsKey(position)) {
			return HEADER;
		} else {
			return ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		// The type values 1 to 3 must stay below this count, and adding three keeps them in range.
		return super.getViewTypeCount() + 3;
	}

	public abstract View getItemView();

	public abstract View getSectionView();

	/**
	 * 
	 * This method fills components created by getSectionView.
	 * 
	 * @param sectionView
	 * @param section
	 */

	public abstract void fillSectionView(View sectionView, PV section);

	/**
	 * 
	 * This method fills components created by getItemView.
	 * 
	 * @param itemView
	 * @param item
	 */
	public abstract void fillItemView(View itemView, CV item);

	@Override
	public int getPositionForSectionValue(final PV sectionValue) {

		for (Map.Entry<Integer, PV> it : sectionPositions.entrySet()) {
			if (it.getValue().equals(sectionValue)) {
				return it.getKey();
			}
		}

		// A value matching no stored section gives 0, the same as the first header's position.
		return 0;
	}

	public int getSectionPosition(final PV sectionValue) {

		for (Map.Entry<Integer, PV> it : sectionPositions.entrySet()) {
			if (it.getValue().equals(sectionValue)) {
				return it.getKey();
			}
		}

		return 0;
	}

	@Override
	public PV getSectionForPosition(int position) {

		PV lastSection = null;

		for (Map.Entry<Integer, PV> it : sectionPositions.entrySet()) {
			// Example: with headers at 0 and 3, position 2 gives the first section and position 4
			// the second.
			if (position >= it.getKey()) {
				// this section starts at or before the position
				lastSection = it.getValue();
			} else {
				// later sections start after the position
				break;
			}
		}

		return lastSection;
	}

	@Override
	public PV[] getSections() {

		PV[] sections = (PV[]) new Object[sectionPositions.size()];
		int counter = 0;

		for (Map.Entry<Integer, PV> it : sectionPositions.entrySet()) {
			sections[counter++] = it.getValue();
		}

		return sections;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Items and the footer report enabled; areAllItemsEnabled returning false makes the list ask
	 * per position.
	 */
	@Override
	public boolean isEnabled(int position) {
		// section headers are not selectable
		return !sectionPositions.containsKey(position);
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
		// The row count changes by one when a footer is set or removed, so the list must refresh.
		this.notifyDataSetChanged();

	}

}
