/*
 * Array adapter of MultipliedTicketOrder entries that renders each one as a PlaceItem. Every row
 * is filled with the shared stick position and product tab number plus its own index. Changing
 * either setter therefore affects all rows on their next getView.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items.IPlaceItemListener;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items.PlaceItem;

/**
 * PlacesAdapter is an array adapter responsible for showing available Places in specified direction. It is used by tickets definition views.
 */
public class PlacesAdapter extends ArrayAdapter<MultipliedTicketOrder> {

    /**
     * Stored here and handed to every row in getView; the setters do not refresh rows by
     * themselves.
     */
    private int stickPosition;
    private int productTabNumber;
    private IPlaceItemListener listener;
    private boolean isEditMode;

    /**
     * Default Constructor.
     *
     * @param context       - application context.
     * @param listener
     */
    public PlacesAdapter(final Context context, IPlaceItemListener listener, boolean isEditMode) {
        // Resource id 0 is never inflated, because getView builds its own PlaceItem rows.
        super(context, 0);
        this.isEditMode = isEditMode;
        this.listener = listener;
    }

    public int getStickPosition() {
        return stickPosition;
    }

    public void setStickPosition(int stickPosition) {
        this.stickPosition = stickPosition;
    }

    public int getProductTabNumber() {
        return productTabNumber;
    }

    public void setProductTabNumber(int productTabNumber) {
        this.productTabNumber = productTabNumber;
    }

    @Override
    public PlaceItem getView(int position, View convertView, ViewGroup parent) {
        PlaceItem item;
        // New rows get the edit mode and listener once; recycled rows keep what they were created
        // with and are only refilled.
        if (convertView == null) {
            item = new PlaceItem(getContext(), isEditMode);
            ((PlaceItem)item).setListener(listener);
        } else {
            item = (PlaceItem)convertView;
        }
        item.fill(stickPosition, productTabNumber, position, (MultipliedTicketOrder)getItem(position));
        return item;
    }

}
