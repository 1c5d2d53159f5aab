/*
 * Base for selectors whose results sit in a flat ListView: it inflates the list and shows a
 * long-pressed item on a toast when it is a suggestion. Other items are ignored, and the long
 * click is always consumed.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

public abstract class ListViewSelector extends LocationSelector {


	public ListViewSelector(Context context) {
		super(context);
	}
	
	public ListView createResultListComponent() {
		ListView result = (ListView) inflate(getContext(), R.layout.style_selector_list_view, null);
		result.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object o = ((ListAdapter)parent.getAdapter()).getItem(position);
				if(o instanceof ISugesstion)
					showSuggestionOnToast((ISugesstion) o);
				return true;
			}
		});
		return result;
	}

}
