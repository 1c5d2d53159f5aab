package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.ui.components.forms.TariffItemViewModel;
import com.sylelix.epodroznik.android.ui.components.forms.TariffView;

import java.util.List;

/**
 * 
 * Adapter used to represent avilable tariffs in form dedicated spinner.
 * Represents data using tariff view.
 * 
 */
public class TariffSpinnerAdapter extends ArrayAdapter<TariffItemViewModel> {

	/** List of all tariffs. */
	private List<TariffItemViewModel> tariffs;

	/** Handler used to parse layouts */
	private LayoutInflater inflater;

	/**
	 * Constructs new TariffSpinnerAdapter.
	 * 
	 * @param context
	 *            Context of spinner parent.
	 * @param textViewResourceId
	 *            Resource id passed to the base adapter.
	 * @param objects
	 *            List of all tariffs.
	 */
	public TariffSpinnerAdapter(Context context, int textViewResourceId, List<TariffItemViewModel> objects) {
		// The same list goes to the base adapter and into tariffs. getTariffView reads tariffs
		// directly, so both must stay in step.
		super(context, textViewResourceId, objects);

		this.tariffs = objects;
		this.inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner and the drop-down use the same row, including the check mark.
		return getTariffView(position, convertView, parent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.ArrayAdapter#getDropDownView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getTariffView(position, convertView, parent);
	}

	/**
	 * Selects and fills tariff view with tariff data using given
	 * convertView or creates new tariff view using layout.
	 * 
	 * @param position
	 *            Adapter position.
	 * @param convertView
	 *            Previous view going to be reused. Null is possible.
	 * @return Returns fully parsed tariff view, containing the tariff data.
	 */
	private View getTariffView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Inflated against the parent for layout params but not attached, as the adapter contract
		// requires.
		if (row == null)
			row = inflater.inflate(R.layout.item_spinner_tariff, parent, false);

		// A recycled row is assumed to come from this adapter, so both ids are expected to be
		// present.
		TariffView tariffView = (TariffView) row.findViewById(R.id.item_spinner_tariff_view);
		CheckedTextView checkedView = (CheckedTextView) row.findViewById(R.id.item_spinner_tariff_check);

		TariffItemViewModel vmodel = tariffs.get(position);

		Tariff model = vmodel.getItem();
		tariffView.fill(model, vmodel.getFreePlaces(), model.isDynamicTariff(), true, false);
		tariffView.setGrayScaleTextColor();
		// The check mark follows the view model's flag, not the spinner's own selection.
		checkedView.setChecked(vmodel.isSelected());
		return row;
	}

}
