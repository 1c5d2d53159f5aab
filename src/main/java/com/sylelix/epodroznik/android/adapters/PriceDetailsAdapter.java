/*
 * Renders connections with their price details, each row a PriceConnectionDetailItem filled from a
 * pair of stick and price details. Besides filling the row, getView decodes optional promotional
 * graphics and then sets the row's top line, billboard and bottom line from its own autopromotion
 * params and those of the rows directly above and below. The two border methods mirror each other
 * so that two touching promoted rows show a single border between them. The item listener is
 * attached only when a row is created, and recycled rows keep it.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.sylelix.epodroznik.android.common.EListItemPosition;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.StickPriceDetails;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderLineParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.StickPriceDetailsAutopromotionParams;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.items.PriceConnectionDetailItem;
import com.sylelix.epodroznik.android.ui.components.items.StickItemBase;

public class PriceDetailsAdapter extends DoubleArrayAdapter<StickWithSellingData, StickPriceDetails> {

	private StickGraphicsProvider stickGraphicsProvider;
	private StickItemBase.IListener listener;

	public PriceDetailsAdapter(Context context, StickGraphicsProvider stickGraphicsProvider, StickItemBase.IListener listener) {
		super(context);
		this.stickGraphicsProvider = stickGraphicsProvider;
		this.listener = listener;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are pairs whose first part is the stick with selling data and whose second part is
        // its price details.
        Pair<StickWithSellingData, StickPriceDetails> item = (Pair<StickWithSellingData, StickPriceDetails>) getItem(position);

        PriceConnectionDetailItem view;

        if (convertView == null) {
            view = new PriceConnectionDetailItem(getContext());
            view.setItemListener(listener);
        } else {
            view = (PriceConnectionDetailItem) convertView;
        }

        StickWithSellingData stick = item.first;
        StickPriceDetails priceDetails = item.second;

        Bitmap promotionalGraphics = getPromotionalGraphics(position, view, stick.getPriceAutopromotionParams());
        view.fill(stick, priceDetails, promotionalGraphics);
        // Stop style depends on the row's place within the whole list.
        view.setStopStyleForPosition(ViewUtils.getPositionFromIndex(position, getCount()));

        // set stick itself
        view.fill(stick, position, getCount(), stickGraphicsProvider);
        view.setCarrierInfo(true, stick.getFirstSubStick());
        // Old substicks are cleared first so a recycled row does not keep those of the item it
        // showed before.
        view.removeAllSubsticks();
        view.addSubsticks(stick, stickGraphicsProvider, true);
        configureAutopromotion(position, stick, view);

        return view;
    }

    private void configureAutopromotion(int position, StickWithSellingData stick, PriceConnectionDetailItem view) {
        if (stick != null) {
            StickPriceDetailsAutopromotionParams params = stick.getPriceAutopromotionParams();
            configureTopLineWithBillboard(position, view, params);
            configureBottomLine(position, view, params);
        }
    }

    /**
     * Decodes the raw image bytes into a Bitmap on every getView call; returns null when there are
     * no params or no image bytes.
     */
    private Bitmap getPromotionalGraphics(int position, PriceConnectionDetailItem view, StickPriceDetailsAutopromotionParams params) {
        if (params != null && params.getPromotionalGraphics() != null) {
            byte[] imageBytes = params.getPromotionalGraphics();
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        }
        return null;
    }

    /**
     * Draws the top part when the row is first, is top-promoted, or follows a row without bottom
     * promotion; it is hidden only when the previous row is bottom-promoted and this one is not
     * top-promoted.
     */
    private void configureTopLineWithBillboard(int position, PriceConnectionDetailItem view, StickPriceDetailsAutopromotionParams params) {
        boolean isFirst = (position == 0);
        boolean prevItemWithBottomPromotion = false;

        if (!isFirst) {
            Pair<StickWithSellingData, StickPriceDetails> prevItem = (Pair<StickWithSellingData, StickPriceDetails>) getItem(position - 1);
            if (prevItem != null &&
                    prevItem.first != null &&
                    prevItem.first.getPriceAutopromotionParams() != null &&
                    prevItem.first.getPriceAutopromotionParams().isBottomPromoted()) {
                prevItemWithBottomPromotion = true;
            }
        }
        boolean hasTopPromotion = (params != null && params.isTopPromoted());
        // the previous item's bottom border already separates the two items unless this one is top-promoted
        boolean shouldDrawTopLine = (isFirst || hasTopPromotion || !prevItemWithBottomPromotion);

        // With params, the plain top line is hidden and the billboard call draws the top border
        // from the top border params, each value null when absent, together with the billboard and
        // D2D billboard params; without params only the plain top line shows.
        if (shouldDrawTopLine) {
            if (params != null) {
                view.fillTopLine(false);
                BorderParams borderParams = params.getBorderParams();
                Door2DoorBillboardParams d2dParams = params.getD2DBillboardParams();
                BillboardParams billboardParams = params.getBillboardParams();
                BorderLineParams topBorderParams = (borderParams != null) ? borderParams.getTopBorderParams() : null;
                view.fillAutopromotionBillboardWithTopLine(
                        true,
                        topBorderParams != null ? topBorderParams.getColorARGB() : null,
                        topBorderParams != null ? topBorderParams.getWidthInDp() : null,
                        topBorderParams != null ? topBorderParams.getIsDashed() : null,
                        billboardParams,
                        d2dParams,
                        billboardParams != null ? billboardParams.isRegularCustomer() : false);
            } else {
                view.fillAutopromotionBillboardWithTopLine(false, null, null, null, null, null, false);
                view.fillTopLine(true);
            }
        } else {
            // Hides both the billboard and the plain top line, leaving the previous row's bottom
            // border as the divider.
            view.fillAutopromotionBillboardWithTopLine(false, null, null, null, null, null, false);
            view.fillTopLine(false);
        }
    }

    /**
     * Mirrors configureTopLineWithBillboard: with rows A bottom-promoted then B top-promoted, A
     * draws no bottom line and B draws its top, so only one border appears; an unpromoted middle
     * row draws no bottom line because the next row draws its top line.
     */
    private void configureBottomLine(int position, PriceConnectionDetailItem view, StickPriceDetailsAutopromotionParams params) {
        boolean isLast = (position == getCount() - 1);
        boolean nextItemWithTopPromotion = false;

        if (!isLast) {
            Pair<StickWithSellingData, StickPriceDetails> nextItem = (Pair<StickWithSellingData, StickPriceDetails>) getItem(position + 1);
            if (nextItem != null &&
                    nextItem.first != null &&
                    nextItem.first.getPriceAutopromotionParams() != null &&
                    nextItem.first.getPriceAutopromotionParams().isTopPromoted()) {
                nextItemWithTopPromotion = true;
            }
        }
        boolean hasBottomPromotion = (params != null && params.isBottomPromoted());
        // && binds tighter than ||, so this reads isLast || (hasBottomPromotion &&
        // !nextItemWithTopPromotion).
        boolean shouldDrawBottomLine = (isLast || hasBottomPromotion && !nextItemWithTopPromotion);

        if (shouldDrawBottomLine) {
            if (params != null) {
                BorderParams borderParams = params.getBorderParams();
                BorderLineParams bottomBorderParams = (borderParams != null) ? borderParams.getBottomBorderParams() : null;
                view.fillBottomLine(true,
                        bottomBorderParams != null ? bottomBorderParams.getColorARGB() : null,
                        bottomBorderParams != null ? bottomBorderParams.getWidthInDp() : null,
                        bottomBorderParams != null ? bottomBorderParams.getIsDashed() : null);
            } else {
                // A last row without params gets the default bottom line, with null colour, width
                // and dash values.
                view.fillBottomLine(true, null, null, null);
            }
        } else {
            view.fillBottomLine(false, null, null, null);
        }
    }

	@Override
	public boolean isEnabled(int position) {
		// Classifies the position as if the list held one more item, and enables only rows classed
		// as first or middle.
		EListItemPosition relativePosition = ViewUtils.getPositionFromIndex(position, getCount() + 1);
		return (relativePosition == EListItemPosition.MIDDLE || relativePosition == EListItemPosition.FIRST);
	}

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
