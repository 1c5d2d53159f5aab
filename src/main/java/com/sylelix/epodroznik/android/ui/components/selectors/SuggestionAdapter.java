/*
 * Array adapter that shows suggestions in SuggestionView rows, reusing recycled views and leaving
 * inflation and filling to overridable methods.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.ui.components.SuggestionView;

public class SuggestionAdapter extends ArrayAdapter<ISugesstion> {

	private LayoutInflater inflater;

	public SuggestionAdapter(Context context) {
		// Resource id 0 is never used, because getView builds rows itself.
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	protected SuggestionView createItemView() {
		SuggestionView itemView = (SuggestionView) inflater.inflate(
				R.layout.style_suggestion_view, null);
		itemView.setShowFullInfo(false);
		return itemView;
	}

	protected void fillItem(ISugesstion suggestion, SuggestionView itemView) {
		itemView.fill(suggestion, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createItemView();
		}
		// Recycled views came from createItemView, so this cast holds as long as subclasses return
		// a SuggestionView there.
		fillItem(getItem(position), (SuggestionView) convertView);
		return convertView;
	}

}
