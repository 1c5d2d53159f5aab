package com.sylelix.epodroznik.android.defaultItemSelector;

/**
 * Item of the selector: its value and whether it is the default one.
 */
public class ListItem<T> {

    private T value;
    private boolean isDefault;

    public ListItem(T value, boolean isDefault) {
        this.value = value;
        this.isDefault = isDefault;
    }

    public T getValue() {
        return value;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
