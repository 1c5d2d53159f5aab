package com.sylelix.epodroznik.android.ui.components.watermarks;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.validation.RegexValidationRule;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WatermarkPasswordPicker extends ValidatableForm {

	private EditText passEdit;

	/**
	 * A full key is five groups of four characters from A-Z and 0-9, joined by '-'. For example
	 * "AB12-CD34-EF56-GH78-IJ90". The same pattern is used for the filter and the validation rule.
	 */
	private static final String regex = "([A-Z0-9]{4})\\-([A-Z0-9]{4})\\-([A-Z0-9]{4})\\-([A-Z0-9]{4})\\-([A-Z0-9]{4})";
	/**
	 * A run of at least four key characters plus an optional trailing '-'. The filter reads the
	 * run length (group 1) and whether the dash is present (group 2).
	 */
	private static final String group = "([A-Z0-9]{4,})(\\-?)";
	private static final String charset = "[A-Z0-9\\-]+";

	public EditText getPassEdit() {
		return passEdit;
	}

	public WatermarkPasswordPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WatermarkPasswordPicker(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.component_watermark_pass_picker, this);

		passEdit = (EditText) findViewById(R.id.component_watermark_pass_picker_edit);
		passEdit.setFilters(new InputFilter[] { new KeyInputFilter(regex, group, charset) });
		passEdit.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		attachValidation(R.xml.validation_watermark_key_picker);

		// Added after the XML rules are attached, so it runs in the same validation package as
		// those rules for passEdit.
		RegexValidationRule rule = new RegexValidationRule(regex, getContext().getString(R.string.ep_validation_watermark_code_not_valid_reqex));
		getValidationPackage(passEdit.getId()).getValidationRulesList().add(rule);
	}

	/*
	 * This filter checks the text against the passed regex pattern and adds
	 * the '-' separator where needed. Those cases are considered: - if the
	 * current text already matches the pattern, the input is rejected - else
	 * each group without a trailing '-' is checked: for a group of 4
	 * characters '-' is added after the input, for a group of 5 characters
	 * '-' is added in front of the input. Characters outside the charset are
	 * rejected.
	 */
	public class KeyInputFilter implements InputFilter {

		private Pattern pattern;
		private Pattern group;
		private Pattern charSet;

		public KeyInputFilter(String regex, String group, String charSet) {
			this.pattern = Pattern.compile(regex);
			this.group = Pattern.compile(group);
			this.charSet = Pattern.compile(charSet);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String res = null;

			// avoid empty request, like hiding keyboard and onDoneButtonPressed
			if (end == 0)
				return null;

			String newVal = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()).toString();
			// This is the text only up to the end of the insertion. Groups after the cursor
			// therefore never trigger dash insertion.
			String newVal2 = dest.subSequence(0, dstart).toString() + source.subSequence(start, end);

			Matcher m;
			// Once the field already holds a complete key, any further insertion is dropped.
			// Returning "" rejects the input.
			if (pattern.matcher(dest.toString()).matches()) {
				res = "";
			} else if (!pattern.matcher(newVal).matches()) {
				m = group.matcher(newVal2);

				while (m.find()) {
					// get group for each part of official key, match -?
					if (TextUtils.isEmpty(m.group(2))) {
						int length = m.group(1).length();

						// The group pattern needs at least four characters, so this means exactly
						// four. Typing "D" after "ABC" yields "D-".
						if (length <= 4) // group complete, add '-' after the input
							return source.subSequence(start, end) + "-";
						else if (length == 5) // group too long, add '-' before the input
							return "-" + source.subSequence(start, end);
					}
				}
			}

			// should avoid invalid characters
			if (!charSet.matcher(source.subSequence(start, end)).matches())
				res = "";

			// A null result keeps the insertion as typed.
			return res;
		}

	}

	/**
	 * Returns the text as shown, dashes included.
	 */
	public String getKey() {
		return passEdit.getText().toString();
	}

}
