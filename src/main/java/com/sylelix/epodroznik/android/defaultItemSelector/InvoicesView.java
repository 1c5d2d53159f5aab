/*
 * Supplies the invoice-specific parts of the default-item selector view: the edit form and the
 * dialog texts for each request code. The presenter is attached in the constructor, right after
 * the base view is built.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

import android.content.Context;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.ui.components.forms.IForm;
import com.sylelix.epodroznik.android.ui.components.forms.InvoiceForm;

public class InvoicesView extends DefaultItemSelectorView<Invoice> {

    public InvoicesView(Context context, IDefaultItemPresenter<Invoice> presenter) {
        super(context);
        setPresenter(presenter);
    }

    
    @Override
    protected IForm<Invoice> createForm() {
        // The invoice form is built with null as its second argument. Unlike the holder form, no
        // validation rules are attached to it here.
        IForm<Invoice> form = new InvoiceForm(getContext(), null);
        return form;
    }

    
   

    @Override
    protected void prepareText(int requestCode) {
        // Codes 1 to 4 all set the invoice title. Code 1 adds the delete-selected question text.
        // Code 2 sets the invoice default-item info and the shared delete-default question. Any
        // other code changes nothing.
        switch (requestCode) {
            case 3:
                getDialog().setTitle(R.string.ep_str_invoice_title);
                break;
                
            case 4:
                getDialog().setTitle(R.string.ep_str_invoice_title);
                break;
                
            case 1:
                getDialog().setTitle(R.string.ep_str_invoice_title); 
                getConfrimationTextView().setText(R.string.ep_str_dialog_invoice_delete_selected_question);
                break;  
                
            case 2:
                getDialog().setTitle(R.string.ep_str_invoice_title); 
                getDefItemConfrimationQuestion().setInfo(R.string.ep_str_dialog_invoice_delete_default_selected_info);
                getDefItemConfrimationQuestion().setQuestion(R.string.ep_str_dialog_delete_default_selected_question);
                break;
                
            default:
                // Do nothing
                break;
        }
    }

    

}
