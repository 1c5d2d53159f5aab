/*
 * Supplies the holder-specific parts of the default-item selector view: the edit form and the
 * dialog texts for each request code. The presenter is attached in the constructor, right after
 * the base view is built.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

import android.content.Context;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.ui.components.forms.HolderForm;
import com.sylelix.epodroznik.android.ui.components.forms.IForm;

public class HolderSelectorView extends DefaultItemSelectorView<Holder> {

    public HolderSelectorView(Context context,IDefaultItemPresenter<Holder> presenter) {
        super(context); 
        setPresenter(presenter);
    }
    
    @Override
    protected IForm<Holder> createForm() {
        // The form is built with null as its second argument. It is bound to the holder validation
        // rules from the XML resource before being returned.
        HolderForm form = new HolderForm(getContext(),null);
        form.attachValidation(R.xml.validation_form_holder);
        return form;
    }

    @Override
    protected void prepareText(int requestCode) {
        // Codes 1 to 4 all set the holders dialog title. Code 1 also sets the confirmation text,
        // and code 2 sets the default-item info and question. Any other code leaves the dialog
        // unchanged.
        switch (requestCode) {
            case 3:
                getDialog().setTitle(R.string.ep_str_holders_dialog_title);
                break;
                
            case 4:
                getDialog().setTitle(R.string.ep_str_holders_dialog_title);
                break;
                
            case 1:
                getDialog().setTitle(R.string.ep_str_holders_dialog_title); 
                getConfrimationTextView().setText(R.string.ep_str_dialog_holder_delete_selected_question);
                break;  
                
            case 2:
                getDialog().setTitle(R.string.ep_str_holders_dialog_title); 
                getDefItemConfrimationQuestion().setInfo(R.string.ep_str_dialog_holder_delete_default_selected_info);
                getDefItemConfrimationQuestion().setQuestion(R.string.ep_str_dialog_delete_default_selected_question);
                break;
                
            default:
                // Do nothing
                break;
        }
    }

    

}
