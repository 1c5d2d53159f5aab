/*
 * Array adapter whose rows show a title from a separate string array instead of each item's
 * toString. Both getView and getDropDownView let the base adapter build the row. titleView then
 * finds the text field and overwrites its text. Enum items pick their title by ordinal, other
 * items by list position, and a missing or null title falls back to toString.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Adapter that can set a title that is different from the actually displayed
 * Object.
 * 
 * @param <T>
 */
public class TitledObjectArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Zero means the whole row view is cast to the TextView. The constructors taking no text field
     * id pass 0 to the base and leave this at 0.
     */
    private int textFieldId = 0;
    private String[] titlesArray;

    public TitledObjectArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects, String[] titlesArray) {
        super(context, resource, textViewResourceId, objects);
        textFieldId = textViewResourceId;
        this.titlesArray = titlesArray;
    }

    public TitledObjectArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects, String[] titlesArray) {
        super(context, resource, textViewResourceId, objects);
        textFieldId = textViewResourceId;
        this.titlesArray = titlesArray;
    }

    public TitledObjectArrayAdapter(Context context, int resource, int textViewResourceId, String[] titlesArray) {
        // An empty ArrayList lets items be added later through the base adapter.
        super(context, resource, textViewResourceId, new ArrayList<T>());
        textFieldId = textViewResourceId;
        this.titlesArray = titlesArray;
    }

    public TitledObjectArrayAdapter(Context context, int textViewResourceId, List<T> objects, String[] titlesArray) {
        super(context, textViewResourceId, 0, objects);
        this.titlesArray = titlesArray;
    }

    public TitledObjectArrayAdapter(Context context, int textViewResourceId, T[] objects, String[] titlesArray) {
        super(context, textViewResourceId, 0, Arrays.asList(objects));
        this.titlesArray = titlesArray;
    }

    public TitledObjectArrayAdapter(Context context, int textViewResourceId, String[] titlesArray) {
        super(context, textViewResourceId, 0, new ArrayList<T>());
        this.titlesArray = titlesArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return titleView(super.getView(position, convertView, parent), position);
    }

    private View titleView(View view, int position) {
        TextView textView;
        try {
            if (textFieldId == 0) {
                textView = (TextView) view;
            } else {
                textView = (TextView) view.findViewById(textFieldId);
            }
        } catch (ClassCastException ex) {
            throw new IllegalStateException("EnumArrayAdapter requires the resource ID to be a TextView", ex);
        }

        T titlePosition = getItem(position);
        // A null item keeps whatever text the base adapter already set.
        if (titlePosition != null) {
            int i;
            if (titlePosition instanceof Enum<?>) {
                final Enum<?> enumValue = (Enum<?>) titlePosition;
                // Enums index titlesArray by declaration order, not by list position: a constant
                // with ordinal 2 shows titlesArray[2] even when listed first.
                i = enumValue.ordinal();
            } else {
                i = position;
            }

            // With three titles, an item at index 5, or one whose entry is null, shows its
            // toString.
            if (titlesArray.length > i && titlesArray[i] != null) {
                textView.setText(titlesArray[i]);
            } else {
                textView.setText(getItem(position).toString());
            }

        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return titleView(super.getDropDownView(position, convertView, parent), position);
    }
}
