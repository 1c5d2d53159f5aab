/*
 * Declares what a presenter of a default-item selector must do: take the view and adapter, update
 * buttons and texts, report and clear checked positions, and show the default item and whether it
 * is checked.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;

public interface IDefaultItemPresenter<T> {
    public void setView(IDefaultItemSelectorView<T> view);   
    public void setAdapter(ArrayAdapter<T> adapter);
    public void setAddButtonText(String text);
    public void setInfoBarText(String text);
    public void updateButtons();
    public SparseBooleanArray getCheckedItemPositions();
    public void ucheckAllItems();

    public void setDefaultItem(T item);
    public void onDataModelChanged();

    public boolean isDefaultItemChecked();
    public void setDefaultItemChecked(boolean b);
    
}
