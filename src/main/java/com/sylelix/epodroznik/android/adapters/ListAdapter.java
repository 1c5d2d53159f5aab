/*
 * Array-backed adapter that reads items from a current list, which subclasses can swap for a
 * subset and which can later be reset to the original. Add and remove write to both lists when
 * they differ.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.LinkedList;
import java.util.List;

public class ListAdapter<T> extends ArrayAdapter<T> {

    private List<T> origList;
    private List<T> currentList;

    public ListAdapter(Context context, List<T> objects) {
        super(context, 0, objects);

        // Both fields start as the same list, and a null argument becomes an empty LinkedList.
        if (objects == null) {
            objects = new LinkedList<T>();
        }

        this.currentList = objects;
        this.origList = objects;
    }

    @Override
    public int getCount() {
        return currentList != null ? currentList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each element's hashCode, so equal elements share an id.
        return currentList.get(position).hashCode();
    }

    public void resetData() {
        // Does not notify; the view shows the restored list after the next notifyDataSetChanged.
        currentList = origList;
    }

    protected List<T> getCurrentList() {
        return currentList;
    }

    protected void setCurrentList(List<T> currentList) {
        this.currentList = currentList;
    }

    public List<T> getList() {
        return origList;
    }

    public void setList(List<T> list) {
        this.origList = list;
    }

    @Override
    public void add(T object) {
        currentList.add(object);
        // Compares by reference: while a separate current list is shown, each change is mirrored
        // into the original as well.
        if (origList != currentList) {
            origList.add(object);
        }
        notifyDataSetChanged();
    }

    @Override
    public void remove(T object) {
        currentList.remove(object);
        if (origList != currentList) {
            origList.remove(object);
        }
        notifyDataSetChanged();
    }
}
