/*
 * Static helpers for Android views, grouped by job: converting dp to pixels, applying attributes
 * read from a style resource to views (alone or across a view tree), working out where a list item
 * sits (single, first, middle or last) and turning that into drawable state arrays, sizing an
 * ExpandableListView to its content, re-parenting a view into an ExpandableView, enlarging a touch
 * area and building a Context for another Locale. The style helpers chain: the tree walk calls
 * setTextExtendedAppearance for TextViews, which in turn ends with setViewExtendedAppearance. The
 * two prepareState overloads fill zero-padded arrays through mergeDrawableStates.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.ExpandableView;

import java.util.Locale;
import java.util.TreeMap;

public class ViewUtils {

    /**
     * One-attribute arrays appended into drawable state arrays by the prepareState overloads.
     */
    private static final int[] STATE_OPENED = {android.R.attr.state_expanded};
    private static final int[] STATE_FIRST = {android.R.attr.state_first};
    private static final int[] STATE_LAST = {android.R.attr.state_last};
    private static final int[] STATE_MIDDLE = {android.R.attr.state_middle};

    /**
     * The float result is truncated, not rounded: 3 dp at density 1.5 gives 4.5 and returns 4.
     */
    public static int dp2px(Context context, int dp) {
        return (int) dp2px(context, (float) dp);
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A child that matches clazz is styled but not searched further; only non-matching ViewGroups
     * are descended into. TextViews take the text path, which also applies the plain view
     * attributes.
     */
    public static void setViewExtendedAppearanceInViewTree(Class<? extends View> clazz, Context context, ViewGroup viewGroup, int resourceId) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);

            if (clazz.isInstance(v)) {
                if (v instanceof TextView) {
                    setTextExtendedAppearance(context, (TextView) v, resourceId);
                } else {
                    setViewExtendedAppearance(context, v, resourceId);
                }
            } else if (v instanceof ViewGroup) {
                setViewExtendedAppearanceInViewTree(clazz, context, (ViewGroup) v, resourceId);
            }
        }
    }

    /**
     * Every TextView found at any depth is set selected, which Android needs before a MARQUEE
     * ellipsize will scroll.
     */
    public static void selectTextViewInViewTree(Context context, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);

            if (v instanceof TextView) {
                ((TextView) v).setSelected(true);
            } else if (v instanceof ViewGroup) {
                selectTextViewInViewTree(context, (ViewGroup) v);
            }
        }
    }

    public static void setBuyButtonStyle(Context context, Button button, int resourceId) {
        // Each attribute that is missing from the style leaves the button's current setting
        // unchanged.
        TypedArray a = context.obtainStyledAttributes(resourceId, R.styleable.BuyButton);

        // indices into R.styleable.BuyButton: 1 background, 0 text color, 2 icon
        if (a.hasValue(1)) {
            button.setBackgroundResource(a.getResourceId(1, 0));
        }

        if (a.hasValue(0)) {
            button.setTextColor(a.getColor(0, 0x000000));
        }

        if (a.hasValue(2)) {
            // The icon goes into the right-hand compound drawable slot; the other three slots are
            // cleared.
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, a.getResourceId(2, 0), 0);
        }
    }

    /**
     * Sets appearance of given {@code view} to {@code resourceId}.
     *
     * @param context  context of an operation
     * @param view     a {@link TextView} object to update
     * @param resourceId a new style for {@code view}
     */
    public static void setTextExtendedAppearance(Context context, TextView view, int resourceId) {
        // The base text appearance is applied first so the extended attributes read below can
        // override it.
        view.setTextAppearance(context, resourceId);

        TypedArray a = context.obtainStyledAttributes(resourceId, R.styleable.ExtendedTextAppearance);

        // shadow: 11 radius, 9 dx, 10 dy, 8 color
        if (a.hasValue(11)
                && a.hasValue(9)
                && a.hasValue(10)
                && a.hasValue(8)) {
            // The shadow is set only when all four parts are present, so a partial definition
            // leaves the existing shadow in place.
            view.setShadowLayer(a.getFloat(11, 0),
                    a.getFloat(9, 0),
                    a.getFloat(10, 0),
                    a.getInt(8, 0));
        }

        if (a.hasValue(1)) {
            view.setGravity(a.getInteger(1, 0));
        }

        if (a.hasValue(0)) {
            // Values 1 to 4 select START, MIDDLE, END and MARQUEE; any other value leaves the
            // ellipsize unchanged.
            switch (a.getInt(0, -1)) {
                case 1:
                    view.setEllipsize(TextUtils.TruncateAt.START);
                    break;
                case 2:
                    view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                case 3:
                    view.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case 4:
                    view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;
            }
        }

        if (a.hasValue(12)) {
            view.setMarqueeRepeatLimit(a.getInt(12, -1));
        }

        if (a.hasValue(13)) {
            view.setSelected(a.getBoolean(13, false));
        }

        // This also runs the background and padding step, so a text style with no background
        // attribute clears the view's background.
        setViewExtendedAppearance(context, view, resourceId);
    }

    /**
     * Sets given {@code background} resource as a {@code view} background. Also sets given paddings to the {@code
     * view}.
     *
     * @param context  context of an operation
     * @param view     a {@code view} object to update
     * @param resourceId a new style for {@code view}
     */
    public static void setViewExtendedAppearance(Context context, View view, int resourceId) {
        TypedArray a = context.obtainStyledAttributes(resourceId, R.styleable.ExtendedTextAppearance);

        // Without a background attribute the background is removed (resource 0) rather than kept.
        if (a.hasValue(2)) {
            view.setBackgroundResource(a.getResourceId(2, 0));
        } else {
            view.setBackgroundResource(0);
        }

        // The uniform padding is applied first; the per-side values below then read it back as
        // their defaults. Example: padding 8 and left 16 give 16, 8, 8, 8.
        if (a.hasValue(3)) {
            int padding = (int) a.getDimension(3, view.getPaddingLeft());
            view.setPadding(padding, padding, padding, padding);
        }

        // Each side missing from the style falls back to the view's current padding for that side,
        // so absent sides stay unchanged.
        int l = (int) a.getDimension(4, view.getPaddingLeft());
        int t = (int) a.getDimension(5, view.getPaddingTop());
        int r = (int) a.getDimension(6, view.getPaddingRight());
        int b = (int) a.getDimension(7, view.getPaddingBottom());
        view.setPadding(l, t, r, b);

        a.recycle();
    }

    /**
     * Items are compared by reference, not equals(). A one-entry map is SINGLE whatever item is
     * passed, and an empty map makes firstKey() throw NoSuchElementException.
     */
    public static <T> EListItemPosition getPositionFromMap(T item, TreeMap<?, T> treeItems) {
        if (treeItems.size() == 1) {
            return EListItemPosition.SINGLE;
        } else if (treeItems.get(treeItems.firstKey()) == item) {
            return EListItemPosition.FIRST;
        } else if (treeItems.get(treeItems.lastKey()) == item) {
            return EListItemPosition.LAST;
        } else {
            return EListItemPosition.MIDDLE;
        }
    }

    /**
     * Example: i = 2 with 3 children gives LAST; i = 0 with 1 child gives SINGLE; an index at or
     * past the count throws.
     */
    public static EListItemPosition getPositionFromIndex(int i, int childsCount) {
        if (i >= childsCount) {
            throw new IllegalStateException();
        }

        if (childsCount == 1) {
            return EListItemPosition.SINGLE;
        } else if (i == 0) {
            return EListItemPosition.FIRST;
        } else if (i == childsCount - 1) {
            return EListItemPosition.LAST;
        } else {
            return EListItemPosition.MIDDLE;
        }
    }

    /**
     * Positions span two levels: FIRST needs both indices at 0, LAST needs both at their last
     * slot, SINGLE needs both counts to be 1, and everything else is MIDDLE.
     */
    public static EListItemPosition getPositionFromIndex(int i, int parentChildsCount, int childIndex, int childChildsCount) {
        if (i >= parentChildsCount || childIndex >= childChildsCount) {
            throw new IllegalStateException();
        }

        if (parentChildsCount == 1 && childChildsCount == 1) {
            return EListItemPosition.SINGLE;
        } else if (childIndex == 0 && i == 0) {
            return EListItemPosition.FIRST;
        } else if (childIndex == childChildsCount - 1 && i == parentChildsCount - 1) {
            return EListItemPosition.LAST;
        } else {
            return EListItemPosition.MIDDLE;
        }
    }

    /**
     * Writes into baseState in place after its last non-zero entry and returns the same array.
     * Example: {0, 0} plus first gives {first, 0}, then plus last gives {first, last}. If the
     * extra states don't fit in the trailing slots, System.arraycopy throws.
     */
    protected static int[] mergeDrawableStates(int[] baseState, int[] additionalState) {
        // Merge our states with the additional ones
        int N = baseState.length;
        int i = N - 1;
        while (i >= 0 && baseState[i] == 0) {
            i--;
        }
        System.arraycopy(additionalState, 0, baseState, i + 1, additionalState.length);

        return baseState;
    }

    public static int[] prepareState(EListItemPosition position) {
        // Two slots are enough, since SINGLE appends two states and every other case appends one.
        // A null position returns both slots as 0.
        int[] drawableState = {0, 0};

        if (position == null) {
            return drawableState;
        }

        switch (position) {
            case FIRST:
                drawableState = mergeDrawableStates(drawableState, STATE_FIRST);
                break;
            case LAST:
                drawableState = mergeDrawableStates(drawableState, STATE_LAST);
                break;
            case MIDDLE:
                drawableState = mergeDrawableStates(drawableState, STATE_MIDDLE);
                break;
            case SINGLE:
                drawableState = mergeDrawableStates(drawableState, STATE_FIRST);
                drawableState = mergeDrawableStates(drawableState, STATE_LAST);
                break;
        }

        return drawableState;
    }

    public static int[] prepareState(boolean isOpened, boolean isFirst, boolean isLast) {
        // Four slots hold the largest case: opened, first, last and middle all appended.
        int[] drawableState = {0, 0, 0, 0};

        if (isOpened) {
            drawableState = mergeDrawableStates(drawableState, STATE_OPENED);
        }

        if (isFirst) {
            drawableState = mergeDrawableStates(drawableState, STATE_FIRST);
        }

        if (isLast) {
            drawableState = mergeDrawableStates(drawableState, STATE_LAST);
        }

        // MIDDLE is appended whenever the two flags are equal, both false or both true.
        if (isFirst == isLast) {
            drawableState = mergeDrawableStates(drawableState, STATE_MIDDLE);
        }

        return drawableState;
    }

    public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }

        if (listAdapter.getGroupCount() == 0) {
            return;
        }

        // The width limit comes from the list's current width, so the measured heights depend on
        // the list having been laid out.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View newView = null;
        View childView = null;

        int totalHeight = 0;
        int childs = 0;
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Each measured view is passed back as the convertView for the next call, so the
            // adapter can reuse it.
            newView = listAdapter.getGroupView(i, listView.isGroupExpanded(i), newView, listView);
            newView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += newView.getMeasuredHeight();
            childs++;

            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    childView = listAdapter.getChildView(i, j, true, childView, listView);
                    childView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += childView.getMeasuredHeight();
                    childs++;
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider height is added per measured row, whether group or child, plus a fixed 20
        // px. Example: two 40 px groups, one expanded with three 30 px children and a 1 px
        // divider, give 80 + 90 + 5 + 20 = 195.
        params.height = totalHeight + (listView.getDividerHeight() * childs) + 20;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void removeView(View view) {
        // The parent is cast to ViewGroup, and a view that has no parent is left alone.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return;
        }

        parent.removeView(view);
        parent.invalidate();
    }

    public static ExpandableView wrapExpandableChangeble(Context context, View view, TextView textView, final ExpandableView.OnExpandListener onExpandListener, View.OnClickListener onClickListener) {
        ViewGroup parent = (ViewGroup) view.getParent();

        // The original index is kept so the wrapper goes back into the same slot and sibling order
        // is preserved.
        int index = -1;
        if (parent != null) {
            index = parent.indexOfChild(view);
            parent.removeViewAt(index);
        }

        ExpandableView expandableView = ExpandableView.wrap(context, view, onExpandListener);
        // The wrapper takes over the view's layout params, converted to RelativeLayout params.
        expandableView.setLayoutParams(new RelativeLayout.LayoutParams(view.getLayoutParams()));

        // The text view is pinned to the wrapper's top-right corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView.setLayoutParams(params);
        textView.setOnClickListener(onClickListener);
        expandableView.addView(textView);

        // This cast assumes the view's layout params are RelativeLayout params at this point. The
        // rule keeps the view to the left of the text view by its id.
        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        viewLayoutParams.addRule(RelativeLayout.LEFT_OF, textView.getId());

        if (parent != null) {
            parent.addView(expandableView, index);
        }

        return expandableView;
    }

    public static void expandTouchArea(final View parent, final View child, int expandTouchWidth) {
        // Converted once from dp to px. Example: 10 dp at density 2 grows each side of the hit
        // area by 20 px.
        final int extraPadding = ViewUtils.dp2px(parent.getContext(), expandTouchWidth);
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                Rect bounds = new Rect();
                child.getHitRect(bounds);
                bounds.top -= extraPadding;
                bounds.left -= extraPadding;
                bounds.right += extraPadding;
                bounds.bottom += extraPadding;
                // A parent holds a single TouchDelegate, so this replaces any delegate already set
                // on it.
                parent.setTouchDelegate(new TouchDelegate(bounds, child));
            }
        });
    }

    public static Context getContextForLocale(Context context, final Locale locale) {
        Configuration currentConfig = context.getResources().getConfiguration();
        // The configuration is copied so the context's own configuration is not changed.
        Configuration anotherLocaleConfig = new Configuration(currentConfig);
        // API 17 and later build the localized context directly. Older releases build a separate
        // Resources from the same assets and metrics and return a wrapper whose getResources()
        // returns it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            anotherLocaleConfig.setLocale(locale);
            return context.createConfigurationContext(anotherLocaleConfig);
        } else {
            anotherLocaleConfig.locale = locale;
            final Resources anotherLocaleResources = new Resources(context.getResources().getAssets(), context.getResources().getDisplayMetrics(), anotherLocaleConfig);
            anotherLocaleResources.updateConfiguration(anotherLocaleConfig, anotherLocaleResources.getDisplayMetrics());
            return new ContextWrapper(context) {
                @Override
                public Resources getResources() {
                    return anotherLocaleResources;
                }
            };
        }
    }

}
