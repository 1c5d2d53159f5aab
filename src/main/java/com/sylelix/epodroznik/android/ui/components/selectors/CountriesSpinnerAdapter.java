/*
 * Fills a country spinner with localized country names, sorted by name with a "fake" entry last,
 * and preselects the country marked as selected. When the list is null or empty, it shows a single
 * placeholder country instead. The spinner is bound to this adapter in the constructor.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountriesSpinnerAdapter extends ArrayAdapter<SuggestionCountry> {

	private Spinner countrySpinner;
	/**
	 * A country whose code is "fake" sorts after every other country; the others compare by
	 * display name, which must already be set.
	 */
	private Comparator<SuggestionCountry> comparator = new Comparator<SuggestionCountry>() {

		@Override
		public int compare(SuggestionCountry country1,
				SuggestionCountry country2) {
			if (country1.getCode().equals("fake")) {
				return 1;
			}
			if (country2.getCode().equals("fake")) {
				return -1;
			}
			return country1.getDisplayName().compareTo(country2.getDisplayName());
		}
	};
	
	private boolean automatedSelection;
	
	public CountriesSpinnerAdapter(Context context, Spinner countrySpinner) {
		super(context, R.layout.item_spinner_arrow);
		this.countrySpinner = countrySpinner;
		countrySpinner.setAdapter(this);
	}

	public void calculateItemsToShow(List<SuggestionCountry> countries) {
		if (countries != null && countries.size() > 0) {
			for (SuggestionCountry country : countries) {
				// Display names are computed before sorting because the comparator relies on them.
				country.setDisplayName(calculateDisplayName(country.getCode()));
			}
			Collections.sort(countries, comparator);
			// Finds the index of the first selected country after sorting. For example, with [A,
			// B*, C], where B is selected, the index is 1.
			int selectedItem = 0;
			for (SuggestionCountry c : countries) {
				if (c.isSelected()) {
					break;
				}
				selectedItem++;
			}
			// no country marked as selected: fall back to the first one
			if (selectedItem >= countries.size()) {
				selectedItem = 0;
			}
			// The listener is told which country is being preselected before setSelection, so it
			// can treat that country as the previous choice.
			AdapterView.OnItemSelectedListener listener = countrySpinner.getOnItemSelectedListener();
			if (listener instanceof OnSpinnerItemSelectedListener) {
				((OnSpinnerItemSelectedListener) listener).setPreviousCountry(countries.get(selectedItem));
			}
			countrySpinner.setSelection(selectedItem);
			// ArrayAdapter.addAll exists only from API level 11; older platforms add the countries
			// one by one.
			if (Build.VERSION.SDK_INT >= 11) {
				addAll(countries);
			} else {
				for(SuggestionCountry country : countries) {
					add(country);
				}
			}
			notifyDataSetChanged();
		} else { // no countries available, so present at least a fake one
			// The placeholder has an empty code, id -1 and the generic name, and is marked
			// selected.
			add(fakeCountry());
		}
	}

	private String calculateDisplayName(String countryCode) {
		Context context = getContext();
		Resources resources = context.getResources();
		int resourceId = resources
				.getIdentifier("ep_str_country_name_"
						+ countryCode.toLowerCase(), "string",
						context.getPackageName());

		// getIdentifier returns 0 when no string resource named ep_str_country_name_ plus the
		// lowercase code exists; in that case the generic name is used.
		if (resourceId > 0) {
			return resources.getString(resourceId);
		} else {
			return getContext().getResources().getString(R.string.ep_str_country_name_fake);
		}
	}

	private SuggestionCountry fakeCountry() {
		SuggestionCountry fakeCountry = new SuggestionCountry();
		fakeCountry.setCode("");
		fakeCountry.setCountryId(-1L);
		fakeCountry.setDisplayName(getContext().getResources().getString(R.string.ep_str_country_name_fake));
		fakeCountry.setSelected(true);
		return fakeCountry;
	}
	
	/**
	 * Returns the flag and clears it in one step, so each true value is reported only once.
	 */
	public boolean getAndResetAutomatedSelection() {
		boolean selected = automatedSelection;
		automatedSelection = false;
		return selected;
	}
}
