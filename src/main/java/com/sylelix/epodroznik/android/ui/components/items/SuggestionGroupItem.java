/*
 * Renders a group row in a collapsible suggestion list: it inflates its layout, tints the expand
 * indicator and hands content to a SuggestionView set to show full info. The list adapter calls
 * onStateChange to pass the expand state to the indicator and to show the divider on every item
 * except the last.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.expandable.ICollapsableItem;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.ui.components.StateHoldingImageView;
import com.sylelix.epodroznik.android.ui.components.SuggestionView;

public class SuggestionGroupItem extends LinearLayout implements ICollapsableItem {
	private StateHoldingImageView indicator;
	private View divider;

	private SuggestionView suggestionView;

	public SuggestionGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.item_time_table_suggestion_group, this);
		indicator = (StateHoldingImageView) findViewById(R.id.item_sugesstion_indicator);
		
		int indicatorFilterColor = getResources().getColor(R.color.line_filter_color);
		
		// Tints the indicator by multiplying its pixels with the filter colour.
		indicator.setColorFilter(new PorterDuffColorFilter(
				indicatorFilterColor,
				PorterDuff.Mode.MULTIPLY));
		
		divider = findViewById(R.id.item_sugesstion_divider);
		suggestionView = (SuggestionView) findViewById(R.id.item_sugesstion_view);
		suggestionView.setShowFullInfo(true);
	}
	

	public void fill(ISugesstion item) {
		suggestionView.fill(item);
	}

	public void fill(String title, int suggestionType) {
		suggestionView.fill(title, suggestionType);
	}

	/**
	 * Forwards the drawable state to the indicator; the divider is hidden only for the last item,
	 * so no line follows the final entry.
	 */
	@Override
	public void onStateChange(int[] state, boolean hasChildren,
			boolean isLastItem, boolean isLastParent) {
		indicator.setState(state);
		if (isLastItem) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);

		}
	}
}
