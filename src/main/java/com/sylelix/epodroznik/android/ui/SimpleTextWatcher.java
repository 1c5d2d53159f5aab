/*
 * Gives every TextWatcher callback an empty body, so a subclass overrides only the callbacks it
 * needs and the others do nothing.
 */
package com.sylelix.epodroznik.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher z pustymi metodami: wystarczy nadpisac potrzebne.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
