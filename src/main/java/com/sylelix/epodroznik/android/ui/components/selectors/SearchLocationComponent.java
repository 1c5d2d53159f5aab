/*
 * Lists location suggestions from a SearchLocationController, together with a country spinner, a
 * type radio bar and a side index bar. The constructor links the controller and the view both
 * ways, sets a hint for the request kind and gives the controller the country adapter. When
 * results arrive, the radio bar is pre-checked from the type of the item at position 1 until the
 * user has picked a type. A user pick changes the controller's request type and re-runs the
 * search.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.SuggestionsRequestType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.ui.ValueSectionIndexer;
import com.sylelix.epodroznik.android.ui.components.StylizedEditText;

public class SearchLocationComponent extends ListViewSelector {

	/**
	 * Set once the radio listener runs; after that, new results no longer override the checked
	 * type.
	 */
	private boolean selected = false;
	private SuggestionSideBarDecorator decorator;
	private ListAdapter adapter;
	private RadioGroup typeGroup;
	private Spinner countrySpinner;
	private CountriesSpinnerAdapter countrySpinnerAdapter;
	private RadioGroup.OnCheckedChangeListener groupListener;

	public SearchLocationComponent(Context context, SearchLocationController controller) {
		super(context);
		decorator = new SuggestionSideBarDecorator(context);
		decorator.setListView(searchResultsList);
		setController(controller);
		controller.setView(this);
	
		String hintText = getHintText(controller.getKind());
		// Kinds other than SOURCE, DESTINATION and TIMETABLES get no hint, so the field's hint is
		// left unchanged.
		if(hintText != null){
			StylizedEditText text = (StylizedEditText)findViewById(R.id.component_select_location_text_edit);
			text.setHint(hintText);			
		}	
		
		typeGroup = (RadioGroup)findViewById(R.id.selector_connection_location_type_group);
		countrySpinner = (Spinner) findViewById(R.id.spinner_country_selector);
		countrySpinner.setOnItemSelectedListener(new OnSpinnerItemSelectedListener(this, controller));
		countrySpinnerAdapter = new CountriesSpinnerAdapter(context, countrySpinner);
		countrySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		controller.setCountriesAdapter(countrySpinnerAdapter);
		
		groupListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id that is not in this switch leaves type null, and null is still passed to
				// the controller if it differs from the current type.
				selected = true;
				SuggestionsRequestType type = null;
				switch(checkedId){
					case R.id.selector_connection_location_type_all:
						type = SuggestionsRequestType.ALL;
						break;
					case R.id.selector_connection_location_type_city:
						type = SuggestionsRequestType.CITIES;
						break; 
					case R.id.selector_connection_location_type_street:
						type = SuggestionsRequestType.STREETS;
						break;
					case R.id.selector_connection_location_type_adres:
						type = SuggestionsRequestType.ADDRESSES;
						break;
					case R.id.selector_connection_location_type_stop:
						type = SuggestionsRequestType.STOPS;
						break;
				}				
				if(controller.getReguestType() != type){
					controller.setReguestType(type); 
					fireSearch();
				}
			}
		};
		
	}

	private String getHintText(SearchLocationController.ESRequestKind kind) {
	
		switch(kind){
			case DESTINATION:
			case SOURCE:
				return getResources().getString(R.string.searchLocationSourceTargetDesc);
			case TIMETABLES:
				return getResources().getString(R.string.searchLocationTimetablesHint);
			default:
				break;
		}
		
		return null;
	}


	@Override
	public void dispose() {
		// Runs the parent's detach handling directly, instead of waiting for the view to be
		// removed from the window.
		super.onDetachedFromWindow();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
		// The adapter must implement ValueSectionIndexer for the side bar, or this cast throws.
		decorator.setAdapter((ValueSectionIndexer)adapter);
		searchResultsList.setAdapter(adapter);
	}

	public void setTypeBarVisibility(boolean enabled) {
		int visibility = (enabled ? VISIBLE : GONE);
		View typeLayout = findViewById(R.id.selector_connection_location_type_layout);
		typeLayout.setVisibility(visibility);	
	}
	
	public void setSideBarVisibility(boolean enabled) {
		decorator.setEnabled(enabled);
	}

	@Override
	public void onResultsListChanged() {
		// Needs more than one item, because position 1 is read below; with zero or one item both
		// bars are left as they are.
		if(adapter.getCount() > 1){
			setTypeBarVisibility(true);
			setSideBarVisibility(true);
			if(!selected){
				// The listener is removed while checking, so the programmatic check neither sets
				// selected nor fires a search. It is attached only here, so user taps on the bar
				// are ignored until the first result list with more than one item.
				typeGroup.setOnCheckedChangeListener(null);
				ISugesstion s = (ISugesstion) adapter.getItem(1);
				// Suggestion types outside these four cases leave the current check unchanged.
				switch(s.getType().getGenralType()){
				case CITY:
					typeGroup.check(R.id.selector_connection_location_type_city);
					break;
				case ADDRESS:
					typeGroup.check(R.id.selector_connection_location_type_adres);
					break;
				case STOP:
					typeGroup.check(R.id.selector_connection_location_type_stop);
					break;
				case STREET:
					typeGroup.check(R.id.selector_connection_location_type_street);
					break;
				}
				typeGroup.setOnCheckedChangeListener(groupListener);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.selector_connection_location;
	}


}
