package com.sylelix.epodroznik.android.ui.components.ticketInspectorView;

import com.sylelix.epodroznik.android.datamodel.ECarrierType;
import com.sylelix.epodroznik.android.datamodel.ETicketType;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;

import java.util.List;

/**
 * Views that show one ticket type, reported by getViewType. Unlike AbstractTicketView.fill, fill
 * here also takes the list of contracting authorities.
 */
public interface ITicketInspectorView {

    /**
     * Gets type of ticket which is supported by view
     * @return returns type of ticket supported by this view
     */
    public ETicketType getViewType();

    /**
     * Fill view with details of given ticket
     * @param details details of ticket based on which we fill view
     * @param contractingauthorities list of contracting authorities related with ticket
     * @param isShowCompanyCertInfo indicates if view should show info about companys certificate
     */
    public void fill(NormalTicketData details, List<ECarrierType> contractingauthorities, boolean isShowCompanyCertInfo);

    /**
     * Erase data from view
     */
    void clearView();
}
