/*
 * Callback told the position and data of an item whose content is needed.
 */
package com.sylelix.epodroznik.android.adapters.expandable;

public interface IExpandableContentListener<T> {
	public void contentNeeded(int position, T data);
}
