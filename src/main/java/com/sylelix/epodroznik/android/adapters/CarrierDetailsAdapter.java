/*
 * Shows a connection detail row for each pair of stick-with-selling-data and carrier card held by
 * the double adapter. Each row is filled from the pair, styled by its place in the whole list and
 * filled again with stick graphics from the shared provider. Clickability is decided per row in
 * isEnabled, which is why areAllItemsEnabled returns false.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.sylelix.epodroznik.android.common.EListItemPosition;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.items.CarrierConnectionDetailItem;

public class CarrierDetailsAdapter extends DoubleArrayAdapter<StickWithSellingData, CarrierCard> {
    private StickGraphicsProvider stickGraphicsProvider;

    public CarrierDetailsAdapter(Context context, StickGraphicsProvider stickGraphicsProvider) {
        super(context);
        this.stickGraphicsProvider = stickGraphicsProvider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<StickWithSellingData, CarrierCard> pair = (Pair<StickWithSellingData, CarrierCard>) getItem(position);

        CarrierConnectionDetailItem item;

        if (convertView == null) {
            item = new CarrierConnectionDetailItem(getContext());
        } else {
            item = (CarrierConnectionDetailItem) convertView;
        }

        // First fill uses both halves of the pair; the second fill adds the stick with its
        // position, count and graphics.
        item.fill(pair.first, pair.second);

        // Stop style follows the row's place among all rows, e.g. first, middle or last.
        item.setStopStyleForPosition(ViewUtils.getPositionFromIndex(position, getCount()));
        item.fill(((Pair<StickWithSellingData, CarrierCard>) getItem(position)).first, position, getCount(), stickGraphicsProvider);
        item.fillTopLine(true);
        // Only the final row gets the closing bottom line; the other arguments are left null.
        item.fillBottomLine(position == getCount() - 1, null, null, null);

        return item;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list call isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Position is classified against a list one longer than the real count, and only FIRST or
        // MIDDLE rows are enabled.
        EListItemPosition listItemPosition = ViewUtils.getPositionFromIndex(position, getCount() + 1);

        return listItemPosition == EListItemPosition.MIDDLE || listItemPosition == EListItemPosition.FIRST;
    }

}
