/*
 * Vertical dialog body that inflates its own layout into itself, then looks up the info text and
 * the check box so callers can set both texts and read whether the box was checked when the dialog
 * closes.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

/**
 * Dialog content with an information and a check box (e.g. "don't show again").
 */
public class QuestionWitchCheckBox extends LinearLayout {

	private TextView infoTextView;
	private CheckBox checkBox;

	public QuestionWitchCheckBox(Context context) {
		super(context);
		setOrientation(VERTICAL);
		initializeLayoutBasics(context);
		// Must run after the inflation above, because the lookups only find the views once the
		// layout's children are attached to this layout.
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_question_with_check_box, this);
	}

	private void retrieveComponenets() {
		infoTextView = (TextView) findViewById(R.id.component_question_with_check_box_info);
		checkBox = (CheckBox) findViewById(R.id.component_question_with_check_box_check_box);
	}

	public void setInfo(String info) {
		infoTextView.setText(info);
	}

	public void setCheckBoxTex(String text) {
		checkBox.setText(text);
	}

	public boolean isCheckBoxChecked() {
		return checkBox.isChecked();
	}
}
