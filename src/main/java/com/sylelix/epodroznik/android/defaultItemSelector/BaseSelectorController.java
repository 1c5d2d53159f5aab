/*
 * Applies the selector's list changes: edits, removals, additions and default switches go to the
 * ArrayAdapter, while the default is held in a field and pushed to the presenter. getCheckedItems
 * merges the presenter's default checkbox and checked adapter positions into ListItem values,
 * default first, which DefaultItemSelectorView then edits or removes.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items of the selector: the default one (shown by the presenter) and the others
 * (in the adapter), and the checked ones.
 */
public abstract class BaseSelectorController<T> implements IDefaultItemSelectorControler<T> {

    private Context context;
    private ArrayAdapter<T> adapter;
    private DefaultItemSelectorView<T> view;
    private IDefaultItemPresenter<T> presenter;
    private T defaultItem;

    public BaseSelectorController(Context context, ArrayAdapter<T> adapter, DefaultItemSelectorView<T> view, IDefaultItemPresenter<T> presenter) {
        this.context = context;
        this.adapter = adapter;
        this.view = view;
        this.presenter = presenter;
    }

    public Context getContext() {
        return context;
    }

    public ArrayAdapter<T> getAdapter() {
        return adapter;
    }

    public DefaultItemSelectorView<T> getView() {
        return view;
    }

    public IDefaultItemPresenter<T> getPresenter() {
        return presenter;
    }

    @Override
    public void onEditedItemsAction(ListItem<T> oldListItem, T newItem) {
        // Editing the default goes through setDefaultItem so the presenter is updated; other items
        // are swapped in place to keep their order.
        if (oldListItem.isDefault()) {
            setDefaultItem(newItem);
        } else {
            int position = adapter.getPosition(oldListItem.getValue());
            // getPosition gives -1 when the old value is gone, and the new item is then appended;
            // old item at 2 means remove, then insert at 2.
            if (position >= 0) {
                adapter.remove(oldListItem.getValue());
                adapter.insert(newItem, position);
            } else {
                adapter.add(newItem);
            }
        }
    }

    @Override
    public void onDefaultChanged(T newDef) {
        // With default A and a switch to B, B leaves the adapter and A goes in at position 0. The
        // field itself is not updated here; getDefaultItem returns A until setDefaultItem is
        // called.
        adapter.remove(newDef);
        if (defaultItem != null && defaultItem != newDef) {
            adapter.insert(defaultItem, 0);
        }
    }

    @Override
    public List<ListItem<T>> getCheckedItems() {
        List<ListItem<T>> items = new ArrayList<ListItem<T>>();

        if (defaultItem != null && presenter.isDefaultItemChecked()) {
            items.add(new ListItem<T>(defaultItem, true));
        }

        SparseBooleanArray checked = presenter.getCheckedItemPositions();
        if (checked != null) {
            for (int i = 0; i < checked.size(); i++) {
                int position = checked.keyAt(i);
                // Positions past the adapter size are skipped, e.g. position 5 with 4 items left,
                // as are entries whose value is false.
                if (checked.valueAt(i) && position < adapter.getCount()) {
                    items.add(new ListItem<T>(adapter.getItem(position), false));
                }
            }
        }

        return items;
    }

    @Override
    public ListItem<T> getFirstCheckedItem() {
        List<ListItem<T>> items = getCheckedItems();
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public T getDefaultItem() {
        return defaultItem;
    }

    @Override
    public void removeItem(T t) {
        // Identity comparison: only the exact default instance clears the default; an equal but
        // distinct object is removed from the adapter instead.
        if (t == defaultItem) {
            setDefaultItem(null);
        } else {
            adapter.remove(t);
        }
    }

    @Override
    public void addItem(T item) {
        adapter.add(item);
    }

    @Override
    public void setDefaultItem(T defaultItem) {
        this.defaultItem = defaultItem;
        presenter.setDefaultItem(defaultItem);
    }
}
