/*
 * Holds a cancellation preview: the fee, the preview groups and the total to be returned. The fee
 * is an Integer and may be null, while the total defaults to 0.
 */
package com.sylelix.epodroznik.android.datamodel.tickets.cancel;

import java.util.List;

public class CancelPreview {
    /**
     * Boxed, so null can stand apart from a fee of zero.
     */
    private Integer cancelFee;
    private List<PlacesCancelPreviewGroup> placesCancelPreviewGroups;
    private int totalToReturn;

    public List<PlacesCancelPreviewGroup> getPlacesCancelPreviewGroups() {
        return placesCancelPreviewGroups;
    }

    public void setPlacesCancelPreviewGroups(List<PlacesCancelPreviewGroup> placesCancelPreviewGroups) {
        this.placesCancelPreviewGroups = placesCancelPreviewGroups;
    }

    public Integer getCancelFee() {
        return cancelFee;
    }

    public void setCancelFee(Integer cancelFee) {
        this.cancelFee = cancelFee;
    }

    public int getTotalToReturn() {
        return totalToReturn;
    }

    public void setTotalToReturn(int totalToReturn) {
        this.totalToReturn = totalToReturn;
    }

}
