/*
 * Lets the user pick how a ticket is sent and type the matching address, inside a form that
 * carries validation rules. The constructor inflates the layout, looks up the spinner and the
 * labeled text field, attaches validation, builds the spinner adapter and selects the position
 * equal to EMAIL's ordinal. Each spinner selection relabels the address field for email or phone.
 * getSendingData and setSendingData copy the chosen type and address out of and back into a
 * TicketSendingData.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.TitledObjectArrayAdapter;
import com.sylelix.epodroznik.android.datamodel.EPTiSendingType;
import com.sylelix.epodroznik.android.datamodel.TicketSendingData;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

public class TicketSendingAddressSelector extends ValidatableForm {

	private Spinner typeSpinner;

	private LabeledEditText sendingAddressEditText;

	private ArrayAdapter<EPTiSendingType> adapter;

	/**
	 * The order of steps matters: the layout must be inflated before the views are looked up, and
	 * the adapter must exist before fillSpinner hands it to the spinner.
	 */
	public TicketSendingAddressSelector(Context context) {
		super(context, null);
		initializeLayoutBasics(context);
		retrieveComponenets();
		attachValidation(R.xml.validation_form_sending_type_and_address);
		String[] sendingTypeNames = getContext().getResources().getStringArray(
				R.array.sending_type_array);
		adapter = new TitledObjectArrayAdapter<EPTiSendingType>(getContext(),
				android.R.layout.simple_spinner_item, sendingTypeNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fillSpinner();
		typeSpinner.setSelection(EPTiSendingType.EMAIL.ordinal());
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_ticket_send, this);
	}

	private void retrieveComponenets() {
		typeSpinner = (Spinner) findViewById(R.id.component_ticket_send_type_spinner);
		sendingAddressEditText = (LabeledEditText) findViewById(R.id.component_ticket_send_sending_address_text_view);
	}

	/**
	 * Replaces the adapter's items with the given types in array order. With exactly one type the
	 * spinner is disabled, so that type stays fixed. An empty array leaves the spinner with no
	 * items.
	 */
	public void setSpinnerList(EPTiSendingType[] types) {
		adapter.clear();
		for (EPTiSendingType type : types) {
			adapter.add(type);
		}

		if (types.length == 1) {
			typeSpinner.setEnabled(false);
		}
	}

	/**
	 * The listener ties the address label to the selection, so setSelection, setSendingData and
	 * user choices all relabel the field.
	 */
	private void fillSpinner() {
		typeSpinner.setAdapter(adapter);
		typeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
					int position, long id) {
				TicketSendingAddressSelector.this.refresSendingAddressLabel();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	public void setSendingAddress(String address) {
		sendingAddressEditText.getEditText().setText(address);
	}

	public String getSendingAddress() {
		return sendingAddressEditText.getEditText().getText().toString();
	}

	public EPTiSendingType getSendingType() {
		return (EPTiSendingType) typeSpinner.getSelectedItem();
	}

	public TicketSendingData getSendingData() {
		TicketSendingData result = new TicketSendingData();
		result.setType(getSendingType());
		result.setSendingAddres(getSendingAddress());
		return result;

	}

	public void setSelection(int position) {
		typeSpinner.setSelection(position);
	}

	/**
	 * getPosition returns -1 when the type is not in the adapter. In that case the selection is
	 * left as it was, but the address is still written.
	 */
	public void setSendingData(TicketSendingData data) {
		int position = adapter.getPosition(data.getType());
		if (position >= 0) {
			typeSpinner.setSelection(position);
		}
		sendingAddressEditText.getEditText().setText(data.getSendingAddres());
	}

	/**
	 * Needs a selected item, because the switch reads it directly. A type with no case here keeps
	 * whatever label was shown before.
	 */
	public void refresSendingAddressLabel() {

		EPTiSendingType selectedItem = (EPTiSendingType) typeSpinner.getSelectedItem();
		switch (selectedItem) {
			case EMAIL:
				sendingAddressEditText.setLabelText(getContext().getString(R.string.ep_str_edit_email));
				break;
			case SMS:
				sendingAddressEditText.setLabelText(getContext().getString(R.string.ep_str_edit_phone_number));
				break;
		}

	}

	/**
	 * The caption and the spinner are hidden or shown together, so the label never stands alone.
	 */
	public void hideTypeSelector() {
		findViewById(R.id.sendTypeCaption).setVisibility(View.GONE);
		typeSpinner.setVisibility(View.GONE);
	}

	public void showTypeSelector() {
		findViewById(R.id.sendTypeCaption).setVisibility(View.VISIBLE);
		typeSpinner.setVisibility(View.VISIBLE);
	}

}
