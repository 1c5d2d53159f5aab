/*
 * Holds the data sent to cancel a ticket: whether a cancellation fee applies, in what form money
 * is returned, and per-place details. It only stores values through getters and setters.
 */
package com.sylelix.epodroznik.android.datamodel.tickets.cancel;

import com.sylelix.epodroznik.android.datamodel.ETiMoneyReturnForm;

import java.util.List;

public class CancelData {
    private boolean doesApplyCancelFee;
    private ETiMoneyReturnForm returnForm;
    /**
     * Has package access, so code in this package can set it without the setter. It is null until
     * set.
     */
    List<PlaceCancelData> placeCancelData;

    public List<PlaceCancelData> getPlaceCancelData() {
        return placeCancelData;
    }

    public void setPlaceCancelData(List<PlaceCancelData> placeCancelData) {
        this.placeCancelData = placeCancelData;
    }

    public boolean getDoesApplyCancelFee() {
        return doesApplyCancelFee;
    }

    public void setDoesApplyCancelFee(boolean doesApplyCancelFee) {
        this.doesApplyCancelFee = doesApplyCancelFee;
    }

    public ETiMoneyReturnForm getReturnForm() {
        return returnForm;
    }

    public void setReturnForm(ETiMoneyReturnForm returnForm) {
        this.returnForm = returnForm;
    }
}
