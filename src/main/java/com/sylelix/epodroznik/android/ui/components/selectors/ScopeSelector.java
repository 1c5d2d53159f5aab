/*
 * Lets the user pick a search scope. Spinner position 0 reports a fixed global scope, while other
 * positions show the search form and result list. Tapping a suggestion in the list reports it
 * wrapped in a Scope. Text searches go to the controller as city searches.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EScopeType;
import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

public class ScopeSelector extends SelectorBase implements IScopeSelectorView, ISelectorView{
	private Scope globalScope;
	private Spinner scopeSpinner;
	private IScopeSelectorController controller;

	public ScopeSelector(Context context) {
		super(context);
		controller = new ScopeController(context);
		controller.setView(this);
		globalScope = new Scope("Świat", EScopeType.GLOBAL);
		prepateView();
	}

	private void prepateView() {
		scopeSpinner = (Spinner) findViewById(R.id.component_select_location_scope_spinner);
		scopeSpinner.setVisibility(View.VISIBLE);
		// Starts on position 1 rather than on the global entry at position 0.
		scopeSpinner.setSelection(1);
		
		setOnListItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> source, View view, int pos, long id) {
				if (onResultListener != null) {
					Scope s = new Scope((ISugesstion) source.getAdapter().getItem(pos), null);
					onResultListener.onResult(s);
				}
			}
		});
		
		scopeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Nothing changes, not even visibility, while the form is invalid or no result
				// listener is set.
				if (form.isValid() && onResultListener != null) {
					if (position == 0) {
						onResultListener.onResult(globalScope);
					}
					form.setVisibility(position != 0 ? VISIBLE : GONE);
					searchResultsList.setVisibility(position == 0 ? GONE : VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});		
	}

	@Override
	protected void onSearchFired(String likeFilter, boolean isforceRequestCall) {
		// The force flag is not passed on; every search is sent as a city search.
		controller.onSearch(likeFilter, EScopeType.CITY);
	}
	
	@Override
	public ListView createResultListComponent() {
		return (ListView) inflate(getContext(), R.layout.style_selector_list_view, null);
	}


	public void setScope(Scope scope) {
		// Spinner positions are taken from enum ordinals, so the spinner entries must follow the
		// order of EScopeType.
		this.scopeSpinner.setSelection(scope.getType().ordinal());
	}

	@Override
	public void setController(IScopeSelectorController controller) {
		this.controller = controller;
	}

	@Override
	public void onResultsListChanged() {
	}

}
