/*
 * Draws help tips over the screen. fill() inflates one tip view per HelpEntry, tags it with that
 * entry and uses margins to centre it over its anchor view. Tapping a tip shows its text in the
 * shared description view; tapping the description or the background hides it, and the close
 * button asks the controller to close. relayoutTips() moves tips again after size changes, layouts
 * and global layouts of the target window. Only tagged children are moved or removed, so the
 * layout's own views stay put.
 */
package com.sylelix.epodroznik.android.help;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.SingleToast;

import java.util.List;

/**
 * The component displays help tips for the given set of <code>HelpEntry</code>.
 * There are close button and help hint - displays info about help interactivity.
 */
public class HelpViewComponent extends RelativeLayout implements IHelpViewComponent {
    private TextView descriptionView;
    private SingleToast descriptionToast;
    private View closeButton;
    private IHelpView controller;
    /**
     * This is the top of the window's visible display frame, read in fill(). It is subtracted from
     * every tip's top margin to turn screen Y coordinates into this layout's coordinates.
     */
    private int statusBarHeight;

    public HelpViewComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HelpViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelpViewComponent(Context context) {
        super(context);
        init();
    }

	private void init() {
        // Inflating the help layout into this view adds the close button and description view as
        // untagged children, which removeTipViews and relayoutTips skip.
        inflate(getContext(), R.layout.help, this);
        final OnClickListener closeListener = new OnClickListener() {
            public void onClick(View v) {
                // Closing goes through the controller set by setController, which holds the dialog
                // this component is shown in.
                controller.close();
            }
        };

        final OnClickListener hideDescriptionListener = new OnClickListener() {
            public void onClick(View v) {
                hideDescription();
            }
        };

        descriptionToast = new SingleToast(getContext());
        descriptionView = (TextView) findViewById(R.id.help_descritpion);
        // The description stays hidden until a tip is tapped.
        descriptionView.setVisibility(GONE);
        closeButton = findViewById(R.id.help_close_button);
        closeButton.setOnClickListener(closeListener);
        // Taps on the background, as well as on the description itself, hide the description.
        setOnClickListener(hideDescriptionListener);
        descriptionView.setOnClickListener(hideDescriptionListener );
    }

    /**
     * Builds tips views from the given data
     * @param data A set of tips to be bulid as View components
     */
    public void fill(List<HelpEntry> data, Window window) {
        fill(data, window, R.layout.help_item);
    }
    
    /**
     * Builds tips views from the given data
     * @param data A set of tips to be bulid as View components
     * @param tipItemLayout Resource with help tip
     */
    public void fill(List<HelpEntry> data, Window window, int tipItemLayout) {
        // This must be read before any tip is positioned, because updateChildPosition subtracts
        // it.
        statusBarHeight = getStatusBarHeight(window);
        // Clears tips from an earlier fill, since the same component is reused across shows.
        removeTipViews();
        for (HelpEntry tip : data) {
            View child = inflate(getContext(), tipItemLayout, null);
            child.setContentDescription(tip.getDescription());
            LayoutParams childLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(childLayoutParams);
            // measure(0, 0) passes UNSPECIFIED specs, so the tip reports its natural size and can
            // be centred before any layout pass.
            child.measure(0, 0);
            updateChildPosition(child, childLayoutParams, tip.getAnchor());
            // The tag marks the view as a tip for relayoutTips and removeTipViews, and it carries
            // the entry for the click listener.
            child.setTag(tip);
            child.setOnClickListener(onTipItemClickListener);
            addView(child);
        }

        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                relayoutTips();
            }
        };
        
        // Repositions tips whenever the target window lays out again, because anchors can move
        // after help is shown.
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // Keeps the description view above the tips added after it, so it is drawn on top of them.
        descriptionView.bringToFront();
    }

    private int getStatusBarHeight(Window window) {
        final Rect statusBarRect = new Rect();
        // The visible display frame excludes the status bar, so its top equals the status bar
        // height in screen coordinates.
        window.getDecorView().getWindowVisibleDisplayFrame(statusBarRect);
        return statusBarRect.top;
    }

    /**
     * Caluculate a new position for a child
     * @param child
     * @param childLayoutParams
     * @param anchor
     */
    private void updateChildPosition(View child, LayoutParams childLayoutParams, View anchor) {
        int[] anchorPosition = new int[2];
        anchor.getLocationOnScreen(anchorPosition);
        // For example, an anchor at screen (100, 300) measuring 80x40 has its middle at (140,
        // 320). A 20x20 tip with a 50px status bar then gets a left margin of 130 and a top margin
        // of 320 - 10 - 50 = 260.
        int middleX = anchorPosition[0] + anchor.getMeasuredWidth() / 2;
        int middleY = anchorPosition[1] + anchor.getMeasuredHeight() / 2;
        childLayoutParams.setMargins(middleX - child.getMeasuredWidth() / 2, middleY - child.getMeasuredHeight() / 2 - statusBarHeight, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayoutTips();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        relayoutTips();
    }

    /**
     * Recalculate position of all tips.
     */
    public void relayoutTips(){
        for (int i = 0; i < getChildCount(); i++) {
            View hintView = getChildAt(i);
            // Untagged children are the layout's own views, and gone tips are not moved.
            if (hintView.getTag() == null || hintView.getVisibility() == GONE) continue;
            HelpEntry tag = (HelpEntry) hintView.getTag();
            updateChildPosition(hintView, (LayoutParams) hintView.getLayoutParams(), tag.getAnchor());
        }
    }

    /**
     * Removes all tip views (children tagged with a help entry).
     */
    public void removeTipViews() {
        // Iterates backwards so that removing a child does not shift the indexes still to be
        // visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() != null) {
                removeView(child);
            }
        }
    }

    public void showDescription(CharSequence description) {
        descriptionView.setText(description);
        descriptionView.setVisibility(VISIBLE);
    }

    public void hideDescription() {
        descriptionView.setVisibility(GONE);
    }

    public void setController(IHelpView controller) {
        this.controller = controller;
    }

    @Override
    public void onShow(boolean showHint) {
        // HelpView passes true only on the first show ever, based on its stored flag.
        if (showHint){
            descriptionToast.show(getContext().getString(R.string.ep_str_help_info_hint), Toast.LENGTH_SHORT);
         }
    }

    private OnClickListener onTipItemClickListener = new OnClickListener() {
        public void onClick(View v) {
            // The tag set in fill() holds the entry, so the tap shows that tip's own description.
            HelpEntry helpEntry = (HelpEntry) v.getTag();
            showDescription(helpEntry.getDescription());
        }
    };

}
