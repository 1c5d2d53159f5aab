package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylelix.epodroznik.android.adapters.IAdapterMeasurer;

/**
 * <p>
 * Special list view which overrides scroll size calculation to take into
 * account variable item heights.
 * </p>
 * Allows for item height calculation to be done externally by an object
 * implementing {@link IAdapterMeasurer} interface.
 *
 */
public class FixedListView extends ListView {

	/** Measurer provided by the adapter, or null if the adapter does not measure items */
    private IAdapterMeasurer scrollMeasurer;
    
    public FixedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedListView(Context context) {
        super(context);
    }

    /**
     * The measurer is replaced on every call. Setting an adapter that does not implement
     * IAdapterMeasurer clears it, so all three scroll computations fall back to the stock ListView
     * ones.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
    	if (adapter instanceof  IAdapterMeasurer) {
    		scrollMeasurer = (IAdapterMeasurer) adapter;
    	} else {
    		scrollMeasurer = null;
    	}
        super.setAdapter(adapter);
    }

    @Override
    protected int computeVerticalScrollExtent() {
    	if (scrollMeasurer != null) {
    		// The extent is the view's own pixel height, so the extent, offset and range all use
    		// the measurer's pixel units.
    		return getMeasuredHeight();
    	} else {
    		return super.computeVerticalScrollExtent();
    	}
    }

    @Override
    protected int computeVerticalScrollOffset() {
		if (scrollMeasurer != null) {
			// This is the measured offset of the item just before the first visible one, i.e. the
			// pixels above it. Subtracting the first child's top, which is negative when it is
			// partly scrolled out, adds the hidden part. Example: measureOffset(4) = 500 and top =
			// -30 give 530.
			int givenOffset = getFirstVisiblePosition() == 0 ? 0 : scrollMeasurer.measureOffset(getFirstVisiblePosition() - 1);
			final View view = getChildAt(0);
			if (view != null) {
				givenOffset -= view.getTop();
			}
			// The offset is capped at range minus viewport height minus one, so the thumb cannot
			// run past the end.
			return Math.min(givenOffset, computeVerticalScrollRange() - getMeasuredHeight() - 1);
		} else {
			return super.computeVerticalScrollOffset();
		}
    }

    @Override
    protected int computeVerticalScrollRange() {
    	if (scrollMeasurer != null) {
    		// The range is the measured offset of the last item, scaled by 0.9. Example: 2000
    		// gives 1800.
    		double value = scrollMeasurer.measureOffset(getAdapter().getCount() - 1);
    		return (int) (value * 0.9);
    	} else {
    		return super.computeVerticalScrollRange();
    	}
    }

}
