/*
 * Connects an AutoCompleteTextView to a form. configure installs the adapter and registers this
 * object as the item click listener. onItemClick then copies the chosen item into the form, runs
 * validation when the form supports it, and closes the dropdown.
 */
package com.sylelix.epodroznik.android.ui.components.suggestionTip;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.sylelix.epodroznik.android.ui.components.forms.IAutocompleteForm;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

public class SuggestionTipController<T> implements AdapterView.OnItemClickListener {
    private ArrayAdapter<T> adapter;
    private IAutocompleteForm<T> form;
    private AutoCompleteTextView indicator;

    public SuggestionTipController() {

    }

    public void configure(final IAutocompleteForm<T> form,
                          final AutoCompleteTextView indicator,
                          final ArrayAdapter<T> adapter) {
        this.adapter = adapter;
        this.form = form;
        this.indicator = indicator;
        indicator.setOnItemClickListener(this);
        indicator.setAdapter(adapter);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view,
                            final int position,
                            final long id) {
        // The position refers to the adapter's current, possibly filtered, item list, so the item
        // is read from the adapter; configure must have run first.
        final T item = adapter.getItem(position);
        form.setAutocompletionResult(item);

        if (form instanceof ValidatableForm) {
            ((ValidatableForm) form).isValid();
        }

        indicator.dismissDropDown();
    }
}
