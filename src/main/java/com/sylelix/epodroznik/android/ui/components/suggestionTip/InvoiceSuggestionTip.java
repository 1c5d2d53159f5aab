/*
 * Hooks invoice autocompletion onto an invoice form's name field by wrapping the given invoices in
 * an adapter and passing it to a SuggestionTipController, which fills the form when an entry is
 * picked.
 */
package com.sylelix.epodroznik.android.ui.components.suggestionTip;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.AutocompleteInvoiceAdapter;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.ui.components.forms.InvoiceForm;

import java.util.List;

public class InvoiceSuggestionTip {
    private SuggestionTipController<Invoice> suggestionController;
    private ArrayAdapter<Invoice> arrayAdapter;

    public InvoiceSuggestionTip() {
        suggestionController = new SuggestionTipController<Invoice>();
    }

    public void fill(final InvoiceForm holderForm, final List<Invoice> invoices) {
        // Unlike the holder variant, the invoice list is passed on unfiltered.
        arrayAdapter = new AutocompleteInvoiceAdapter(holderForm.getContext(), invoices);
        suggestionController.configure(holderForm, (AutoCompleteTextView) holderForm.findViewById(R.id.component_address_form_user_name_edit_text), arrayAdapter);
    }
}
