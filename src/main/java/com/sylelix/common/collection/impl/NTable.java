package com.sylelix.common.collection.impl;

import java.io.Serializable;

/**
 * Rows stay dense in 0..size-1; removal moves the last row into the gap, so row order is not
 * preserved.
 */
public class NTable extends NTableBase implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public NTableIter getIter() {
		return new NTableSimpleIter();
	}

	/** Creates a NTable object with a given row capacity and column count */
	public NTable(long rowCapacity, int colCount) {
		super(rowCapacity, colCount);
	}

	/** Checks the table for emptiness */
	public boolean isEmpty() {
		return size == 0;
	}

	/** Moves the EOF pointer to the given range to effectively truncate the table */
	public void truncTo(long size) {
		this.size = size;
	}

	public NTableLong getColumn(int col) {
		NTableLong ntl = new NTableLong();
		ntl.resize((int) getRowCount());
		for (long row = 0; row < getRowCount(); row++)
			ntl.setLong(row, getField(row, col));
		return ntl;
	}

	/** Replaces the row with the last row on the table and truncs the table */
	public void swapRemove(int row) {
		// Decrementing first makes size the index of the last row; removing the last row copies
		// nothing.
		size--;
		long rowIdx = row;
		if (rowIdx != size)
			for (int col = 0; col < colCount; col++)
				setField(rowIdx, col, getField(size, col));
	}

	public void setField(long pos, long value) {
		content[(int) pos] = value;
	}

	public long getField(long pos) {
		return content[(int) pos];
	}

	/** Append all rows from a table to this table */
	public void addRowsFrom(NTable table) {
		// Grows before copying because growth replaces the content array; the source is expected
		// to have this table's column count.
		ensureCapacityForNew((int) table.getRowCount());
		long fieldCount = table.getRowCount() * colCount;
		int offset = (int) (size * colCount);
		for (int i = 0; i < fieldCount; i++)
			content[offset + i] = table.content[i];
		size += table.getRowCount();
	}

	/**
	 * size is read on every check, so rows appended during iteration are also visited.
	 */
	public class NTableSimpleIter extends NTableIter {
		private int rowIdx = 0;

		public NTableSimpleIter() {
		}

		@Override
		public void start() {
			rowIdx = 0;
		}

		@Override
		public boolean isEnd() {
			return rowIdx >= size;
		}

		@Override
		public long getIdx() {
			return rowIdx;
		}

		@Override
		public void next() {
			if (!isEnd())
				rowIdx++;
		}
	}

}
