/*
 * Checkable row whose content is a text description, built on CheckItemDecorator with a TextView
 * in its view slot.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;

public class CheckItem extends CheckItemDecorator<TextView> {

	private TextView descriptionTextView;

	public CheckItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		retrieveComponenets();
        // This must follow the superclass constructor, which turns checking off; here clicks and
        // focus on the check box are enabled again.
        setCheckable(true);
	}
	
	private void retrieveComponenets() {
		descriptionTextView = new TextView(getContext());
        ViewUtils.setTextExtendedAppearance(getContext(), descriptionTextView, R.style.TextView);

        descriptionTextView.setGravity(Gravity.CENTER_VERTICAL);
		setView(descriptionTextView);
	}



	public String getDescription() {
		return descriptionTextView.getText().toString();
	}
	
	public void setDescription(String value) {
		// Null hides the text view without clearing it, so getDescription still returns the
		// previous text.
		if (value == null) {
			descriptionTextView.setVisibility(View.GONE);
 		} else {
 			descriptionTextView.setVisibility(View.VISIBLE);
 			descriptionTextView.setText(value);
 		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// The tag is copied to the check box too, so a listener handed the check box can read the
		// same tag.
		checkBox.setTag(tag);
	}

}
