/*
 * Wraps any item, fixed at construction and possibly null, with a selection flag that starts false
 * and can be changed.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class SelectableItem<T> implements Serializable {

	private static final long serialVersionUID = 2146957398473210685L;

	private T item;
	private boolean selected;

	public SelectableItem(T item) {
		this.item = item;
	}

	public T getItem() {
		return item;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
