/*
 * A fixed-width table of int rows stored row-major in one flat array, where row r and column c
 * live at r * colCount + c. The table adds rows at the end, raising capacity by a quarter (at
 * least one row) when space runs out, and removes them by moving the last row into the gap or by
 * lowering size. The inner iterator reads the enclosing table's size, so it reflects rows added or
 * removed after it was created.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;

import java.io.Serializable;
import java.util.Arrays;

public class NTableIntBase implements Serializable {

  /**
   * Cursor over row indices 0..size-1; next() stops advancing once the end is reached.
   */
  public class NTableIntIter {
    private int rowIdx = 0;

    public boolean isEnd() {
      return rowIdx >= size;
    }

    public void next() {
      if (!isEnd())
        ++rowIdx;
    }

    public void start() {
      rowIdx = 0;
    }

    public int getIdx() {
      return rowIdx;
    }
  };

  private static final double CAPACITY_INCREASE_FACTOR = 0.25;

  private static final int MAX_TO_STRING_COUNT = 200;

  private static final long serialVersionUID = 1L;

  /**
   * Ints per row; every position computation and the capacity in rows depend on it.
   */
  protected int colCount = 0;

  protected int[] content = null;

  /**
   * Number of live rows, not ints.
   */
  protected int size = 0;

  public NTableIntBase(final int capacity, final int columnCount) {
    this.content = new int[capacity * columnCount];
    this.size = 0;
    this.colCount = columnCount;
  }

  /**
   * Writes values.length ints starting at the new row's first column; the count is not compared
   * with colCount here.
   */
  public int addRow(final int... values) {
    final int rowIdx = addEmpty();
    int pos = rowCol2Pos(rowIdx, 0);
    for (final int v : values) {
      this.content[pos] = v;
      ++pos;
    }

    return rowIdx;
  }

  protected boolean checkInputFieldCount(final int... arr) {
    return arr.length == getColCount();
  }

  /**
   * New capacity is the larger of size + addedCount + 1 and the usual 25% step. Example: 8 rows,
   * all used, adding 1 gives max(10, 10) = 10 rows.
   */
  final public void ensureCapacityForNew(final int addedCount) {
    if (size + addedCount > getCapacity()) {
      final int newSize = Math.max(size + addedCount + 1,
          predictNewCapacity());
      increaseCapacity(newSize);
    }
  }

  final public int getCapacity() {
    return content.length / getColCount();
  }

  protected void increaseCapacity() {
    final int newSize = predictNewCapacity();
    increaseCapacity(newSize);
  }

  /**
   * Example: capacity 3 gives 3 + max(1, 0) = 4; capacity 40 gives 50.
   */
  private int predictNewCapacity() {
    return getCapacity()
        + Math.max(1, (int) (getCapacity() * CAPACITY_INCREASE_FACTOR));
  }

  private final void increaseCapacity(final int newCapacity) {
    final int newContentLen = newCapacity * getColCount();
    try {
      this.content = Arrays.copyOf(this.content, newContentLen);
    } catch (final OutOfMemoryError e) {
      throw NException.createSimple(
          "while allocating " + newContentLen + " ints", e);
    }
  }

  final protected int rowCol2Pos(final int rowIdx, final int colIdx) {
    return rowIdx * getColCount() + colIdx;
  }

  public int getField(final int rowIdx, final int colIdx) {
    final int pos = this.rowCol2Pos(rowIdx, colIdx);
    return content[pos];
  }

  public final int getRowCount() {
    return size;
  }

  public int[] getFields(final int rowIdx, final int[] res) {
    int pos = this.rowCol2Pos(rowIdx, 0);
    for (int i = 0; i < getColCount(); i++) {
      res[i] = content[pos];
      ++pos;
    }

    return res;
  }

  public void setRow(final int rowIdx, final int... values) {
    int pos = this.rowCol2Pos(rowIdx, 0);
    for (int i = 0; i < values.length; i++) {
      content[pos] = values[i];
      ++pos;
    }
  }

  public void setField(final int rowIdx, final int colIdx, final int value) {
    final int pos = this.rowCol2Pos(rowIdx, colIdx);
    this.content[pos] = value;
  }

  protected int addEmpty() {
    this.ensureCapacityForNew(1);
    return this.size++;
  }

  public void clear() {
    size = 0;
  }

  /**
   * Takes other's column count as well as its rows. When reallocation is needed, the whole of
   * other's array is copied, capacity included.
   */
  public void copyFrom(final NTableIntBase other) {
    colCount = other.colCount;
    size = other.size;

    final int totalCount = other.size * other.colCount;
    if (this.content.length < totalCount + 1) {
      this.content = Arrays.copyOf(other.content, other.content.length);
    } else {
      for (int i = 0; i < totalCount; i++) {
        this.content[i] = other.content[i];
      }
    }
  }

  protected int getColCount() {
    return colCount;
  }

  @Override
  public String toString() {
    return toString(MAX_TO_STRING_COUNT);
  }

  /**
   * A single-column table prints "index:value" pairs on one line, using the flat index as the row
   * index; wider tables print one padded row per line.
   */
  public String toString(final int maxCount) {
    final int colCnt = getColCount();
    String ans = "";
    if (colCnt == 1) {
      for (int i = 0; i < getRowCount() && i < maxCount; i++) {
        if (i > 0) {
          ans += " ";
        }

        final int val = content[i];
        ans += String.format("%d:%d", i, val);
      }

      return ans;
    }

    for (int i = 0; i < getRowCount() && i < maxCount; i++) {
      ans += String.format("%3d:(", i);
      for (int j = 0; j < getColCount(); j++) {
        if (j > 0) {
          ans += " ";
        }

        final int val = content[getColCount() * i + j];
        ans += String.format("%3d", val);
      }

      ans += ")\n";
    }

    return ans;
  }

  public NTableInt getOccupiedIndices() {
    final NTableInt ans = new NTableInt(getRowCount());
    for (int i = 0; i < getRowCount(); i++) {
      ans.appendInt(i);
    }

    return ans;
  }

  public int getOccupiedRowsCount() {
    return getRowCount();
  }

  /**
   * shift is the flat distance between the two rows, so each pos2 is the same column in the other
   * row.
   */
  protected void swapRows(final int index1, final int index2) {
    int pos1 = rowCol2Pos(index1, 0);
    final int shift = (index2 - index1) * getColCount();
    for (int i = 0; i < getColCount(); i++) {
      final int val1 = content[pos1];
      final int pos2 = pos1 + shift;
      content[pos1] = content[pos2];
      content[pos2] = val1;

      ++pos1;
    }
  }

  public NTableIntIter getIter() {
    return new NTableIntIter();
  }

  public boolean isEmpty() {
    return size == 0;
  }

  /**
   * Only lowers or sets the row count; capacity is not checked or changed.
   */
  public void truncTo(final int newSize) {
    size = newSize;
  }

  public NTableInt getColumn(final int colIdx) {
    final NTableInt ans = new NTableInt();
    ans.resize(getRowCount());
    for (int i = 0; i < getRowCount(); i++) {
      ans.setInt(i, getField(i, colIdx));
    }

    return ans;
  }

  /**
   * size is decremented first, so last is the index of the old last row; removing that row needs
   * no copy.
   */
  public void swapRemove(final int rowIdx) {
    final int last = --size;
    if (rowIdx == last) {
      return;
    }

    for (int i = 0; i < colCount; i++) {
      setField(rowIdx, i, getField(last, i));
    }
  }

  /**
   * These overloads take a flat array position, not a row and column.
   */
  public void setField(final int pos, final int val) {
    content[pos] = val;
  }

  public int getField(final int pos) {
    return content[pos];
  }

  /**
   * Appends tail's rows by copying its first rowCount * colCount ints, which keeps the row layout
   * only when both tables have the same column count.
   */
  public void addRowsFrom(final NTableIntBase tail) {
    ensureCapacityForNew(tail.getRowCount());
    final int shiftCount = tail.getRowCount() * colCount;
    final int pos = size * colCount;
    for (int i = 0; i < shiftCount; i++) {
      this.content[pos + i] = tail.content[i];
    }

    size += tail.getRowCount();
  }

};
