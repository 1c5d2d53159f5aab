/*
 * Single phone-number field wrapped as a validatable form, with rules from XML and a plain string
 * getter and setter.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

public class PhoneForm extends ValidatableForm {

	private LabeledEditText phoneLabelEditText;

	public PhoneForm(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflate first so the lookup finds the child view, then attach the XML rules.
		initializeLayoutBasics(context);
		retrieveComponenets();
		attachValidation(R.xml.validation_form_phone);
	}

	private void retrieveComponenets() {
		phoneLabelEditText = (LabeledEditText) findViewById(R.id.component_form_phone_text);
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_form_phone, this);
	}

	public void setPhone(String phone) {
		phoneLabelEditText.getEditText().setText(phone);
	}

	/**
	 * Returns the text as typed; no format check happens here, only through the attached
	 * validation.
	 */
	public String getPhone() {
		return phoneLabelEditText.getEditText().getText().toString();
	}
}
