/*
 * Declares the controller side of a default-item selector: callbacks for add, edit, remove and
 * default-change actions, plus access to the checked items and the default item.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

import java.util.List;

public interface IDefaultItemSelectorControler<T> {
    public void onRemoveItemsAction(List<ListItem<T>> items);

    public void onAddItemAction(T t);

    public void onEditedItemsAction(ListItem<T> oldTrip, T newTrip);

    public void onDefaultChanged(T newdef);

    public List<ListItem<T>> getCheckedItems();
    
    public ListItem<T> getFirstCheckedItem();

    public T getDefaultItem();
    
    public void removeItem(T t);

    void addItem(T item);

    void setDefaultItem(T defaultItem);
    
}
