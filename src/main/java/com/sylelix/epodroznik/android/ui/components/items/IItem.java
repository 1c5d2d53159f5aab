/*
 * Views implementing this display one value of type T passed to fill.
 */
package com.sylelix.epodroznik.android.ui.components.items;

public interface IItem<T> {
	void fill(T item);
}
