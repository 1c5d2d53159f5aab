/*
 * Renders a connection's route as rows: items whose stick type is NORMAL are cast to
 * StickHolderWithParent and drawn as GeneralConnectionDetailItem, every other type as an
 * InterchangeView. stickCount, kept by add and remove or replaced with setStickCount, feeds stick
 * colors and stop styles, and each normal row's autopromotion parameters, compared with its
 * neighbours', decide whether it draws a top line with a billboard and a bottom line. Clicks on
 * advice and discount buttons read the StickHolderWithParent from the view tag and forward its
 * indices to the ItemClickListener. measureOffset estimates a row's offset from three stored
 * heights.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.EListItemPosition;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.IStick;
import com.sylelix.epodroznik.android.datamodel.InterchangeStick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderLineParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.StickGeneralInfoAutopromotionParams;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.InterchangeView;
import com.sylelix.epodroznik.android.ui.components.items.GeneralConnectionDetailItem;
import com.sylelix.epodroznik.android.ui.components.items.StickItemBase;

public class GeneralConnectionDetailsAdapter extends ArrayAdapter<IStick> {

    private static final int NORMAL_STICK_VIEW_TYPE = 0;
    private static final int INTERCHANGE_STICK_VIEW_TYPE = 1;

    /**
     * Receives button callbacks; it is also handed to every newly created
     * GeneralConnectionDetailItem.
     */
    private ItemClickListener itemListener;
    private OnClickListener clickListener;
    private OnClickListener discountsClickListener;
    private StickGraphicsProvider stickGraphicsProvider;

    /**
     * Heights read only by measureOffset.
     */
    private int stickViewHeight;
    private int simpleStopViewHeight;
    private int interchangeHeight;

    /**
     * Number of NORMAL items, used as the total when picking stick colors and stop positions; if
     * it does not match the adapter contents, colors and end styles shift.
     */
    private int stickCount;

    public GeneralConnectionDetailsAdapter(Context context, StickGraphicsProvider stickGraphicsProvider, final ItemClickListener itemListener) {
        super(context, 0);
        this.stickGraphicsProvider = stickGraphicsProvider;
        this.itemListener = itemListener;

        clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view must carry a StickHolderWithParent as its tag, or this cast
                // throws a ClassCastException.
                StickHolderWithParent holder = (StickHolderWithParent) v.getTag();
                itemListener.onAdvicesClick(holder.getStickIndex(), holder.getSubStickIndex(), v);
            }
        };

        discountsClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                StickHolderWithParent holder = (StickHolderWithParent) v.getTag();
                itemListener.onDiscountsClick(holder.getStickIndex(), holder.getSubStickIndex(), v);
            }
        };

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not NORMAL counts as an interchange row.
        if (EStickType.NORMAL.equals(getItem(position).getStickType())) {
            return NORMAL_STICK_VIEW_TYPE;
        } else {
            return INTERCHANGE_STICK_VIEW_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {

        IStick stick = getItem(position);

        if (stick.getStickType().equals(EStickType.NORMAL)) {

            // A NORMAL item must be a StickHolderWithParent; the cast throws otherwise.
            StickHolderWithParent holderWithParent = (StickHolderWithParent) stick;

            GeneralConnectionDetailItem item;

            // The instanceof check also rejects a recycled interchange view, so each row kind
            // always gets a view of its own class.
            if (convertView != null && convertView instanceof GeneralConnectionDetailItem) {
                item = (GeneralConnectionDetailItem) convertView;
            } else {
                item = new GeneralConnectionDetailItem(getContext());
                item.setItemListener(itemListener);
            }

            int stickIndex = holderWithParent.getStickIndex();

            // The color depends on the stick's index among stickCount sticks, and the light
            // variant derived from it is used for backgrounds.
            int stickColor = stickGraphicsProvider.getStickColor(stickIndex, stickCount);
            int stickLightColor = stickGraphicsProvider.getStickLightColor(stickColor);

            Bitmap promotionalGraphics = getPromotionalGraphics(position, item, holderWithParent.getParent().getGeneralAutopromotionParams());

            item.fill(holderWithParent, clickListener, discountsClickListener, holderWithParent, promotionalGraphics, stickColor, stickLightColor);

            // The stop style follows the row's place among all sticks and among the parent's
            // sub-sticks, as computed by ViewUtils.getPositionFromIndex.
            EListItemPosition lastIndex = ViewUtils.getPositionFromIndex(holderWithParent.getStickIndex(), stickCount,
                    holderWithParent.getSubStickIndex(), holderWithParent.getSubListLength());

            item.setStopStyleForPosition(lastIndex);
            item.setStickColor(stickColor);
            item.fill(holderWithParent.getStick(), holderWithParent.getStickIndex(), stickCount, stickGraphicsProvider);
            item.setCarrierInfo(true, holderWithParent.getStick());

            configureAutopromotion(position, holderWithParent.getParent(), item);

            // fix color
            if (item.getTopLineWithBillboardView() != null) {
                item.getTopLineWithBillboardView().findViewById(R.id.autopromotion_billboard_right_column)
                        .setBackgroundColor(stickLightColor);
            }

            return item;
        } else {
            InterchangeView item;

            if (convertView != null && convertView instanceof InterchangeView) {
                item = (InterchangeView) convertView;
            } else {
                item = new InterchangeView(getContext());
            }

            InterchangeStick interchangeStick = (InterchangeStick) stick;
            item.fill(interchangeStick);

            // Only the first row draws the interchange's top line and only the last row its bottom
            // line.
            boolean zeroPositionItem = position == 0;
            boolean lastPositionItem = position == getCount() - 1;

            item.setTopLineVisibility(zeroPositionItem);
            item.setBottomLineVisibility(lastPositionItem);

            // Middle rows read the neighbours' stick indices, so the rows on both sides must be
            // normal sticks.
            if (!zeroPositionItem && !lastPositionItem) {

                int indexPrevious = position - 1;
                int indexNext = position + 1;

                int previousStickIndex = getStickIndex(indexPrevious);
                int nextStickIndex = getStickIndex(indexNext);

                // between items from outside stick
                if (previousStickIndex == nextStickIndex) {
                    final int stickColor = stickGraphicsProvider.getStickColor(getStickIndex(indexPrevious), stickCount);
                    item.setRightColumnColor(stickGraphicsProvider.getStickLightColor(stickColor));
                    item.setRightColumnVisibility(View.VISIBLE);
                } else {
                    item.setRightColumnVisibility(View.GONE);
                }
            }

            return item;
        }
    }

    private void configureAutopromotion(int position, StickWithSellingData stickWithSellingData, GeneralConnectionDetailItem item) {
        StickGeneralInfoAutopromotionParams p = stickWithSellingData.getGeneralAutopromotionParams();

        configureTopLineWithBillboard(position, item, p);
        configureBottomLine(position, item, p);
    }

    /**
     * Decodes the promotional image bytes on every call; returns null when the parameters or bytes
     * are absent, and BitmapFactory also returns null for bytes it cannot decode.
     */
    private Bitmap getPromotionalGraphics(int position, GeneralConnectionDetailItem item, StickGeneralInfoAutopromotionParams generalParams) {
        Bitmap promotionalGraphics = null;
        if (generalParams != null && generalParams.getPromotionalGraphics() != null) {
            promotionalGraphics = BitmapFactory.decodeByteArray(generalParams.getPromotionalGraphics(), 0, generalParams.getPromotionalGraphics().length);
        }
        return promotionalGraphics;
    }

    /**
     * Valid only for normal rows, because the item is cast to StickHolderWithParent.
     */
    private int getStickIndex(int position) {
        return ((StickHolderWithParent) getItem(position)).getStickIndex();
    }

    /**
     * Decides whether a normal row draws its bottom border, styled by the bottom border parameters
     * when present.
     */
    private void configureBottomLine(int position, GeneralConnectionDetailItem item, StickGeneralInfoAutopromotionParams p) {
        boolean isLastPartOfCurrentStick = position == getCount() - 1;
        boolean isNextInterchangePart = !isLastPartOfCurrentStick && getItemViewType(position + 1) == INTERCHANGE_STICK_VIEW_TYPE;
        // show bottom line for higher stick's top
        boolean showBottomLine = false;
        // The last row and a row followed by an interchange always want a bottom line; between two
        // normal rows the line shows only if this row is bottom-promoted and the next is not
        // top-promoted, so a shared border is not drawn twice.
        if (isLastPartOfCurrentStick || isNextInterchangePart) {
            showBottomLine = true;
        } else {
            // check next stick top with promotion
            StickWithSellingData nextElem = (StickWithSellingData) getItem(position + 1);
            boolean topPromotedNextOne = nextElem != null && nextElem.getGeneralAutopromotionParams() != null
                    && nextElem.getGeneralAutopromotionParams().isTopPromoted();

            showBottomLine = p != null && p.isBottomPromoted() && !topPromotedNextOne;
        }

        // check next position have same stick index
        boolean drawFullLineBetween = false;
        // When an interchange follows and the row after it, which must exist given position <
        // getCount() - 2, has the same stick index, the stick continues across the interchange and
        // the bottom line is dropped. Example: rows 0 and 2 both at stick index 0 around an
        // interchange at row 1 give drawFullLineBetween true at row 0.
        if (!isLastPartOfCurrentStick && isNextInterchangePart) {
            int stickIndex = getStickIndex(position);
            if (isNextInterchangePart) {
                drawFullLineBetween = position < getCount() - 2 && stickIndex == getStickIndex(position + 2);
            } else {
                int nextStickIndex = getStickIndex(position + 1);
                drawFullLineBetween = stickIndex == nextStickIndex;
            }
        }

        if (showBottomLine && !drawFullLineBetween) {
            // do line enable
            if (p != null) {
                BorderParams b = p.getBorderParams();
                BorderLineParams lp = b != null ? b.getBottomBorderParams() : null;

                // Each border property is passed as null when the parameters lack it.
                item.fillBottomLine(true,
                        lp != null ? lp.getColorARGB() : null,
                        lp != null ? lp.getWidthInDp() : null,
                        lp != null ? lp.getIsDashed() : null);
            } else {
                item.fillBottomLine(true, null, null, null);
            }
        } else {
            // do line disable
            item.fillBottomLine(false, null, null, null);
        }

    }

    /**
     * Decides whether a normal row draws a top line, and whether that line comes with an
     * autopromotion billboard.
     */
    private void configureTopLineWithBillboard(int position, GeneralConnectionDetailItem item, StickGeneralInfoAutopromotionParams p) {

        // show top line for higher stick's top
        boolean isFirstPartOfCurrentStick = position == 0;
        boolean isPreviousInterchangePart = !isFirstPartOfCurrentStick && getItemViewType(position - 1) == INTERCHANGE_STICK_VIEW_TYPE;

        boolean showTopLine = false;
        // The first row and a row after an interchange always want a top line.
        if (isFirstPartOfCurrentStick || isPreviousInterchangePart) {
            showTopLine = true;
        } else {
            // check previous stick bottom with promotion
            StickWithSellingData prevElem = (StickWithSellingData) getItem(position - 1);
            boolean bottomPromotedPrevOne = prevElem != null && prevElem.getGeneralAutopromotionParams() != null
                    && prevElem.getGeneralAutopromotionParams().isBottomPromoted();

            // Because && binds tighter than ||, the line shows when this row is top-promoted or
            // when the previous row is not bottom-promoted.
            showTopLine = p != null && p.isTopPromoted() || !bottomPromotedPrevOne;
        }

        // check previous position have same stick index
        boolean drawFullLineBetween = false;
        // After an interchange the comparison skips to the row two back, guarded by position > 1;
        // otherwise the directly preceding row is compared. A matching stick index hides the line.
        if (showTopLine && !isFirstPartOfCurrentStick) {
            int stickIndex = getStickIndex(position);

            if (isPreviousInterchangePart) {
                drawFullLineBetween = position > 1 && stickIndex == getStickIndex(position - 2);
            } else {
                int prevStickIndex = getStickIndex(position - 1);
                drawFullLineBetween = stickIndex == prevStickIndex;
            }
        }

        if (showTopLine && !drawFullLineBetween) {

            // do line enable
            if (p != null) {

                item.fillTopLine(false);

                BorderParams b = p.getBorderParams();
                BillboardParams billboardParams = p.getBillboardParams();
                Door2DoorBillboardParams d2dBillboardParams = p.getD2DBillboardParams();
                BorderLineParams lp = null;
                lp = b != null ? b.getTopBorderParams() : null;

                item.fillAutopromotionBillboardWithTopLine(true, lp != null ? lp.getColorARGB() : null,
                        lp != null ? lp.getWidthInDp() : null, lp != null ? lp.getIsDashed() : null, // line setup
                        billboardParams, // normal billboard setup
                        d2dBillboardParams, // d2d billboard setup
                        billboardParams != null ? billboardParams.isRegularCustomer() : false);

            } else {
                // Without parameters the billboard is disabled and the plain top line is drawn
                // instead.
                item.fillAutopromotionBillboardWithTopLine(false, null, null, null, null, null, false);
                item.fillTopLine(true);
            }
        } else {
            // do line disable
            item.fillAutopromotionBillboardWithTopLine(false, null, null, null, null, null, false);
            item.fillTopLine(false);
        }
    }

    /**
     * Estimates where a row starts from the stored heights: one simple stop height in general, two
     * for the last row, plus stick and interchange heights counted from the index.
     */
    public int measureOffset(int index) {
        if (index < 0) {
            return 0;
        }

        if (index == 0) {
            return simpleStopViewHeight;
        }

        int offset = 0;

        if (index == getCount() - 1) {
            offset = 2 * simpleStopViewHeight;
        } else {
            offset = simpleStopViewHeight;
        }

        // Example: with 6 rows, index 3 gives simpleStopViewHeight + 1 * stickViewHeight + 2 *
        // interchangeHeight, and index 5 gives 2 * simpleStopViewHeight + 2 * stickViewHeight + 3
        // * interchangeHeight.
        return offset + index / 2 * stickViewHeight + (index + 1) / 2 * interchangeHeight;

    }

    @Override
    public void remove(IStick object) {
        // Only NORMAL items change stickCount, and the count is updated before the base class
        // changes the list.
        stickCount -= object.getStickType() == EStickType.NORMAL ? 1 : 0;
        super.remove(object);
    }

    @Override
    public void add(IStick object) {
        stickCount += object.getStickType() == EStickType.NORMAL ? 1 : 0;

        super.add(object);
    }

    /**
     * Replaces the count kept by add and remove outright.
     */
    public void setStickCount(int count) {
        stickCount = count;
    }

    /**
     * Callbacks fired by the row buttons; each receives the holder's stick index, its sub-stick
     * index as the second argument, and the clicked view.
     */
    public interface ItemClickListener extends StickItemBase.IListener {

        public void onAdvicesClick(int stickIndex, int advicePosition, View button);

        public void onDiscountsClick(int stickIndex, int discountPosition, View button);

    }
}
