/*
 * Receives actions from a search result list; result-specific callbacks get the
 * SingleSearchingResult involved.
 */
package com.sylelix.epodroznik.android.adapters;

import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;

public interface IResultListListener {

    public void onResultItemClicked(SingleSearchingResult result);

    public void onResultBuyButtonClicked(SingleSearchingResult result);

    /**
     * The two search callbacks carry no data.
     */
    public void onSearchLaterClicked();

    public void onSearchEalierClicked();

    /**
     * Gets alternative header content instead of a SingleSearchingResult.
     */
    public void onAlternativeResultClicked(AlternativeHeaderResultContent result);
}
