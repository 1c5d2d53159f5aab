/*
 * Builds its only TextView in code rather than inflating a layout. setDescription hides that view
 * for null and shows it for any other value.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;

/**
 * List item showing a multiline text description.
 */
public class DescriptionItem extends LinearLayout {

	private TextView descriptionTextView;

	public DescriptionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		retrieveComponenets();
	}

	private void retrieveComponenets() {
		descriptionTextView = new TextView(getContext());
		ViewUtils.setTextExtendedAppearance(getContext(), descriptionTextView, R.style.TextView);
		addView(descriptionTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public String getDescription() {
		return descriptionTextView.getText().toString();
	}

	/**
	 * Null only hides the view and leaves its text, so getDescription still returns the previous
	 * text. An empty string keeps the view visible.
	 */
	public void setDescription(String value) {
		if (value == null) {
			descriptionTextView.setVisibility(View.GONE);
		} else {
			descriptionTextView.setVisibility(View.VISIBLE);
			descriptionTextView.setText(value);
		}
	}
}
