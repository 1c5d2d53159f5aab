/*
 * A registration-style form view that inflates its own layout and binds four labelled text fields
 * for login, password, repeated password and phone. The constructor inflates the layout first and
 * only then looks the fields up, so the lookups find the inflated children. getUserData reads the
 * current texts into a UserData, and setUserData writes one back into the same four fields.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.UserData;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

public class UserDataForm extends ValidatableForm {

    private LabeledEditText loginLabeledEdit;
    private LabeledEditText passwdLabelEdit;
    private LabeledEditText repeatedPasswdLabelEdit;
    private LabeledEditText phoneLabelEditText;


    public UserDataForm(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before retrieveComponenets, since findViewById only finds children
        // once the layout has been added to this view.
        initializeLayoutBasics(context);
        retrieveComponenets();
    }


    /**
     * Returns the inner EditText rather than the labelled wrapper, so callers can read it or set
     * focus and errors on it directly.
     */
    public EditText getLoginEditText() {
        return loginLabeledEdit.getEditText();
    }

    private void initializeLayoutBasics(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout's views as children of the form.
        inflater.inflate(R.layout.component_form_user_data, this);
    }

    private void retrieveComponenets() {
        loginLabeledEdit = (LabeledEditText) findViewById(R.id.component_user_data_from_login);

        passwdLabelEdit = (LabeledEditText) findViewById(R.id.component_user_data_from_password);
        // Both password fields are masked, and the repeated one is kept as a separate field so the
        // two entries can be compared elsewhere.
        passwdLabelEdit.setIsPassword(true);

        repeatedPasswdLabelEdit = (LabeledEditText) findViewById(R.id.component_user_data_from_repeat);
        repeatedPasswdLabelEdit.setIsPassword(true);

        phoneLabelEditText = (LabeledEditText) findViewById(R.id.component_user_data_from_phone);
    }

    public UserData getUserData() {
        // Arguments follow the UserData constructor order: login, password, repeated password,
        // phone. Empty fields yield empty strings, not null.
        return new UserData(loginLabeledEdit.getEditText().getText().toString(),
                passwdLabelEdit.getEditText().getText().toString(),
                repeatedPasswdLabelEdit.getEditText().getText().toString(),
                phoneLabelEditText.getEditText().getText().toString());
    }


    /**
     * Overwrites all four fields from the given object, including both password fields, so a call
     * fully replaces what the user typed.
     */
    public void setUserData(final UserData userData) {
        loginLabeledEdit.getEditText().setText(userData.getLogin());
        passwdLabelEdit.getEditText().setText(userData.getPassword());
        repeatedPasswdLabelEdit.getEditText().setText(userData.getRepeatedPassword());
        phoneLabelEditText.getEditText().setText(userData.getPhone());
    }
}
