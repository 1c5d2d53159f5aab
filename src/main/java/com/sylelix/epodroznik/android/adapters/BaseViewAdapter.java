/*
 * Base for list adapters that need a context, a lazily fetched LayoutInflater and the height a row
 * view would have before it is shown. Height is found by briefly attaching a detached view to a
 * private do-nothing ViewGroup, measuring it and detaching it again.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class BaseViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Gives detached views a parent only during measurement; its empty onLayout is never meant to
     * place children.
     */
    private ViewGroup temporaryParent;

    public BaseViewAdapter(Context context) {
        super();
        this.context = context;
        temporaryParent = new ViewGroup(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
            }
        };
    }

    protected Context getContext() {
        return context;
    }

    protected LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return layoutInflater;
    }

    /**
     * Returns height of not rendered items
     */
    protected int getHeightOfItem(View item) {
        // Full width and wrap-content height, so the measured height follows the content.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        // A view that already has a parent is not re-attached; its last measured height is
        // returned as it stands.
        if (item.getParent() == null) {
            temporaryParent.addView(item, layoutParams);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Removed right away so the view can later be added to the real list.
            temporaryParent.removeView(item);
        }
        return item.getMeasuredHeight();
    }
}
