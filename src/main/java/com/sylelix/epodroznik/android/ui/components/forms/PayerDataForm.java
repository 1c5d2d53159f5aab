/*
 * Edits a Payer through an address sub-form, an email view and a document picker, keeping one
 * Payer instance that listeners update as the user types. getFormData adds the address fields and
 * a fixed EMAIL sending type, then returns a new Payer built from that instance. fill records a
 * hash for isModified, and fillEqualData copies holder values into the views without resetting it.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Address;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.EPTiSendingType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.ui.SimpleTextWatcher;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

public class PayerDataForm extends ValidatableForm implements IForm<Payer> {

	private LabeledEditText emailTextView;

	private AddressForm addressForm;

	private DocumentNumberPicker docNumberPicker;

	/**
	 * Shared by the listeners, fill and getFormData; fill copies values into it rather than
	 * replacing it.
	 */
	private Payer data = new Payer();
	
	//hash of forms data at the moment of filling
	private int inputHashCode;
	
	private void retrieveComponenets() {
		emailTextView = (LabeledEditText) findViewById(R.id.component_form_payer_email);
		emailTextView.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				data.setEmail(s.toString());
			}
		});

		addressForm = (AddressForm) findViewById(R.id.component_form_payer_address);
		addressForm.setNameLabel(getResources().getString(R.string.ep_str_edit_name_and_surname));


		docNumberPicker = (DocumentNumberPicker) findViewById(R.id.component_form_payer_id_document_picker);
		docNumberPicker.addOnDocumentTypeChanged(new DocumentNumberPicker.OnDocumentChanged() {
			
			@Override
			public void onDocumentChanged(EPTiDocType docType, String doc) {
				data.setDocType(docType);
				data.setIdentifyingDocValue(doc);
			}
		});
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_form_payer_data, this);
	}

	/**
	 * Unlike the constructor with attributes, this one attaches no validation rules.
	 */
	public PayerDataForm(Context context) {
		super(context);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	public PayerDataForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
		retrieveComponenets();
		attachValidation(R.xml.validation_form_payer_data);
	}

	/**
	 * @return Returns filled data in form.
	 */
	@Override
	public Payer getFormData() {
		Address adr = addressForm.getFormData();
		data.setForename(adr.getForename());
		data.setSurname(adr.getSurname());
		data.setStreet(adr.getAddressStreet());
		data.setBuildingNumber(adr.getAddressBuildingNumber());
		data.setPostalCode(adr.getPostalCode());
		data.setCityName(adr.getCityName());
		// Unlike the holder form, no default sending address is set here, and document fields come
		// only from the picker listener or fill.
		data.setDefaultSendingType(EPTiSendingType.EMAIL);
		return new Payer(data);
	}
	
	/**
	 * Sets document field visibility.
	 * @param val If false document field will be hidden.
	 */
	public void setDocumentPickerVisiblity(boolean val){
		// Only hides the picker; the document type and number already in data stay and still reach
		// getFormData.
		docNumberPicker.setVisibility(val?VISIBLE:GONE);
	}

	@Override
	public void fill(Payer data) {
		this.data.fill(data);
		inputHashCode = this.data.hashCode();
		Address a = new Address(this.data.getForename(), this.data.getSurname(), this.data.getStreet(), this.data.getBuildingNumber(), this.data.getPostalCode(), this.data.getCityName());
		addressForm.fill(a);

		emailTextView.getEditText().setText(this.data.getEmail());
		// A NAME document type leaves the picker as it was.
		if(!EPTiDocType.NAME.equals(this.data.getDocType())) {
			docNumberPicker.setDocumentType(this.data.getDocType());
			docNumberPicker.setDocumentNumber(this.data.getIdentifyingDocValue());
		}
	}

	@Override
	public boolean isModified() {
		// Address edits come from the sub-form's own check; email and document edits reach data
		// through the listeners and change its hash.
		return addressForm.isModified() || inputHashCode != this.data.hashCode();
	}

	/**
	 * Clears address fields
	 */
	public void clearForm() {
		// The email and the document picker keep their values.
		addressForm.clearForm();
	}
	
	/**
	 * Fill data from holder
	 */
	public void fillEqualData(Holder data) {
		// City is passed as an empty string; setting the email text fires the watcher, so data's
		// email changes while inputHashCode stays, and isModified turns true when the new email
		// differs.
		Address a = new Address(data.getForename(), data.getSurname(), data.getStreet(), data.getBuildingNumber(), data.getPostalCode(), "");
		addressForm.fill(a);
		emailTextView.getEditText().setText(data.getEmail());
		
		if(!EPTiDocType.NAME.equals(data.getDocType())) {
			docNumberPicker.setDocumentType(data.getDocType());
			docNumberPicker.setDocumentNumber(data.getIdentifyingDocValue());
		}
	}
}
