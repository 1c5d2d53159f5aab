/*
 * Edits an Invoice through a composed address sub-form plus email and NIP views, with no model
 * instance kept: fill pushes values into the views and getFormData builds a fresh Invoice from
 * them on each call. isModified compares the hash of the filled Invoice with the hash of a freshly
 * built one, and autocompletion and fillEqualData change the views without touching that hash, so
 * their values count as edits. The customer type decides whether the NIP field is shown and
 * validated.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Address;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.ui.components.forms.paymentView.EInvoiceCustomerType;
import com.sylelix.epodroznik.android.validation.ValidatableForm;
import com.sylelix.epodroznik.android.validation.Validator;

public class InvoiceForm extends ValidatableForm implements IForm<Invoice>, IAutocompleteForm<Invoice> {

	private AddressForm addressForm;
	
	private LabeledEditText emailTextView;
	
	private LabeledEditText nipTextView;
	
	//hash of forms data at the moment of filling
	private int inputHashCode;
	
	public InvoiceForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
	}
	
	/**
	 * Used when the form is created in code, so it sets width to match the parent and height to
	 * wrap content itself.
	 */
	public InvoiceForm(Context context) {
		super(context);
		initializeLayoutBasics(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
	}
	
	private void retrieveComponenets() {
		addressForm = (AddressForm) findViewById(R.id.component_invoice_address);
		addressForm.setVietMode(1);
		
		emailTextView = (LabeledEditText) findViewById(R.id.component_invoice_email);
		
		nipTextView = (LabeledEditText) findViewById(R.id.component_invoice_NIP);
	}
	
	/**
	 * Both constructors go through here: inflate, look up the child views, then attach the XML
	 * rules, in that order because the lookups need the inflated layout.
	 */
	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_form_invoice, this);
		retrieveComponenets();
		attachValidation(R.xml.validation_form_invoice);
	}


	
	@Override
	public Invoice getFormData() {
		Address addressFormData = addressForm.getFormData();
		Invoice data = new Invoice();
		data.setEmail(emailTextView.getEditText().getText().toString());
		// When the NIP view is disabled, nip stays unset on the returned Invoice.
		if (nipTextView.isEnabled()) {
			data.setNip(nipTextView.getEditText().getText().toString());
		} 
		
		data.setAddressStreet(addressFormData.getAddressStreet());
		data.setBuildingNumber(addressFormData.getAddressBuildingNumber());
		data.setCityName(addressFormData.getCityName());
		data.setName(addressFormData.getName());
		data.setPostalCode(addressFormData.getPostalCode());
		return data;
	}
	

	@Override
	public void fill(Invoice data) {
		// The hash is taken from the argument itself, before anything is written to the views.
		inputHashCode = data.hashCode();
		emailTextView.getEditText().setText(data.getEmail());
		
		nipTextView.getEditText().setText(data.getNip());
		// Uses the five-argument Address constructor with a single name, whereas fillEqualData
		// passes forename and surname separately.
		Address address = new Address(data.getName(), data.getAddressStreet(), data.getBuildingNumber(), data.getPostalCode(), data.getCityName());
		addressForm.fill(address);
	}

	// for private customers hides the NIP field and disables its validation
	public void setCustomerType(EInvoiceCustomerType customerType) {
		// Any type other than PRIVATE, including null, takes the else branch with the plain name
		// label.
		if (customerType == EInvoiceCustomerType.PRIVATE) {
			nipTextView.setVisibility(GONE);
			disableNipValidation();
			addressForm.setNameLabel(getResources().getString(R.string.ep_str_edit_name_and_surname));
			
		} else {
			nipTextView.setVisibility(VISIBLE);
			enableNipValidation();
			addressForm.setNameLabel(getResources().getString(R.string.ep_str_edit_name));
		}
	}
	
	/**
	 * Copies payer data into address and email without changing inputHashCode, so isModified
	 * reports true when these differ from the filled values; the NIP field is left as it is.
	 */
	public void fillEqualData(Payer data) {
		Address address = new Address(data.getForename(), data.getSurname(), data.getStreet(), data.getBuildingNumber(), data.getPostalCode(), data.getCityName());
		addressForm.fill(address);
		emailTextView.getEditText().setText(data.getEmail());
		
	}
	
	public void fillEqualData(Holder data) {
		// The holder variant passes an empty city.
		Address address = new Address(data.getForename(), data.getSurname(), data.getStreet(), data.getBuildingNumber(), data.getPostalCode(), "");
		addressForm.fill(address);
		emailTextView.getEditText().setText(data.getEmail());
	}
	
	@Override
	public boolean isModified() {
		// Builds a new Invoice on every call just to hash it, so the result relies on
		// Invoice.hashCode covering the fields fill was given.
		return addressForm.isModified() || inputHashCode != getFormData().hashCode();
	}

	@Override
	public void clearForm() {
		addressForm.clearForm();
		emailTextView.getEditText().setText("");
		nipTextView.getEditText().setText("");
	}

	@Override
	public void setAutocompletionResult(Invoice item) {
		int tmp = inputHashCode;
		fill(item);
		inputHashCode = tmp;
	}
	

	public void disableNipEdit() {
		nipTextView.getEditText().setEnabled(false);
		disableNipValidation();
	}
	
	
	public void enableNipEdit() {
		nipTextView.getEditText().setEnabled(true);
		enableNipValidation();
	}
	
	public void disableNipValidation() {
		// Clears any error already shown on the edit text before the package is switched off; a
		// missing package is skipped.
		nipTextView.getEditText().setError(null);
		Validator.ValidationPackage validationPackage = getValidationPackage(nipTextView.getId());
		if (validationPackage != null)
			validationPackage.setEnabled(false);
	}
	
	private void enableNipValidation() {
		Validator.ValidationPackage validationPackage = getValidationPackage(nipTextView.getId());
		if (validationPackage != null)
			validationPackage.setEnabled(true);
	}
	
}
