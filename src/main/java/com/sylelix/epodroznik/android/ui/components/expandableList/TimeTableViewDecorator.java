/*
 * Wraps one content view in a row layout that also shows a tinted, state-driven image, for use as
 * a collapsable list item. The constructor inflates the decorator layout and caches the image and
 * the container. After that, every addView call, including the one setView makes, is redirected
 * into the container, and the added view is remembered as the wrapped view that getView returns.
 * State changes from the list are forwarded to the image.
 */
package com.sylelix.epodroznik.android.ui.components.expandableList;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.expandable.ICollapsableItem;
import com.sylelix.epodroznik.android.ui.components.IViewDecorator;
import com.sylelix.epodroznik.android.ui.components.StateHoldingImageView;

/**
 * This is decorator of views used in collapsable lists.
 */
public class TimeTableViewDecorator extends LinearLayout implements ICollapsableItem, IViewDecorator {

    private StateHoldingImageView image;
    private ViewGroup viewContainer;
    private View childView;

    public TimeTableViewDecorator(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initializeLayoutBasics(context);

        // These lookups also switch the behaviour of addView: while image is still null, the views
        // from the inflate above go into this layout itself.
        image = (StateHoldingImageView) findViewById(R.id.component_time_table_expandable_child_image);
        viewContainer = (ViewGroup) findViewById(R.id.component_time_table_expandable_child_content_layout);


        int filterColor = getResources().getColor(R.color.line_filter_color);
        // MULTIPLY multiplies each image pixel's colour channels by the filter colour, which tints
        // the icon.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        image.setColorFilter(colorFilter);
    }

    @Override
    public void onStateChange(int[] state, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        // Only the state array is used; the three flags are ignored.
        image.setState(state); //refresh image state
    }

    private void initializeLayoutBasics(final Context context) {
        inflate(getContext(), R.layout.component_time_table_expandable_child_decorator, this);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        if (image == null) {
            super.addView(child, index, params);
        } else {
            // viewContainer is available only when inflating of child view is done
            childView = child;
            // Removing first means that re-adding a child that already sits in the container does
            // not throw; when the child is not there, the call does nothing.
            viewContainer.removeView(child);
            viewContainer.addView(child, index, params);
        }
    }

    @Override
    public View getView() {
        return childView;
    }

    @Override
    public void setView(final View view) {
        // The two ints resolve to addView(View, width, height): width -1 (match parent) and height
        // WRAP_CONTENT. That call builds layout params and then reaches the override above.
        addView(view, -1, LayoutParams.WRAP_CONTENT);
    }

}
