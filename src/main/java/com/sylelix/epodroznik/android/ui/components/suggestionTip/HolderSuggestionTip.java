/*
 * Hooks holder autocompletion onto a holder form's name field. fill drops incomplete holders,
 * wraps the rest in an adapter and hands it to a SuggestionTipController, which writes the picked
 * holder back into the form.
 */
package com.sylelix.epodroznik.android.ui.components.suggestionTip;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.AutocompleteHolderAdapter;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.ui.components.forms.HolderForm;

import java.util.Iterator;
import java.util.List;

public class HolderSuggestionTip {
    private SuggestionTipController<Holder> suggestionController;
    private ArrayAdapter<Holder> arrayAdapter;

    public HolderSuggestionTip() {
        suggestionController = new SuggestionTipController<Holder>();
    }

    public void fill(final HolderForm holderForm, final List<Holder> holders) {
        // Removes holders with missing data from the caller's own list, so that list must be
        // modifiable and the caller sees it shortened.
        final Iterator<Holder> iterator = holders.iterator();

        while (iterator.hasNext()) {
            final Holder holder = iterator.next();

            if (holder.isMissingData()) {
                iterator.remove();
            }
        }

        arrayAdapter = new AutocompleteHolderAdapter(holderForm.getContext(), holders);
        suggestionController.configure(holderForm, (AutoCompleteTextView) holderForm.findViewById(R.id.component_address_form_user_name_edit_text), arrayAdapter);
    }
}
