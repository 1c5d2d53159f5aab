/*
 * Password-change form with current and new password fields; besides the XML rules it adds a rule
 * that accepts the current password only when it equals the password stored for the logged-in
 * user.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.IValidationRule;
import com.sylelix.epodroznik.android.validation.ValidatableForm;
import com.sylelix.epodroznik.android.validation.ValidationRuleCreationException;

import java.util.Map;

public class PasswordForm extends ValidatableForm {
	private LabeledEditText userPassword; // old password
	private LabeledEditText newPasswordEditText; // new password
	
	public PasswordForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context, R.layout.component_form_password, this);
		retrieveComponenets();
		
		if (!isInEditMode())
			attachValidation(R.xml.validation_form_password_change);
		
		// This rule is appended after the XML rules of the current password field and built in
		// code because it compares against the user held in the application data store.
		getValidationPackage(userPassword.getId()).getValidationRulesList().add(new IValidationRule() {			
			@Override
			public void setParams(Map<String, Object> params) throws ValidationRuleCreationException { }
			
			@Override
			public boolean validate(Object obj) {
				// equals is called on obj, so obj must be non-null; a match needs equality with
				// the stored password.
				return obj.equals(EPApplication.getDataStore().getUser().getUserInfo()
						.getPassword());
			}
			
			@Override
			public String getErrorMessage() {
				return getContext().getString(R.string.ep_validate_password_wrong);
			}
		});
	}
	
	private void retrieveComponenets() {
		userPassword = (LabeledEditText) findViewById(R.id.component_form_password_data_current_password_edit);
		newPasswordEditText = (LabeledEditText) findViewById(R.id.component_form_password_data_new_password_edit);
	}

	
	// @return Returns old password form user input. 
	public String getPassword() {
		return userPassword.getEditText().getText().toString();
	}
	
	// @return Returns new password form user input.
	public String getNewPassword() {
		return newPasswordEditText.getEditText().getText().toString();
	}
	
}
