/*
 * Row that hosts a caller-supplied child group and expands or collapses it. Collapsing hides every
 * child of the group except the first, or only the children whose ids were listed through
 * setVisibleId, and it switches the icon's expanded state. Click listeners go to the change
 * button, not to the whole row, and that button is shown only when the row is both filled and
 * modifiable. setChild must be called before the first click, because toggle reads child.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.items.ClickableItem;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

import java.util.Arrays;

public class SimpleClickableView extends ClickableItem {

    /**
     * The negated attribute in the collapsed set means "state not present" when state lists match
     * drawable states.
     */
    private static final int[] STATE_EXPANDED = { R.attr.state_expanded };
    private static final int[] STATE_COLLAPSED = { -R.attr.state_expanded };

    private ImageView imageView;
    private TextView changeButton;

    /**
     * Rows start as not modifiable-blocked: isModifiable defaults to true, and init marks the row
     * as unfilled.
     */
    private boolean isFilled, isModifiable = true;

    private ViewGroup root;
    private ViewGroup child;
    private boolean expanded;
    /**
     * Sorted copy of the ids to toggle; null means toggle every child after the first.
     */
    private int[] visibleIds;

    public SimpleClickableView(Context context) {
        super(context);
        init();
    }

    public SimpleClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.component_simple_clickable_view, this);

        // setOnClickListener is routed to changeButton, so it must be found first
        changeButton = (TextView) findViewById(R.id.component_simple_clickable_view_change_button);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unfilled row can only collapse; a filled row switches between the two states
                // on each click.
                if (!isFilled || expanded) {
                    collapse();
                } else {
                    expand();
                }

            }
        });

        TextViewUtils.underline(changeButton);
        imageView = (ImageView) findViewById(R.id.component_simple_clickable_view_toogle_icon);

        isFilled(false);
    }
    public void setChild(ViewGroup child) {
        this.child = child;
        // The child's existing layout params are copied, so the child must already have them. It
        // is then placed between the icon and the change button.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(child.getLayoutParams());
        lp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        lp.addRule(RelativeLayout.LEFT_OF, changeButton.getId());
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        addView(child, lp);
        // A newly attached child always starts collapsed.
        collapse();
    }

    private void toggle(boolean expand) {
        int[] states; int visibility;
        if (expand) {
            visibility = View.VISIBLE;
            states = STATE_EXPANDED;
        } else {
            visibility = View.GONE;
            states = STATE_COLLAPSED;
        }

        // With ids given, only matching children change. For example, setVisibleId(7, 3) stores
        // {3, 7}, and a child with id 7 is toggled while one with id 9 is left as it is.
        if (visibleIds != null) {
            int count = child.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = child.getChildAt(i);
                int id = childAt.getId();
                if (Arrays.binarySearch(visibleIds, id) >= 0) {
                    childAt.setVisibility(visibility);
                }
            }
        } else {
            // Index starts at 1, so the first child stays visible as the collapsed summary.
            for (int i = 1; i < child.getChildCount(); i++) {
                child.getChildAt(i).setVisibility(visibility);
            }
        }
        imageView.setImageState(states, true);


        refreshDrawableState();
        // The flag is stored last; the click handler reads it to decide the next direction.
        expanded = expand;
    }

    private void collapse() {
        toggle(false);
    }

    private void expand() {
        toggle(true);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        changeButton.setOnClickListener(l);
    }

    public ViewGroup getRoot() {
        return root;
    }

    /**
     * The change button is visible only when the row is filled and modifiable at the same time.
     */
    public void isFilled(boolean isFilled) {
        this.isFilled = isFilled;
        if (isFilled && isModifiable) {
            changeButton.setVisibility(View.VISIBLE);
        } else {
            changeButton.setVisibility(View.GONE);
        }
    }

    public void setModifable(boolean isModifiable) {
        this.isModifiable = isModifiable;
        // Sets the button's visibility from isModifiable alone; a later isFilled call reapplies
        // both conditions.
        changeButton.setVisibility(isModifiable ? View.VISIBLE :View.GONE);
    }

    public void setVisibleId(int... ids) {
        if (ids == null) {
            visibleIds = null;
        } else {
            // The ids are copied, so sorting never reorders the caller's array.
            visibleIds = new int[ids.length];
            int c = 0;
            for (int i : ids) {
                visibleIds[c] = i;
                c++;
            }
            // binarySearch in toggle needs a sorted array
            Arrays.sort(visibleIds);
        }
    }
}
