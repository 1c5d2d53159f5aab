/*
 * Keeps an int table whose last column is not user data: for a free row it holds the next free
 * row, and for an occupied row it holds -1. Row 0 is the head of that free list, and 0 ends it, so
 * row 0 is never handed out. Rows are taken from the free list and pushed back onto it. Growing
 * the table links the new rows in. Row changes fire registered trigger lists, which is how indexes
 * and parent/child relations attached through addIndex, addRelationToParent and addRelationToChild
 * stay in step with the table.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable variant of NTableIntBase, supporting setField, setRow, addRow, removeAt.
 * Free rows are kept in a list linked through the last (control) column.
 */
public class NTableIntEditable extends NTableIntBase {
	private static final boolean CHECK_RANGES = false;
	private static final long serialVersionUID = 1L;
	private static final int FREE_HEAD_IDX = 0;
	private static final int NEXT_FREE_THIS_ROW_IS_OCCUPIED = -1;
	private static final int NEXT_FREE_NULL = 0;

	public NTableIntEditable(int initialRowCount, int colCount) {
		super(initialRowCount, colCount);
		initContent();
	}

	@Override
	protected void increaseCapacity() {
		final int oldCapacity = getCapacity();
		super.increaseCapacity();
		// The new rows are put at the front of the free list, ahead of whatever was still free, so
		// addEmpty takes them first.
		fillWithFree(oldCapacity, getCapacity());
		// The iterator and getOccupiedIndices scan every row up to this bound, occupied or not.
		size = getCapacity();
	}

	protected void initContent() {
		setNextFree(FREE_HEAD_IDX, NEXT_FREE_NULL);
		fillWithFree(1, getCapacity());
		size = getCapacity();
	}

	/**
	 * Links rows fromIdx..toIdx-1 in ascending order and splices the chain in front of the current
	 * list. For example, with capacity 4 and an empty list, fillWithFree(1, 4) gives head→1→2→3→0.
	 * Nothing is linked when toIdx <= fromIdx.
	 */
	private void fillWithFree(int fromIdx, int toIdx) {
		for (int idx = fromIdx; idx < toIdx; ) {
			final int nextIdx = idx + 1;
			if (nextIdx < toIdx) {
				setNextFree(idx, nextIdx);
			} else {
				setNextFree(idx, getNextFree(FREE_HEAD_IDX));
			}
			idx = nextIdx;
		}
		if (toIdx > fromIdx) {
			setNextFree(FREE_HEAD_IDX, fromIdx);
		}
	}

	@Override
	protected boolean checkInputFieldCount(int... fields) {
		// Callers pass only the data columns, because the last column is reserved for the
		// free-list link.
		return fields.length == getColCount() - 1;
	}

	@Override
	protected int addEmpty() {
		// An empty free list means every row is in use, so the table grows before a row is taken.
		if (getNextFree(FREE_HEAD_IDX) == NEXT_FREE_NULL) {
			increaseCapacity();
		}
		final int newElement = getNextFree(FREE_HEAD_IDX);
		// Unlinks the first free row and then marks it occupied. Reading its link before the
		// overwrite matters, or the rest of the list would be lost.
		setNextFree(FREE_HEAD_IDX, getNextFree(newElement));
		setNextFree(newElement, NEXT_FREE_THIS_ROW_IS_OCCUPIED);
		occupiedRowsCount++;
		return newElement;
	}

	@Override
	public int addRow(int... fields) {
		final int row = super.addRow(fields);
		// Column -1 tells the triggers that the whole row was inserted.
		callTriggers(triggersAfterInsert, row, -1);
		return row;
	}

	@Override
	public void setField(int row, int col, int value) {
		// This is true for data columns only. Free-list writes to the control column go through
		// setField too, but they fire no triggers.
		final boolean controlColChange = col < getControlColIdx();
		if (controlColChange) {
			callTriggers(triggersBeforeUpdate, row, col);
		}
		super.setField(row, col, value);
		if (controlColChange) {
			callTriggers(triggersAfterUpdate, row, col);
		}
	}

	@Override
	public void setRow(int row, int... fields) {
		// Update triggers run with column -1 around the base write: before triggers see the old
		// row, after triggers see the new one.
		callTriggers(triggersBeforeUpdate, row, -1);
		super.setRow(row, fields);
		callTriggers(triggersAfterUpdate, row, -1);
	}

	@Override
	public int getField(int row, int col) {
		return super.getField(row, col);
	}

	@Override
	public int[] getFields(int row, int[] result) {
		return super.getFields(row, result);
	}

	public void removeAt(int row) {
		if (!isOccupied(row)) {
			// A row that is already free fails here, so it cannot be pushed onto the free list
			// twice.
			throw NException.createSimple("removing nonexistent element from PTableEditable");
		}
		// Delete triggers run while the row's values are still in place. The values are not
		// cleared afterwards.
		callTriggers(triggersBeforeDelete, row, -1);
		// The removed row goes to the front of the free list, so the next addEmpty reuses it
		// first.
		setNextFree(row, getNextFree(FREE_HEAD_IDX));
		setNextFree(FREE_HEAD_IDX, row);
		occupiedRowsCount--;
	}

	public boolean isOccupied(int row) {
		return getNextFree(row) == NEXT_FREE_THIS_ROW_IS_OCCUPIED;
	}

	@Override
	public NTableInt getOccupiedIndices() {
		// Builds a list of occupied row numbers in ascending order by checking every row.
		final NTableInt result = new NTableInt(getRowCount());
		for (int tileIdx = 0; tileIdx < getRowCount(); tileIdx++) {
			if (isOccupied(tileIdx)) {
				result.appendInt(tileIdx);
			}
		}
		return result;
	}

	private void setNextFree(int row, int nextFree) {
		setField(row, getControlColIdx(), nextFree);
	}

	private int getNextFree(int row) {
		return getField(row, getControlColIdx());
	}

	private int getControlColIdx() {
		return getColCount() - 1;
	}

	/** Iterates over occupied rows only. */
	@Override
	public NTableIntIter getIter() {
		return new NTableEditableIter();
	}

	@Override
	public void clear() {
		super.clear();
		size = getCapacity();
		// The free list is rebuilt over all rows except row 0, just as initContent does, so every
		// row becomes free again.
		setNextFree(FREE_HEAD_IDX, NEXT_FREE_NULL);
		fillWithFree(1, getCapacity());
		occupiedRowsCount = 0;
		callTriggers(triggersAfterClear, -1, -1);
	}

	/**
	 * Triggers run in the order they were registered, and each gets the row and column, or -1 for
	 * a whole row or for clear.
	 */
	private void callTriggers(List<ITableTrigger> triggers, long row, int col) {
		for (ITableTrigger trigger: triggers) {
			trigger.invoke(row, col);
		}
	}

	private int occupiedRowsCount = 0;
	private List<NTableIndex> indices = new ArrayList<>();
	private List<ITableTrigger> triggersBeforeDelete = new ArrayList<>();
	private List<ITableTrigger> triggersBeforeUpdate = new ArrayList<>();
	private List<ITableTrigger> triggersAfterUpdate = new ArrayList<>();
	private List<ITableTrigger> triggersAfterInsert = new ArrayList<>();
	private List<ITableTrigger> triggersAfterClear = new ArrayList<>();

	/**
	 * Walks from row 0 to size and stops only on rows whose control column is -1.
	 */
	public class NTableEditableIter extends NTableIntIter {
		private int rowIdx = 0;

		@Override
		public void start() {
			rowIdx = 0;
			skipNotOccupied();
		}

		private void skipNotOccupied() {
			while (rowIdx < size && !isOccupied(rowIdx)) {
				rowIdx++;
			}
		}

		@Override
		public boolean isEnd() {
			return rowIdx >= size;
		}

		@Override
		public int getIdx() {
			return rowIdx;
		}

		@Override
		public void next() {
			if (!isEnd()) {
				rowIdx++;
				skipNotOccupied();
			}
		}
	}

	@Override
	public void copyFrom(NTableIntBase from) {
		super.copyFrom(from);
		// This cast requires the source to be the same editable type. The index lists are paired
		// by position, so both tables need the same indexes registered in the same order. Triggers
		// are not copied.
		final NTableIntEditable fromIntEditable = (NTableIntEditable)from;
		for (int i = 0; i < indices.size(); i++) {
			indices.get(i).copyFrom(fromIntEditable.indices.get(i));
		}
		occupiedRowsCount = fromIntEditable.occupiedRowsCount;
	}

	protected void addIndex(final NTableIndex index) {
		indices.add(index);
		final ITableTrigger trigger = new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				index.remove(row, col);
			}
		};
		addBeforeDeleteTrigger(trigger);
		addBeforeUpdateTrigger(trigger);
		final ITableTrigger triggerForInsert = new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				index.insert(row, col);
			}
		};
		addAfterUpdateTrigger(triggerForInsert);
		addAfterInsertTrigger(triggerForInsert);
		addAfterClearTrigger(new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				index.clear();
			}
		});
	}

	/** col -1 stands for a whole-row insertion, update or deletion */
	public void addRelationToParent(final NTablesRelation1ToN relation) {
		final ITableTrigger trigger = new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				// Only whole-row changes and changes to the child's parent-key column touch the
				// relation.
				if (col == -1 || col == relation.getChildColIdxParentKey()) {
					relation.removeChildRelation(row);
				}
			}
		};
		addBeforeDeleteTrigger(trigger);
		addBeforeUpdateTrigger(trigger);
		final ITableTrigger triggerForInsert = new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				if (col == -1 || col == relation.getChildColIdxParentKey()) {
					relation.addChildRelation(row);
				}
			}
		};
		addAfterUpdateTrigger(triggerForInsert);
		addAfterInsertTrigger(triggerForInsert);
	}

	/**
	 * Used on the parent table: deleting a parent row or clearing the table is passed on to the
	 * child rows through the relation.
	 */
	public void addRelationToChild(final NTablesRelation1ToN relation) {
		addBeforeDeleteTrigger(new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				relation.applyParentDeletionOnChildren(row);
			}
		});
		addAfterClearTrigger(new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				relation.applyParentTableClearOnChildren();
			}
		});
	}

	@Override
	public int getOccupiedRowsCount() {
		return occupiedRowsCount;
	}

	public void addBeforeDeleteTrigger(ITableTrigger trigger) {
		triggersBeforeDelete.add(trigger);
	}

	public void addBeforeUpdateTrigger(ITableTrigger trigger) {
		triggersBeforeUpdate.add(trigger);
	}

	public void addAfterUpdateTrigger(ITableTrigger trigger) {
		triggersAfterUpdate.add(trigger);
	}

	public void addAfterInsertTrigger(ITableTrigger trigger) {
		triggersAfterInsert.add(trigger);
	}

	public void addAfterClearTrigger(ITableTrigger trigger) {
		triggersAfterClear.add(trigger);
	}

}
