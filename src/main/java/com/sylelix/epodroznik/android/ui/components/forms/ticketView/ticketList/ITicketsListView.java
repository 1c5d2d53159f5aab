/*
 * Ticket list view that also serves as the header and footer view and receives its controller and
 * adapter.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import android.widget.ListAdapter;

public interface ITicketsListView extends ITicketsHeaderFooterView{
    void setController(ITicketsListController controller);
    void setAdapter(ListAdapter adapter);
    void scrollToPosition(int position);
    void invalidateListViews();
}
