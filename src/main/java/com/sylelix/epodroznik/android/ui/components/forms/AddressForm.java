/*
 * Compound view that inflates a name-and-address layout, looks up its fields and starts in the
 * name-and-address mode. fill copies an Address into the fields and records, as a baseline, the
 * hash of the Address rebuilt from them. isModified compares that baseline with the hash of an
 * Address built from the current fields, and clearForm resets the baseline to the empty form. The
 * mode only changes which fields and which name label are shown; getFormData always reads all five
 * fields, hidden or not.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Address;

/**
 * Name and address fields used by the payer, invoice and holder forms. The fields are
 * validated by the form that contains it.
 */
public class AddressForm extends LinearLayout {

	/** Name and full address. */
	private static final int VIEW_MODE_DEFAULT = 0;
	/** Name (buyer's name) and full address. */
	private static final int VIEW_MODE_INVOICE = 1;
	/** Name only. */
	private static final int VIEW_MODE_NAME_ONLY = 2;

	/**
	 * Set by retrieveComponenets; every public method uses them, so both constructors run the
	 * lookups before returning.
	 */
	private TextView nameLabel;
	private EditText nameEditText;
	private View addressContainer;
	private EditText streetEditText;
	private EditText buildingNumberEditText;
	private EditText postalCodeEditText;
	private EditText cityEditText;

	//hash of forms data at the moment of filling
	private int inputHashCode;

	public AddressForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	public AddressForm(Context context) {
		super(context);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_address_form, this);
	}

	private void retrieveComponenets() {
		nameLabel = (TextView) findViewById(R.id.component_address_form_user_name_label);
		nameEditText = (EditText) findViewById(R.id.component_address_form_user_name_edit_text);
		addressContainer = findViewById(R.id.component_address_form_address_container);
		streetEditText = (EditText) findViewById(R.id.component_address_form_street_edit_text);
		buildingNumberEditText = (EditText) findViewById(R.id.component_address_form_building_number_edit_text);
		postalCodeEditText = (EditText) findViewById(R.id.component_address_form_postal_code_edit_text);
		cityEditText = (EditText) findViewById(R.id.component_address_form_city_edit_text);

		// Runs after the lookups because setVietMode changes addressContainer and nameLabel.
		setVietMode(VIEW_MODE_DEFAULT);
	}

	/**
	 * Sets which fields are shown: 0 - name and address, 1 - invoice buyer's name and address,
	 * 2 - name only.
	 */
	public void setVietMode(int mode) {
		// Any mode other than 2 keeps the address shown; e.g. mode 1 shows the address with the
		// plain name label, mode 0 shows it with the name-and-surname label.
		addressContainer.setVisibility(mode == VIEW_MODE_NAME_ONLY ? GONE : VISIBLE);
		if (mode == VIEW_MODE_INVOICE) {
			setNameLabel(getResources().getString(R.string.ep_str_edit_name));
		} else {
			setNameLabel(getResources().getString(R.string.ep_str_edit_name_and_surname));
		}
	}

	public void setNameLabel(String label) {
		nameLabel.setText(label);
	}

	public void fill(Address address) {
		nameEditText.setText(address.getName());
		streetEditText.setText(address.getAddressStreet());
		buildingNumberEditText.setText(address.getAddressBuildingNumber());
		postalCodeEditText.setText(address.getPostalCode());
		cityEditText.setText(address.getCityName());
		// The baseline is hashed from an Address rebuilt from the fields, the same way isModified
		// builds the value it compares against.
		inputHashCode = getFormData().hashCode();
	}

	public Address getFormData() {
		return new Address(getText(nameEditText), getText(streetEditText), getText(buildingNumberEditText),
				getText(postalCodeEditText), getText(cityEditText));
	}

	public boolean isModified() {
		return inputHashCode != getFormData().hashCode();
	}

	public void clearForm() {
		nameEditText.setText("");
		streetEditText.setText("");
		buildingNumberEditText.setText("");
		postalCodeEditText.setText("");
		cityEditText.setText("");
		// Takes the baseline from the empty fields, as fill does for filled ones.
		inputHashCode = getFormData().hashCode();
	}

	private static String getText(EditText editText) {
		return editText.getText().toString();
	}
}
