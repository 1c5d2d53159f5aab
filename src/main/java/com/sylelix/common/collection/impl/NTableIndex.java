/*
 * Maps each value of one key column of a table to the row holding it, kept current by remove and
 * insert calls that the table's triggers make around deletes, updates and inserts. Both react only
 * to column -1, meaning the whole row, or to the key column, and throw when the map rejects the
 * change.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;

public class NTableIndex {
	private NMapLong2Long mapKey2Idx = new NMapLong2Long();

	private NTableBase table;

	private int colKeyIndex;

	public NTableIndex(NTableBase table, int colKeyIndex) {
		this.table = table;
		this.colKeyIndex = colKeyIndex;
	}

	/** Attention: may be not reliable because does not check the data! */
	public void copyFrom(NTableIndex index) {
		// The table reference is kept; only the key column and the map come from the other index.
		colKeyIndex = index.colKeyIndex;
		mapKey2Idx.copyFrom(index.mapKey2Idx);
	}

	public long getIdxFromKey(long key) {
		return mapKey2Idx.get(key);
	}

	public boolean containsKey(long key) {
		// getIdxFromKey returns the map's raw result, which isValue tells apart from an absent
		// key.
		return NMapLong2Long.isValue(getIdxFromKey(key));
	}

	public void clear() {
		mapKey2Idx.clear();
	}

	public void remove(long row, int col) {
		if ((col == -1 || col == colKeyIndex))
			if (!mapKey2Idx.remove(table.getField(row, colKeyIndex)))
				throw NException.createSimple("try to remove index element to row " + row + " while such row does not exist in index.");
	}

	public void insert(long row, int col) {
		if (col == -1 || col == colKeyIndex) {
			long field = table.getField(row, colKeyIndex);
			// A failed put is reported as a duplicate key.
			if (!mapKey2Idx.put(field, row))
				throw NException.createSimple("try to insert index element to row " + row + " with key " + field
						+ " while such key already exist in index. This may  mean that there was an attempt to add/set row with nonunique key.");
		}
	}
}
