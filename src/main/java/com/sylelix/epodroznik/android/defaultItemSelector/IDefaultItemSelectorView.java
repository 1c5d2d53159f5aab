/*
 * Declares the view side of a default-item selector: it is given a controller and a presenter, and
 * it receives button clicks and default changes.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

public interface IDefaultItemSelectorView<T> {
    public void setControler(IDefaultItemSelectorControler<T> co);

    public void onAddButtonClicked();

    public void onEditButtonClicked();

    public void onDeleteButtonClicked();

    public void onDefaultChanged(T newDef);
    
    public void setPresenter(IDefaultItemPresenter<T> presenter);
    
}
