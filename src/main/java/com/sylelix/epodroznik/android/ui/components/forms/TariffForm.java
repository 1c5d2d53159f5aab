/*
 * Provides a form that shows the currently chosen tariff and lets the user switch to another one
 * from a single-choice dialog. The owner calls fill to supply the tariffs, free-place counts and
 * place totals, then setSelectedTariff to set the starting choice; fill sorts the list in place
 * and enables tapping only when the list is not empty. A tap builds one TariffItemViewModel per
 * tariff, opens the dialog, and on a new pick updates the shown tariff and notifies the
 * OnTarifChangedListener. The info button opens a one-button dialog with the selected tariff's
 * description.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.TariffSpinnerAdapter;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.SelectableItem;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TariffForm extends RelativeLayout {
	
	private TariffView tariffView;
	// Info button.
	private View infoButton;
	private Tariff selectedTariff;
	/**
	 * Free places keyed by tariff price id; a tariff with no entry gets a null count in its dialog
	 * item.
	 */
	private Map<Long, Integer> freePlacesInTariff;
	private List<Tariff> tariffsToShow;
	private Discount discount;
	/**
	 * Total places left, used only for the plural dialog title when showPlacesLeftInfo is true.
	 */
	private int leftPlaces;
	private boolean showPlacesLeftInfo;
	private OnTarifChangedListener onTarifChangedListener;
	
	/**
	 * Callback run after the user picks a tariff other than the current one in the dialog.
	 */
	public interface OnTarifChangedListener {
		void onChange();
	}

	public TariffForm(Context context, AttributeSet attrs) {
		super(context, attrs);

		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	public TariffForm(Context context) {
		super(context);

		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_tariff_form, this);
	}

	private void retrieveComponenets() {
		tariffView = findViewById(R.id.component_tariff_form_tariff);
		infoButton = findViewById(R.id.component_tariff_form_tariff_info_button);
		infoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onInfoButtonClicked();
			}
		});
	}

	/**
	 * Keeps references to the given list and map rather than copies, and reorders the caller's
	 * list through sortTariffs. With a null or empty list no click listener is attached, so the
	 * tariff view cannot open the dialog.
	 */
	public void fill(List<Tariff> tariffs, Map<Long, Integer> freePlacesInTariff, Discount discount, int leftPlaces,
			boolean showPlacesLeftInfo) {
		this.discount = discount;
		this.tariffsToShow = tariffs;
		this.freePlacesInTariff = freePlacesInTariff;
		this.leftPlaces = leftPlaces;
		this.showPlacesLeftInfo = showPlacesLeftInfo;
		sortTariffs(tariffs);
		if (tariffs != null && tariffs.size() > 0) {
			tariffView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTariffButtonClicked();
				}
			});
		}
	}

	/**
	 * Orders human entity types before others, then tariffs for everyone before the rest, then by
	 * ascending price. For example, a human tariff priced 500 comes before a non-human tariff
	 * priced 100, because the entity type decides first.
	 */
	private void sortTariffs(List<Tariff> tariffs) {
		if (tariffs == null) {
			return;
		}
		Collections.sort(tariffs, new Comparator<Tariff>() {

			@Override
			public int compare(Tariff tariffSource, Tariff tariffTarget) {
				int result = compareEntityTypes(tariffSource, tariffTarget);
				if (result != 0) {
					return result;
				}
				result = compareForEveryone(tariffSource, tariffTarget);
				if (result != 0) {
					return result;
				}
				return comparePrices(tariffSource, tariffTarget);
			}

			// Returns -1 only when the first tariff is for everyone and the second is not, 1 only
			// in the reverse case, and 0 when both have the same flag.
			private int compareForEveryone(Tariff tariffSource, Tariff tariffTarget) {
				if (tariffSource.getForEveryone() && !tariffTarget.getForEveryone()) {
					return -1;
				}
				else if (tariffSource.getForEveryone() || !tariffTarget.getForEveryone()) {
					return 0;
				}
				return 1;
			}

			private int comparePrices(Tariff tariffSourceWeight, Tariff tariffTarget) {
				if (tariffSourceWeight.getPrice() < tariffTarget.getPrice()) {
					return -1;
				}
				else if (tariffSourceWeight.getPrice() == tariffTarget.getPrice()) {
					return 0;
				}
				return 1;
			}

			// Follows the same three-way pattern as compareForEveryone, using isHuman on each
			// tariff's travelling entity type.
			private int compareEntityTypes(Tariff tariffSourceWeight, Tariff tariffTargetWeight) {
				ETravellingEntityType entityTypeAdd = tariffSourceWeight.getTravellingEntityType();
				ETravellingEntityType entityTypeComp = tariffTargetWeight.getTravellingEntityType();
				if (entityTypeAdd.isHuman() && !entityTypeComp.isHuman()) {
					return -1;
				}
				else if (entityTypeAdd.isHuman() || !entityTypeComp.isHuman()) {
					return 0;
				}
				return 1;
			}
		});
	}

	/**
	 * Shows the tariff with validity details but with no place limit and no cancel-fee note;
	 * passing null free places is fine because the place limit is switched off. The info button is
	 * shown only when the tariff has a description.
	 */
	public void setSelectedTariff(Tariff selectedTariff) {
		tariffView.fill(selectedTariff, null, false, true, false);
		if (selectedTariff.getDescription() != null) {
			this.infoButton.setVisibility(View.VISIBLE);
		}
		else {
			this.infoButton.setVisibility(View.GONE);
		}
		this.selectedTariff = selectedTariff;
	}

	public Tariff getSelectedTariff() {
		return selectedTariff;
	}

	/**
	 * The checked row is the selected tariff's index in the sorted list; if the tariff is not in
	 * it, indexOf gives -1 and the dialog opens with no row checked.
	 */
	private void onTariffButtonClicked() {
		final List<TariffItemViewModel> items = getTariffItemsToShow(discount);
		final TariffSpinnerAdapter adapter = new TariffSpinnerAdapter(getContext(),
				android.R.layout.simple_spinner_item, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		TextView title = null;
		if (showPlacesLeftInfo) {
			title = new TextView(getContext());
			title.setText(getResources().getQuantityString(R.plurals.selectTariffTotalLeftPlacesText, leftPlaces,
					leftPlaces));
			title.setBackgroundColor(getResources().getColor(R.color.ep_tariff_spinner_title_bg));
			title.setTextColor(Color.GRAY);
			builder.setCustomTitle(title);
		}
		builder.setSingleChoiceItems(adapter, tariffsToShow.indexOf(selectedTariff),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Compares by reference, so tapping the tariff object that is already
						// selected only dismisses the dialog, and no listener fires.
						if (selectedTariff != ((TariffItemViewModel) adapter.getItem(which)).getItem()) {
							for (SelectableItem<Tariff> item : items) {
								item.setSelected(false);
							}
							((TariffItemViewModel) adapter.getItem(which)).setSelected(true);
							setSelectedTariff(((TariffItemViewModel) adapter.getItem(which)).getItem());
							adapter.notifyDataSetChanged();
							if (getOnTarifChangedListener() != null) {
								getOnTarifChangedListener().onChange();
							}
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
		// These title adjustments run after show() because the title has no layout params until
		// the dialog has attached it.
		if (showPlacesLeftInfo) {
			title.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			title.setGravity(Gravity.CENTER_VERTICAL);
			// Adds 12 dp of left padding, converted to pixels for the current screen density.
			title.setPadding(ViewUtils.dp2px(getContext(), 12), 0, 0, 0);
		}
	}

	private void onInfoButtonClicked() {
		final ButtonDialog dialog = DialogUtils.createOneButtonDialog(getContext(), selectedTariff.getName(), null,
				getResources().getString(R.string.ep_str_button_ok));
		dialog.setTitle(selectedTariff.getName());
		dialog.setMessageContent(selectedTariff.getDescription());
		dialog.setOnButtonClickListener(new OnDialogResultListener() {
			@Override
			public void onDialogResult(DialogBase dialogBase, int buttonId, int whichButton) {
				// The single button only hides the dialog; nothing else is read from the result.
				dialogBase.hide();
			}
		});
		dialog.show();
	}

	/**
	 * Marks items as selected by matching price ids, not by object identity, so a tariff equal in
	 * price id to the selected one is checked. The discount argument is not read here.
	 */
	private List<TariffItemViewModel> getTariffItemsToShow(Discount discount) {
		final List<TariffItemViewModel> result = new ArrayList<TariffItemViewModel>();

		for (Tariff tariff : tariffsToShow) {
			TariffItemViewModel dtvm = new TariffItemViewModel(tariff, freePlacesInTariff.get(tariff.getPriceId()));
			if (tariff.getPriceId().equals(selectedTariff.getPriceId())) {
				dtvm.setSelected(true);
			}
			result.add(dtvm);
		}

		return result;
	}

	public OnTarifChangedListener getOnTarifChangedListener() {
		return onTarifChangedListener;
	}

	public void setOnTarifChangedListener(OnTarifChangedListener onTarifChangedListener) {
		this.onTarifChangedListener = onTarifChangedListener;
	}

}
