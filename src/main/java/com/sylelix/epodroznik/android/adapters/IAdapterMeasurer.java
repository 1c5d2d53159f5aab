/*
 * Declares measureOffset, mapping an adapter item index to an integer offset.
 */
package com.sylelix.epodroznik.android.adapters;

public interface IAdapterMeasurer {

	public int measureOffset(int index);

}
