package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

/**
 * EditText with a label above it. The inner EditText carries the id of this view, so the validation
 * of forms (which keys fields on the ids of LabeledEditText and validates their EditTexts) finds it.
 */
public class LabeledEditText extends LinearLayout {

	private TextView labelTextView;
	private EditText editText;

	public LabeledEditText(Context context) {
		this(context, null);
	}

	public LabeledEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		initializeLayoutBasics(context);
		retrieveComponenets();
		// the EditText saves the state under the shared id
		setSaveEnabled(false);
		editText.setId(getId());
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_labeled_edit_text, this);
	}

	private void retrieveComponenets() {
		labelTextView = (TextView) findViewById(R.id.component_labeled_edit_text_label);
		editText = (EditText) findViewById(R.id.component_labeled_edit_text_edit);
	}

	@Override
	public void setId(int id) {
		super.setId(id);
		if (editText != null) {
			editText.setId(id);
		}
	}

	public EditText getEditText() {
		return editText;
	}

	public String getLabelText() {
		return labelTextView.getText().toString();
	}

	public void setLabelText(CharSequence label) {
		labelTextView.setText(label);
		labelTextView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	public void setIsPassword(boolean isPassword) {
		int variation = isPassword ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL;
		editText.setInputType(InputType.TYPE_CLASS_TEXT | variation);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
	}
}
