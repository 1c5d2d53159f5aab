package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Rows are stored row-major in one long array of capacity times colCount fields; size counts the
 * rows in use.
 */
public abstract class NTableBase implements Serializable {
	/**
	 * Growth adds a quarter of the capacity, at least one row: 8 rows grow to 10, 3 rows grow to
	 * 4.
	 */
	private static final double CAPACITY_INCREASE_FACTOR = 0.25;

	private static final long HIGH_32_BITS_MASK = 0xFFFFFFFF00000000L;
	private static final long LOW_32_BITS_MASK = 0xFFFFFFFFL;

	private static final long serialVersionUID = 1L;

	protected long[] content = null;
	protected long size = 0;

	protected int colCount = 0;
	private static final long MAX_TO_STRING_COUNT = 200;

	public abstract class NTableIter {
		public abstract void start();

		public abstract boolean isEnd();

		public abstract long getIdx();

		public abstract void next();
	}

	public abstract NTableIter getIter();

	public NTableBase(long rowCapacity, int colCount) {
		// colCount must be positive, because getCapacity divides by it.
		this.content = new long[(int) (rowCapacity) * colCount];
		size = 0;
		this.colCount = colCount;
	}

	/** add a row with the given values and return its index */
	public long addRow(long... values) {
		long row = addEmpty();
		long pos = rowCol2Pos(row, 0);
		for (long value : values) {
			content[(int) pos] = value;
			pos++;
		}
		return row;
	}

	protected boolean checkInputFieldCount(long... values) {
		return values.length == getColCount();
	}

	/** checks capacity before adding a new item - makes more room if necessary */
	protected final void ensureCapacityForNew(int rowCount) {
		// Loops because one growth step may add fewer rows than requested.
		while (size + rowCount > getCapacity())
			increaseCapacity();
	}

	/** capacity is counted in items */
	public final long getCapacity() {
		return content.length / getColCount();
	}

	/** increase capacity so that new capacity is at least 1 item greater than the previous */
	protected void increaseCapacity() {
		long capacity = getCapacity();
		increaseCapacity(capacity + Math.max(1, (long) (getCapacity() * CAPACITY_INCREASE_FACTOR)));
	}

	private final void increaseCapacity(long newCapacity) {
		// The field count is cast to int; existing fields keep their values and the new tail is
		// zero.
		int length = (int) (newCapacity * getColCount());
		try {
			content = Arrays.copyOf(content, length);
		} catch (OutOfMemoryError e) {
			throw NException.createSimple("while allocating " + length +" longs", e);
		}
	}

	protected final long rowCol2Pos(long row, int col) {
		// Row-major position, e.g. row 2, column 1 with 3 columns is field 7.
		return row * getColCount() + col;
	}

	/** return full long value of a field */
	public long getField(long row, int col) {
		return content[(int) rowCol2Pos(row, col)];
	}

	/** get first part of packed int pair. */
	public int getTupleFieldFirst(long row, int col) {
		// Arithmetic shift, so the sign of the result comes from the high half.
		return (int) (getField(row, col) >> 32);
	}

	/** get second part of packed int pair. */
	public int getTupleFieldSecond(long row, int col) {
		return (int) (getField(row, col) & LOW_32_BITS_MASK);
	}

	/** returns the number of rows */
	public final long getRowCount() {
		return size;
	}

	/**
	 * row_ must hold at least colCount entries; it is returned for chaining.
	 */
	public long[] getFields(long row, long[] row_) {
		long pos = rowCol2Pos(row, 0);
		for (int col = 0; col < getColCount(); col++) {
			row_[col] = content[(int) pos];
			pos++;
		}
		return row_;
	}

	public void setRow(long row, long... values) {
		long pos = rowCol2Pos(row, 0);
		for (int col = 0; col < values.length; col++) {
			content[(int) pos] = values[col];
			pos++;
		}
	}

	public void setField(long row, int col, long value) {
		content[(int) rowCol2Pos(row, col)] = value;
	}

	/** set first part of packed int pair. */
	public void setTupleFieldFirst(int row, int col, int value) {
		long rowIdx = row;
		int value2 = getTupleFieldSecond(rowIdx, col);
		setField(rowIdx, col, (((long) value) << 32) | (getField(rowIdx, col) & LOW_32_BITS_MASK));
	}

	/** set second part of packed int pair. */
	public void setTupleFieldSecond(int row, int col, int value) {
		long rowIdx = row;
		int value1 = getTupleFieldFirst(rowIdx, col);
		// Masking keeps a negative value from sign-extending over the high half: -1 becomes
		// 0x00000000FFFFFFFF, not all ones.
		setField(rowIdx, col, (value & LOW_32_BITS_MASK) | (getField(rowIdx, col) & HIGH_32_BITS_MASK));
	}

	/** append a new row to the table and return its index. */
	protected long addEmpty() {
		ensureCapacityForNew(1);
		// Returns the index the new row takes, then counts it.
		return size++;
	}

	public void clear() {
		// Only the row count resets; stored values remain.
		size = 0;
	}

	/** make this table to be the exact copy of an other (just like deep copy) */
	public void copyFrom(NTableBase base) {
		this.colCount = base.colCount;
		this.size = base.size;
		long fieldCount = base.size * base.colCount;

		// Keeps this array's length when it can hold base's fields, otherwise takes base's length;
		// a shorter source is zero-padded.
		if (content.length < 1 + fieldCount) {
			content = Arrays.copyOf(base.content, base.content.length);
		} else {
			content = Arrays.copyOf(base.content, content.length);
		}
	}

	protected int getColCount() {
		return colCount;
	}

	@Override
	public String toString() {
		return toString(MAX_TO_STRING_COUNT);
	}

	public String toString(long maxCount) {
		int colCount = getColCount();
		String s = "";
		if (colCount == 1) {
			for (int row = 0; row < getRowCount() && row < maxCount; row++) {
				if (row > 0)
					s += " ";
				s += String.format("%d:%d", row, content[row]);
			}
		} else {
			for (int row = 0; row < getRowCount() && row < maxCount; row++) {
				s += String.format("%3d:(", row);
				for (int col = 0; col < getColCount(); col++) {
					if (col > 0)
						s += " ";
					s += String.format("%3d", content[getColCount() * row + col]);
				}
				s += ")\n";
			}
		}
		return s;
	}

	/** return indices of occupied rows */
	public NTableLong getOccupiedIndices() {
		NTableLong ntl = new NTableLong((int) getRowCount());
		for (long row = 0; row < getRowCount(); row++)
			ntl.appendLong(row);
		return ntl;
	}

	public long getOccupiedRowsCount() {
		return getRowCount();
	}

	/** swap two rows by index */
	protected void swapRows(int row1, int row2) {
		int pos1 = (int) rowCol2Pos(row1, 0);
		// delta is counted in fields and may be negative; swapping a row with itself changes
		// nothing.
		int delta = getColCount() * (row2 - row1);
		for (int col = 0; col < getColCount(); col++) {
			long tmp = content[pos1];
			content[pos1] = content[pos1 + delta];
			content[pos1 + delta] = tmp;
			pos1++;
		}
	}

	public static long createTupleField(int first, int second) {
		// Same masking as setTupleFieldSecond: createTupleField(1, -1) is 0x00000001FFFFFFFF.
		return (((long) first) << 32) | (second & LOW_32_BITS_MASK);
	}

	public static int getFirstFromTuple(long tuple) {
		return (int) ((((long) (tuple & HIGH_32_BITS_MASK))) >> 32);
	}

	public static int getSecondFromTuple(long tuple) {
		return (int) (tuple & LOW_32_BITS_MASK);
	}

}
