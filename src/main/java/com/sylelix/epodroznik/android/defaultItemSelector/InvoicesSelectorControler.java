/*
 * Manages invoices in a default-item selector by calling the data store directly, with no
 * web-service step. The constructor fills the list from the store, then links presenter, view and
 * controller to each other.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

import android.content.Context;

import com.sylelix.epodroznik.android.adapters.InvoiceAdapter;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;

import java.util.List;

public class InvoicesSelectorControler extends BaseSelectorController<Invoice> {

    private IEPDataStore store; 
    
    public InvoicesSelectorControler(Context context, IEPDataStore store, IDefaultItemPresenter<Invoice> presenter) {
        super(context, new InvoiceAdapter(context), new InvoicesView(context,presenter),presenter);
        this.store = store;
        fillItems();
        presenter.setView(getView());
        presenter.setAdapter(getAdapter());
        getView().setControler(this);
    }

    @Override
    public void onRemoveItemsAction(List<ListItem<Invoice>> items) {
        // Removes each selected item's invoice from the store one at a time. The list is not
        // refilled here.
        for(ListItem<Invoice> i : items){
            store.removeInvoice(i.getValue());
        }
    }

    @Override
    public void onAddItemAction(Invoice item) {
        store.addInvoice(item);
        
        
    }

    @Override
    public void onEditedItemsAction(ListItem<Invoice> oldListItem, Invoice newInvoice) {
        super.onEditedItemsAction(oldListItem, newInvoice);
        
        // An edit is stored as removing the old invoice and then adding the new one.
        store.removeInvoice(oldListItem.getValue());    
        store.addInvoice(newInvoice);
        
    }
    
    @Override
    public void onDefaultChanged(Invoice newDef) {
        
        super.onDefaultChanged(newDef);
        
        // The store records the new default first, then the selector's own default is set to the
        // same invoice.
        store.setDefaultInvoice(newDef);
        
        setDefaultItem(newDef);

    }


    /**
     * Unlike the holder controller, this does not clear the adapter first. It also skips invoices
     * by their own isDefault flag rather than by reference to the store's default.
     */
    protected void fillItems() {
        
        if(store.getDefaulInvoice()!=null){
            setDefaultItem(store.getDefaulInvoice());
        }

        for(Invoice i : store.getInvoicesList()){
            if(!i.isDefault()){
                addItem(i);
            }
        }
        
        getPresenter().onDataModelChanged();
    }


}
