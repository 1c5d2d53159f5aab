package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ITicketDetailsListener;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel.TicketDataModel;

/**
 * The class wrapping TicketDataModel items so an additional view can be
 * attached as the first element.
 * 
 * 
 */
public class TicketDetailsAdapter extends ArrayAdapter<TicketDataModel> {

    /**
     * Both types must stay below getViewTypeCount, which is 2.
     */
    protected final int TICKET_VIEW_TYPE = 0;
    protected final int RAW_VIEW_TYPE = 1;
    private ITicketDetailsListener listener;
    private View firstItem;

    public TicketDetailsAdapter(Context context, ITicketDetailsListener listener) {
        super(context, 0);
        this.listener = listener;
    }

    /**
     * When a first item view is set, position 0 is that view and every ticket moves down by one.
     */
    private boolean isFirstViewSet() {
        return firstItem != null;
    }

    public View getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(View firstItem) {
        this.firstItem = firstItem;
    }

    /**
     * False only for position 0 while a first item view is set.
     */
    public boolean isItemStick(int position) {
        return getItemViewType(position) == TICKET_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFirstViewSet() && position == 0) {
            return RAW_VIEW_TYPE;
        }
        return TICKET_VIEW_TYPE;
    }

    @Override
    public TicketDataModel getItem(int position) {
        if (isFirstViewSet()) {
            // Position 1 maps to ticket 0. Position 0 is the extra view and has no ticket.
            return super.getItem(position - 1);
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public int getCount() {
        // The extra view counts as one row.
        if (isFirstViewSet()) {
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }

    public int getStickCount() {
        if (isFirstViewSet()) {
            // Only tickets are counted, never the extra view.
            return getCount() - 1;
        }
        return getCount();
    }

    /**
     * This function gets the list position of the stick with the given number.
     * IMPORTANT: This should be used every time when you want to get the
     * position of the stick because the position is shifted when a first
     * item view is set.
     * 
     * @param number
     *            the requested stick number.
     * @return stick list position, shifted if the first item view is set
     */
    public int getStickPositionByNumber(int number) {
        if (isFirstViewSet()) {
            // With a first item view set, ticket 3 is at list position 4.
            return number + 1;
        } else {
            return number;
        }
    }
    
    /**
     * This function gets the stick number for the given list position.
     * IMPORTANT: This should be used every time when you want to get the
     * position of the stick because the position is shifted when a first
     * item view is set.
     * 
     * @param position
     *            the list position.
     * @return stick number, shifted if the first item view is set
     */
    public int getStickPosition(int position) {
        if (isFirstViewSet()) {
            // This is the inverse of getStickPositionByNumber. Position 0 gives -1 when a first
            // item view is set.
            return position - 1;
        } else {
            return position;
        }
    }

    public ITicketDetailsListener getListener() {
        return listener;
    }
}
