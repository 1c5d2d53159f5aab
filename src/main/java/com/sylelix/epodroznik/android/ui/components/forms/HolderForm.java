/*
 * Edits a Holder through a composed address sub-form plus phone, email and document-picker views,
 * keeping one Holder instance in step with the inputs. Text watchers and the picker listener write
 * into that instance as the user types, while getFormData pulls the address fields in on demand
 * and returns a new Holder built from it. fill records a hash of the filled data so isModified can
 * compare it with the live instance, and setAutocompletionResult reuses fill but keeps the earlier
 * hash. Phone rules are added in code on top of the XML ones.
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
import com.sylelix.epodroznik.android.ui.SimpleTextWatcher;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.RegexValidationRule;
import com.sylelix.epodroznik.android.validation.RequiedValidationRule;
import com.sylelix.epodroznik.android.validation.ValidatableForm;
import com.sylelix.epodroznik.android.validation.Validator;

/**
 * Creditor form, uses AddressForm + some new fields.
 * 
 */
public class HolderForm extends ValidatableForm implements IForm<Holder>, IAutocompleteForm<Holder>{

	private AddressForm addressForm;

	private LabeledEditText phoneTextView;

	private LabeledEditText emailTextView;

	private DocumentNumberPicker docNumberPicker;

	private Holder data = new Holder();
	
	//hash of forms data at the moment of filling
	private int inputHashCode;
	
	public HolderForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation must come before retrieveComponenets, whose findViewById lookups only find
		// children once the layout exists; validation is attached next so the phone rules below go
		// into the package created for the phone view.
		initializeLayoutBasics(context);
		retrieveComponenets();

		attachValidation(R.xml.validation_form_holder);
		// The required rule is added before the format rule, so the phone list holds them in that
		// order; calling either add method again appends a duplicate.
		addContactPhoneRequireValidation();
		addContactPhoneFormatValidation();
	}
	
	private void retrieveComponenets() {
		addressForm = (AddressForm) findViewById(R.id.component_content_creditor_address);
		addressForm.setVietMode(2);
		addressForm.setNameLabel(getResources().getString(R.string.ep_str_edit_name_and_surname));


		phoneTextView = (LabeledEditText) findViewById(R.id.component_content_creditor_phone);
		// Each change of the phone text is written straight into data, which is how isModified
		// sees edits without reading the views.
		phoneTextView.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				data.setPhone(s.toString());
			}
		});

		emailTextView = (LabeledEditText) findViewById(R.id.component_content_creditor_email);
		emailTextView.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				data.setEmail(s.toString());
			}
		});

		docNumberPicker = (DocumentNumberPicker) findViewById(R.id.component_content_creditor_document);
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
		inflater.inflate(R.layout.component_form_holder, this);
	}
	
	@Override
	public void fill(Holder data) {
		this.data.fill(data);
		inputHashCode = this.data.hashCode();
		// City is passed as an empty string rather than taken from the holder.
		Address address = new Address(this.data.getForename(), this.data.getSurname(), this.data.getStreet(), this.data.getBuildingNumber(), this.data.getPostalCode(), "");
		addressForm.fill(address);

		phoneTextView.getEditText().setText(this.data.getContactPhone());
		emailTextView.getEditText().setText(this.data.getEmail());

		// For a NAME document type the picker is left untouched, so it keeps whatever type and
		// number it showed before.
		if(!EPTiDocType.NAME.equals(this.data.getDocType())) {
			docNumberPicker.setDocumentType(this.data.getDocType());
			docNumberPicker.setDocumentNumber(this.data.getIdentifyingDocValue());
		}
	}


	@Override
	public Holder getFormData() {
		Address adr = addressForm.getFormData();
		data.setForename(adr.getForename());
		data.setSurname(adr.getSurname());
		data.setStreet(adr.getAddressStreet());
		data.setBuildingNumber(adr.getAddressBuildingNumber());
		// The sending address always mirrors the email, and the sending type is fixed to EMAIL
		// whatever was filled before.
		data.setDefaultSendingAddress(data.getEmail());
		data.setDefaultSendingType(EPTiSendingType.EMAIL);
		// A hidden picker means identification by name: the type becomes NAME and the document
		// value null, so after hideDocType a previously filled document number is dropped from the
		// result.
		if(docNumberPicker.getVisibility() == VISIBLE) {
			data.setDocType(docNumberPicker.getDocumentType());
			data.setIdentifyingDocValue(docNumberPicker.getDocumentNumber());
		} else {
			data.setDocType(EPTiDocType.NAME);
			data.setIdentifyingDocValue(null);
		}
		return new Holder(data);
	}

	@Override
	public boolean isModified() {
		// Address edits are tracked by the sub-form itself; the hash check covers phone, email and
		// document fields written by the listeners, plus anything getFormData has already written
		// into data.
		return (addressForm.isModified() || data.hashCode() != inputHashCode);
	}

	/**
	 * Clears all fields
	 */
	public void clearForm() {
		addressForm.clearForm();
		phoneTextView.getEditText().setText("");
		emailTextView.getEditText().setText("");
		docNumberPicker.setDocumentNumber("");
	}

	@Override
	public void setAutocompletionResult(Holder item) {
		// Putting the previous hash back after fill makes autocompleted values count as edits:
		// with hash 17 saved, fill sets the hash to that of the item, then 17 is restored and
		// isModified compares data against it.
		int tmp = inputHashCode;
		fill(item);
		inputHashCode = tmp;
	}
	

	/**
	 * Hides document spinner and it's label
	 */
	public HolderForm hideDocType() {
		docNumberPicker.setVisibility(GONE);
		return this;
	}
	
	/**
	 * Shows document spinner and it's label
	 */
	public HolderForm showDocType() {
		docNumberPicker.setVisibility(VISIBLE);
		return this;
	}
	
	/**
	 * Turns off chosen document number validation
	 */
	public HolderForm disableDocTypeValidation() {
		docNumberPicker.disableValidation();
		return this;
	}
	
	/**
	 * Turns on chosen document number validation
	 */
	public HolderForm enableDocTypeValidation() {
		docNumberPicker.enableValidation();
		return this;
	}
	
	
	/**
	 * Sets if field is mandatory.
	 * @param isRequired if true field will be mandatory, optional otherwise
	 */
	public HolderForm setDocTypeRequired(boolean isRequired) {
		docNumberPicker.setRequired(isRequired);
		return this;
	}
	
	/**
	 * Removes all contact phone validation rules in holder form.
	 */
	public HolderForm disableContactPhoneValidation() {
		// Empties the rule list rather than disabling the package, so the required and format
		// rules must be re-added through the add methods; a package must exist for the phone view
		// id.
		getValidationPackage(phoneTextView.getId()).getValidationRulesList().clear();
		return this;
	}
	
	public HolderForm addContactPhoneFormatValidation() {
		// Accepts exactly nine digits, or a plus sign followed by 11 or 12 digits: 123456789 and
		// +123456789012 pass, 12345678 and +1234567890 fail.
		RegexValidationRule rule = new RegexValidationRule("^((\\d{9})|(\\+\\d{11,12}))$",
						getContext().getString(R.string.ep_validation_phone_not_valid));
		getValidationPackage(phoneTextView.getId()).getValidationRulesList().add(rule);
		return this;
	}
	
	public HolderForm addContactPhoneRequireValidation() {
		RequiedValidationRule rule = new RequiedValidationRule(getContext().getString(R.string.ep_val_field_requied));
		getValidationPackage(phoneTextView.getId()).getValidationRulesList().add(rule);
		return this;
	}
	
	/**
	 * Shows the contact phone form or hides it
	 */
	public HolderForm setContactPhoneVisibilty(boolean isVisible) {
		phoneTextView.setVisibility(isVisible ? VISIBLE : GONE);
		return this;
	}
	
	/**
	 * Checks document number validation
	 */
	public boolean isDocValid(boolean updateUI) {
		return docNumberPicker.isValid(updateUI);
	}
	
	
	public HolderForm hideEmail() {
		emailTextView.setVisibility(GONE);
		return this;
	}
	
	public HolderForm showEmail() {
		emailTextView.setVisibility(VISIBLE);
		return this;
	}
	
	public HolderForm disableEmailValidation() {
		Validator.ValidationPackage validationPackage = getValidationPackage(emailTextView.getId());
		// Unlike the phone methods, a missing package for the email view is tolerated and nothing
		// happens; the rules stay in place and are only switched off.
		if (validationPackage != null)
			validationPackage.setEnabled(false);
		
		return this;
	}
	
	public HolderForm enableEmailValidation() {
		Validator.ValidationPackage validationPackage = getValidationPackage(emailTextView.getId());
		if (validationPackage != null)
			validationPackage.setEnabled(true);
		
		return this;
	}
}
