/*
 * Login form with a login and a password field, read and written as plain strings, with XML
 * validation attached except when drawn in the layout editor.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

public class LoginForm extends ValidatableForm {

	private LabeledEditText userLogin;
	private LabeledEditText userPassword;

	public LoginForm(Context context) {
		super(context);
		inflate(context, R.layout.component_form_login, this);
		retrieveComponenets();
		// isInEditMode is true in layout previews, where the validation resources are skipped;
		// both constructors run the same steps.
		if (!isInEditMode())
			attachValidation(R.xml.validation_form_login);
	}

	public LoginForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.component_form_login, this);
		retrieveComponenets();
		if (!isInEditMode())
			attachValidation(R.xml.validation_form_login);
	}

	private void retrieveComponenets() {
		userLogin = (LabeledEditText) findViewById(R.id.component_login_form_login);
		userPassword = (LabeledEditText) findViewById(R.id.component_login_form_login_password);
	}

	public String getLogin() {
		return userLogin.getEditText().getText().toString();
	}

	public String getPassword() {
		return userPassword.getEditText().getText().toString();
	}

	public void setLogin(String login) {
		userLogin.getEditText().setText(login);
	}

	public void setPassword(String password) {
		userPassword.getEditText().setText(password);
	}

	public void requestPasswordFieldFocus() {
		userPassword.getEditText().requestFocus();
	}

	/**
	 * Exposes the labeled views themselves for callers that need more than their text.
	 */
	public LabeledEditText getUserLogin() {
		return userLogin;
	}

	public LabeledEditText getUserPassword() {
		return userPassword;
	}

}
