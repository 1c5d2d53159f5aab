/*
 * A LinearLayout that validates its fields using rules named by an XML resource id. The id comes
 * from the layout attribute or from attachValidation. A ValidatableFormDecorator does the field
 * work. isValid asks it, and on failure shows a FormValidationErrorToast when the form sits in an
 * Activity. Validation can be switched off, and then every check on the whole form passes.
 */
package com.sylelix.epodroznik.android.validation;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.FormValidationErrorToast;

public class ValidatableForm extends LinearLayout {

	public ValidatableForm(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public ValidatableForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidatableForm);
		// Reads the first styleable attribute; a missing value yields 0, which means no validation
		// is attached.
		validationXML = a.getResourceId(0, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the children are inflated, and is skipped in the layout editor preview.
		if(validationXML != 0 && !isInEditMode())
			attachValidation(validationXML);
	}
	
	int validationXML;
	
	public void attachValidation(int validationXML) {
		// Attaching the same id twice is a no-op. A different id builds a new decorator and
		// replaces the old one.
		if(isValidationAttached && this.validationXML == validationXML)
			return;
		this.validationXML = validationXML;
		decorator = new ValidatableFormDecorator(this);
		decorator.attachValidation(validationXML);
		// The toast needs an Activity; with any other context, isValid still returns false but
		// shows nothing.
		if(getContext() instanceof Activity)
			errorToast = new FormValidationErrorToast((Activity) getContext());
		isValidationAttached = true;
	}
	
	private boolean isValidationAttached = false;
	private boolean validationEnabled = true;
	private FormValidationErrorToast errorToast;
	private ValidatableFormDecorator decorator;

	public boolean validateField(EditText editText) {
		return validateField(editText, true);
	}
	
	public boolean validateField(EditText editText, boolean displayErrors) {
		return decorator.validateField(editText, displayErrors);
	}
	
	public boolean isValid() {
		return isValid(true);
	}
	
	public boolean isValid(boolean displayErrors) {
		// A disabled form reports valid without touching the decorator.
		if(!validationEnabled)
			return true;
		// Without an attached decorator the form counts as valid.
		if((decorator != null && !decorator.isValid(displayErrors))) {
			if(errorToast != null)
				errorToast.showToast(this);
			return false;
		}
		return true;
	}
	
	public void disableValidation() {
		this.validationEnabled = false;
	}
	
	public void enableValidation() {
		this.validationEnabled = true;
	}
	/**
	 * Calls to clearFocus on the form itself are ignored.
	 */
	@Override
	public void clearFocus() {
		// do nothing
	}

	public Validator.ValidationPackage getValidationPackage(int key) {
		if(decorator == null)
			return null;
		// Field packages are loaded lazily on first request; null is returned when no validation
		// is attached.
		if(decorator.getValidationPackage(key) == null)
			decorator.loadValidationPackageForField(key);
		return decorator.getValidationPackage(key);
	}
}
