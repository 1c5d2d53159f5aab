/*
 * Callbacks a ticket list screen exposes for its header and footer: route endpoints, holder
 * description and error, clickability of the holder item, and summary counts with an optional
 * discount.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;

public interface ITicketsHeaderFooterView {
    void updateRelationInfo(SimpleStopInTime from, SimpleStopInTime to);
    void setHolderDescription(Holder holder);
    void setHolderItemError(ValidationError error);
    void updateSummaryInfo(int placeAmount, int itemsAmount, int disabled, Integer discount);
    void setHolderItemClickable(boolean isClickable);
}
