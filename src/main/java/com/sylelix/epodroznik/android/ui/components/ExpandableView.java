/*
 * Row that flips between expanded and collapsed on click. It inflates a layout holding a toggle
 * icon and registers itself as its own click listener; each enabled click updates the icon's
 * drawable state, flips the flag and notifies an expand listener. The public setOnClickListener
 * throws, so that self-registration cannot be replaced. wrap puts any view into a new instance and
 * leaves it collapsed.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylelix.epodroznik.android.R;

public class ExpandableView extends RelativeLayout implements View.OnClickListener {
    
    public interface OnExpandListener {
        void onExpand(boolean expanded);
    }
    
    private static final int[] STATE_EXPANDED = { R.attr.state_expanded };
    private static final int[] STATE_COLLAPSED = { -R.attr.state_expanded };
    
    private ImageView imageView;
    
    private boolean expanded = false;
    private boolean enabled = true;
    
    private OnExpandListener onExpandListener;
    private OnClickListener onClickListener;
    
    public ExpandableView(Context context) {
        super(context);
        init();
    }
    
    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        inflate(getContext(), R.layout.expandable_layout, this);
        
        this.imageView = (ImageView) findViewById(R.id.toggle_icon);
        
        // Calls the superclass method, because the override below throws.
        super.setOnClickListener(this);
    }
    
    public void toggle() {
        // The state chosen is the opposite of the current flag, because the flag is flipped only
        // afterwards; listeners therefore receive the new value.
        final int[] state = expanded ? STATE_COLLAPSED : STATE_EXPANDED;
        
        // set state and refresh drawable
        imageView.setImageState(state, true);
        refreshDrawableState();
        
        // toggle state
        expanded = !expanded;
        
        // listener
        if (onExpandListener != null) {
            onExpandListener.onExpand(expanded);
        }
    }
    
    @Override
    public void onClick(View v) {
        // When disabled, clicks are ignored entirely.
        if (enabled) {
            toggle();
            if (onClickListener != null) onClickListener.onClick(v);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            imageView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the icon's space, so content laid out right of it does not shift.
            imageView.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        throw new UnsupportedOperationException();
    }
    
    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }
    
    public void expand() {
        // Presets the flag to the opposite value so toggle always lands on expanded and fires the
        // listener, even if the view was already expanded.
        expanded = false;
        toggle();
    }
    
    public void collapse() {
        expanded = true;
        toggle();
    }
    
    /**
     * Returns ExpandableView containing view passed in argument
     * 
     * @param context
     * @param view
     * @return
     */
    public static ExpandableView wrap(Context context, View view, OnExpandListener onExpandListener) {
        
        ExpandableView expandableView = new ExpandableView(context);
        
        RelativeLayout.LayoutParams rl;
        if (view.getLayoutParams() != null) {
            rl = new RelativeLayout.LayoutParams(view.getLayoutParams());
            rl.width = LayoutParams.WRAP_CONTENT;
            rl.height = LayoutParams.WRAP_CONTENT;
        } else {
            rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // The wrapped view sits right of the icon and is pinned to the parent's right edge; either
        // branch above leaves it wrap_content in both dimensions.
        rl.addRule(RelativeLayout.RIGHT_OF, expandableView.imageView.getId());
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        view.setLayoutParams(rl);
        
        // The listener is set before collapse(), so it is called once with false during wrap.
        expandableView.setOnExpandListener(onExpandListener);
        expandableView.addView(view);
        expandableView.collapse();
        
        return expandableView;
        
    }
    
}
