/*
 * Lists the legs of a route, mixing normal stick rows and interchange rows, each item a pair of a
 * stick and its route. Two view types keep recycled rows of the matching class. Normal items are
 * StickHolder objects whose stick index groups the rows that belong to one stick; getView compares
 * that index with the neighbouring row, skipping over one interchange row, to hide borders between
 * rows of the same stick. stickCount counts normal items through add and remove, or is set
 * directly, and is the total passed on for stop styles and stick filling.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.IStick;
import com.sylelix.epodroznik.android.datamodel.InterchangeStick;
import com.sylelix.epodroznik.android.datamodel.Route;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.InterchangeView;
import com.sylelix.epodroznik.android.ui.components.items.RouteConnectionDetailItem;
import com.sylelix.epodroznik.android.ui.components.items.StickItemBase;

public class RouteConnectionDetailAdapter extends DoubleArrayAdapter<IStick, Route> {

	private StickGraphicsProvider stickGraphicsProvider;
	private static final int NORMAL_STICK_VIEW_TYPE = 0;
	private static final int INTERCHANGE_STICK_VIEW_TYPE = 1;
	/**
	 * Number of NORMAL items, kept by add and remove; setStickCount overwrites it, and items added
	 * by any other path are not counted.
	 */
	private int stickCount;
	
	private StickItemBase.IListener itemListener;

	public RouteConnectionDetailAdapter(Context context, StickGraphicsProvider stickGraphicsProvider, StickItemBase.IListener itemListener) {
		super(context);
		this.itemListener = itemListener;
		this.stickGraphicsProvider = stickGraphicsProvider;
	}
	
	@Override
    public int getItemViewType(int position) {
    	IStick item = (IStick) ((Pair<IStick, Route>) getItem(position)).first;
    	// Normal sticks map to type 0 and any other stick type to 1, staying within the 2 types
    	// getViewTypeCount reports.
    	return ((item.getStickType().equals(EStickType.NORMAL)) ? NORMAL_STICK_VIEW_TYPE : INTERCHANGE_STICK_VIEW_TYPE);
    }
	 
	@Override
	public int getViewTypeCount() {
	   return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	Pair<IStick, Route> item = (Pair<IStick, Route>) getItem(position);
		View view;
		
    	boolean isFirst = (position == 0);
    	boolean isLast = (position == getCount() - 1);
		
    	if (item.first.getStickType().equals(EStickType.NORMAL)) {
    		boolean isAdjacentByItemType = false;
    		boolean isAdjacentTop = false;
    		boolean isAdjacentBottom = false;

    		StickHolder grpItem = (StickHolder) item.first;
    		RouteConnectionDetailItem itemView;
    		
    		if (convertView == null) {
    			itemView = new RouteConnectionDetailItem(getContext());
    			itemView.setItemListener(itemListener);
    		} else {
    			itemView = (RouteConnectionDetailItem) convertView;
    		}

    		Pair<IStick, Route> tmp = (Pair<IStick, Route>) getItem(position);
    		itemView.fill(grpItem.getStick(), (Route) tmp.second);
    		// Stop style combines the stick's index among stickCount sticks with the row's place
    		// inside that stick's sub list.
    		itemView.setStopStyleForPosition(ViewUtils.getPositionFromIndex(grpItem.getStickIndex(), stickCount, 
    																		grpItem.getSubStickIndex(),	grpItem.getSubListLength()));
    		itemView.fill(grpItem.getStick(), grpItem.getStickIndex(), stickCount, stickGraphicsProvider);
    		itemView.setCarrierInfo(true, grpItem.getStick());
    		
    		// True when the next row is an interchange; the comparison below then skips it and
    		// looks two rows ahead.
    		boolean typeOfBottomLine = (!isLast && getItemViewType(position + 1) == INTERCHANGE_STICK_VIEW_TYPE);
    		isAdjacentByItemType = false;
    		
    		// are we on interchange stick? (-> type of line)
    		if (!isLast && !typeOfBottomLine) {
    			int indexNext = grpItem.getStickIndex();
    			StickHolder groupedItem = (StickHolder) ((Pair<IStick, Route>) getItem(position + 1)).first;
    			int indexNew = groupedItem.getStickIndex();
    			isAdjacentByItemType = (indexNew == indexNext);
    		} else if (position < getCount() - 2) {
    			int indexNext = grpItem.getStickIndex();
    			StickHolder groupedItem = (StickHolder) ((Pair<IStick, Route>) getItem(position + 2)).first;
    			int indexNew = groupedItem.getStickIndex();
    			isAdjacentByItemType = (indexNew == indexNext);
    		}
    		
    		isAdjacentBottom = (!isLast && isAdjacentByItemType);
    		// A bottom line appears only on the last row or above an interchange, and never when
    		// the same stick continues below.
    		itemView.fillBottomLine((isLast || typeOfBottomLine) && !isAdjacentBottom, null, null, null);
    		
    		isAdjacentByItemType = false;
    		// typeOfBottomLine is reused here to mean that the previous row is an interchange.
    		typeOfBottomLine = (!isFirst && getItemViewType(position - 1) == INTERCHANGE_STICK_VIEW_TYPE); 
    		
    		// are we under interchange stick? (-> type of line)
    		if (!isFirst && !typeOfBottomLine) {
    			int indexNew = grpItem.getStickIndex();
    			StickHolder groupedItem = (StickHolder) ((Pair<IStick, Route>) getItem(position - 1)).first;
    			int indexNext = groupedItem.getStickIndex();
    			isAdjacentByItemType = (indexNew == indexNext);
    		} else if (position > 1) {
    			int indexNew = grpItem.getStickIndex();
    			StickHolder groupedItem = (StickHolder) ((Pair<IStick, Route>) getItem(position - 2)).first;
    			int indexNext = groupedItem.getStickIndex();
    			isAdjacentByItemType = (indexNew == indexNext);
    		}
    		
            isAdjacentTop = (!isFirst && isAdjacentByItemType);
            // The top line is drawn unless the row continues the same stick as the row above, or
            // two rows above across an interchange.
            itemView.fillTopLine(!isAdjacentTop);

		view = itemView;
    	} else {
    		InterchangeView interchangeView = (convertView == null) ? 
    				new InterchangeView(getContext()) : (InterchangeView) convertView;
    		interchangeView.fill((InterchangeStick) item.first);
    		// An interchange row shows its top line only when first and its bottom line only when
    		// last.
    		interchangeView.setTopLineVisibility(isFirst);
    		interchangeView.setBottomLineVisibility(isLast);
    		
    		view = interchangeView;
    	} 

		return view;
	}

	@Override
	public void remove(Pair<IStick, Route> object) {
		// Only normal sticks change stickCount, matching the count kept by add.
		this.stickCount -= (object.first.getStickType() == EStickType.NORMAL) ? 1 : 0;
		super.remove(object);
	}

	@Override
	public void add(IStick object1, Route object2) {
		this.stickCount += (object1.getStickType() == EStickType.NORMAL) ? 1 : 0;
		super.add(object1, object2);
	}

	public void setStickCount(int value) {
		this.stickCount = value;
	}	
}
