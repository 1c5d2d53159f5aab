/*
 * Replaces the expandable list's default scrollbar math with pixel values from the adapter when
 * the adapter implements IAdapterMeasurer. setAdapter captures the measurer, and the three compute
 * overrides then use it for extent, offset and range. Without a measurer each override falls back
 * to the inherited calculation.
 */
package com.sylelix.epodroznik.android.ui.components.expandableList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sylelix.epodroznik.android.adapters.IAdapterMeasurer;

public class FixedExpandableList extends ExpandableListView {

    /**
     * Assigned only by setAdapter, and only for adapters implementing IAdapterMeasurer; while it
     * is null, all three scroll computations use the inherited versions.
     */
    private IAdapterMeasurer scrollMeasurer;

    public FixedExpandableList(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    public FixedExpandableList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedExpandableList(final Context context) {
        super(context);
    }

    @Override
    public void setAdapter(final ExpandableListAdapter adapter) {
        if (adapter instanceof IAdapterMeasurer) {
            this.scrollMeasurer = (IAdapterMeasurer) adapter;
        }
        super.setAdapter(adapter);
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return scrollMeasurer != null ? getMeasuredHeight() : super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        int measureOffset = 0;
        if (scrollMeasurer != null) {
            // Example: with first visible position 3 the measurer is asked for position 2. If that
            // gives 300 and the first child's top is -40 because it is partly scrolled off, the
            // offset is 300 + 40 = 340. At the top of the list the measurer receives -1.
            measureOffset = scrollMeasurer.measureOffset(getFirstVisiblePosition() - 1);
            final View firstChild = getChildAt(0);
            if (firstChild != null) {
                measureOffset -= firstChild.getTop();
            }
        } else {
            measureOffset = super.computeVerticalScrollOffset();
        }

        return measureOffset;
    }

    @Override
    protected int computeVerticalScrollRange() {
        // The range is the measurer's value at the flat adapter's count, so extent, offset and
        // range all share the measurer's pixel units.
        return scrollMeasurer != null ? scrollMeasurer.measureOffset(getAdapter().getCount()) : super.computeVerticalScrollRange();
    }

}
