/*
 * Text view for a suggestion row that adds drawable states for its EListItemPosition, so
 * state-list drawables can style rows by place in a list; the position starts as SINGLE.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylelix.epodroznik.android.common.EListItemPosition;
import com.sylelix.epodroznik.android.common.ViewUtils;

public class SimpleSuggestionView  extends TextView{
	
	private EListItemPosition position = EListItemPosition.SINGLE;

	public SimpleSuggestionView(Context context) {
		super(context);		
	}
	
	public SimpleSuggestionView(Context context, AttributeSet attrs) {		
		super(context, attrs);		
	}
	
	public SimpleSuggestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	
	public void setPosition(EListItemPosition position) {
		this.position = position;
		// Makes onCreateDrawableState run again with the new position.
		refreshDrawableState();
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		if (position != null) {
			int[] prepareState = ViewUtils.prepareState(position);
			// Asks the superclass for room for the extra states before merging them in; a null
			// position falls back to the default states.
			int[] drawableState = super.onCreateDrawableState(extraSpace
					+ prepareState.length);
			if (prepareState.length > 0)
				mergeDrawableStates(drawableState, prepareState);
			return drawableState;
		} else{
			return super.onCreateDrawableState(extraSpace);			
		}
	}

}
