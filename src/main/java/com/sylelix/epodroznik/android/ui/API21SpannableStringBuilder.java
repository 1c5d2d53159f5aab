package com.sylelix.epodroznik.android.ui;

import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder z append(text, what, flags), ktory SpannableStringBuilder ma dopiero od API 21.
 */
public class API21SpannableStringBuilder extends SpannableStringBuilder {

	@Override
	public API21SpannableStringBuilder append(CharSequence text, Object what, int flags) {
		int start = length();
		append(text);
		setSpan(what, start, length(), flags);
		return this;
	}
}
