/*
 * Keeps rows of longs with stable indices by reserving the last column of each row for a free-list
 * link: occupied rows hold -1 there, free rows hold the next free row, and row 0 is never data but
 * the list head, with 0 marking the end. Inserts take the head row and removals push a row back,
 * while size is kept equal to capacity so iteration walks the whole array and skips free rows.
 * Inserts, updates, deletes and clears fire registered trigger lists, through which attached
 * indices and relations keep in step with the rows.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;

import java.util.ArrayList;
import java.util.List;

public class NTableEditable extends NTableBase {
	/**
	 * Written into the control column of each row handed out by addEmpty; isOccupied tests for
	 * exactly this value.
	 */
	private static final long NEXT_FREE_THIS_ROW_IS_OCCUPIED = -1;
	private static final long serialVersionUID = 1L;
	private static final boolean CHECK_RANGES = false;

	/** marks the end of the free list */
	private static final long NEXT_FREE_NULL = 0;

	/** row that holds the head of the free list */
	private static final long FREE_HEAD_IDX = 0;

	/**
	 * Rows handed out minus rows removed; getRowCount cannot serve here because size always equals
	 * capacity.
	 */
	private long occupiedRowsCount = 0;

	private List<NTableIndex> indices = new ArrayList<NTableIndex>();

	private List<ITableTrigger> triggersBeforeDelete = new ArrayList<ITableTrigger>();
	private List<ITableTrigger> triggersBeforeUpdate = new ArrayList<ITableTrigger>();
	private List<ITableTrigger> triggersAfterUpdate = new ArrayList<ITableTrigger>();
	private List<ITableTrigger> triggersAfterInsert = new ArrayList<ITableTrigger>();
	private List<ITableTrigger> triggersAfterClear = new ArrayList<ITableTrigger>();

	public NTableEditable(long rowCapacity, int colCount) {
		super(rowCapacity, colCount);
		initContent();
	}

	public class NTableEditableIter extends NTableIter {
		private int rowIdx = 0;

		public NTableEditableIter() {
		}

		@Override
		public void start() {
			rowIdx = 0;
			skipNotOccupied();
		}

		private void skipNotOccupied() {
			// Row 0 is always skipped, since its control field holds a free-list link (0 or a row
			// index), never -1.
			while ((rowIdx < size) && !isOccupied(rowIdx))
				rowIdx++;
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
			if (!isEnd()) {
				rowIdx++;
				skipNotOccupied();
			}
		}
	}

	@Override
	public NTableIter getIter() {
		return new NTableEditableIter();
	}

	@Override
	public void clear() {
		super.clear();
		// The free list is rebuilt over the whole array, rewriting every control field, so no row
		// stays marked occupied.
		size = getCapacity();
		setNextFree(0, FREE_HEAD_IDX);
		fillWithFree(1, getCapacity());
		occupiedRowsCount = 0;
		callTriggers(triggersAfterClear, -1, -1);
	}

	private void callTriggers(List<ITableTrigger> triggers, long row, int col) {
		// Triggers run in the order they were registered.
		for (ITableTrigger trigger : triggers) {
			trigger.invoke(row, col);
		}
	}

	@Override
	protected void increaseCapacity() {
		long capacity = getCapacity();
		// E.g. capacity 8 grows to 8 + max(1, 8*0.25) = 10; rows 8 and 9 are linked as free, row 9
		// taking the old head link, and the head points to 8.
		super.increaseCapacity();
		fillWithFree(capacity, getCapacity());
		size = getCapacity();
	}

	/** makes row 0 the free list head and links all other rows into the free list */
	protected void initContent() {
		setNextFree(0, FREE_HEAD_IDX);
		fillWithFree(1, getCapacity());
		size = getCapacity();
	}

	/** fill content elements from start to end with free elements */
	private void fillWithFree(long from, long to) {
		// Each row links to the next; the last links to what the head pointed to, so the new run
		// goes in front of the existing free list.
		for (long pos = from; pos < to;) {
			long next = pos + 1;
			if (next < to)
				setNextFree(pos, next);
			else
				setNextFree(pos, getNextFree(FREE_HEAD_IDX));
			pos = next;
		}
		if (to > from) {
			// add content to the head of the free list
			setNextFree(0, from);
		}
	}

	@Override
	protected long addEmpty() {
		// Growth happens only on an empty list, so the rows added by increaseCapacity are the
		// whole free list afterwards.
		if (getNextFree(FREE_HEAD_IDX) == NEXT_FREE_NULL) {
			increaseCapacity();
		}
		long nextFree = getNextFree(FREE_HEAD_IDX);
		// Pops the first free row: the head takes over its link and the row gets the occupied
		// marker, e.g. head→3→7→0 yields 3 and leaves head→7.
		setNextFree(FREE_HEAD_IDX, getNextFree(nextFree));
		setNextFree(nextFree, NEXT_FREE_THIS_ROW_IS_OCCUPIED);
		occupiedRowsCount++;
		return nextFree;
	}

	@Override
	protected boolean checkInputFieldCount(long... values) {
		// The control column is not user data, so callers pass one value fewer than the column
		// count.
		return values.length == getColCount() - 1;
	}

	@Override
	public long getField(long row, int col) {
		return super.getField(row, col);
	}

	@Override
	public long[] getFields(long row, long[] row_) {
		return super.getFields(row, row_);
	}

	@Override
	public long addRow(long... values) {
		long addRow = super.addRow(values);
		// The base method writes straight into the array, so no update triggers fire; only insert
		// triggers run, with column -1 meaning the whole row.
		callTriggers(triggersAfterInsert, addRow, -1);
		return addRow;
	}

	@Override
	public void setRow(long row, long... values) {
		callTriggers(triggersBeforeUpdate, row, -1);
		super.setRow(row, values);
		callTriggers(triggersAfterUpdate, row, -1);
	}

	@Override
	public void setField(long row, int col, long value) {
		// Writes to the control column, as setNextFree does, fire no triggers; only user columns
		// notify listeners.
		boolean userCol = col < getControlColIdx();
		if (userCol)
			callTriggers(triggersBeforeUpdate, row, col);

		super.setField(row, col, value);

		if (userCol)
			callTriggers(triggersAfterUpdate, row, col);
	}

	/** mark the row as removed, but does not truncate the table */
	public void removeAt(long row) {
		if (!isOccupied(row))
			throw NException.createSimple("removing nonexistent element from PTableEditable");

		// Delete triggers run while the row still holds its data, so listeners can read its key.
		callTriggers(triggersBeforeDelete, row, -1);

		// add content to the head of the free list
		setNextFree(row, getNextFree(FREE_HEAD_IDX));
		// The row's fields stay in place, and being at the head it is the next row addEmpty
		// returns.
		setNextFree(FREE_HEAD_IDX, row);
		occupiedRowsCount--;
	}

	public boolean isOccupied(long row) {
		return getNextFree(row) == NEXT_FREE_THIS_ROW_IS_OCCUPIED;
	}

	private void setNextFree(long row, long value) {
		setField(row, getControlColIdx(), value);
	}

	private long getNextFree(long row) {
		return getField(row, getControlColIdx());
	}

	/** the default implementation assumes that the last field of the row contains next free row marker, so the last column is reserved */
	private int getControlColIdx() {
		return getColCount() - 1;
	}

	@Override
	public NTableLong getOccupiedIndices() {
		// Scans every row up to size, which equals capacity, keeping those carrying the occupied
		// marker.
		NTableLong ntl = new NTableLong((int) getRowCount());
		for (long row = 0; row < getRowCount(); row++)
			if (isOccupied(row))
				ntl.appendLong(row);
		return ntl;
	}

	@Override
	public void copyFrom(NTableBase base) {
		super.copyFrom(base);
		// base must be an NTableEditable or the cast throws; indices are copied pairwise by
		// position, so base needs at least as many, and triggers are not copied.
		NTableEditable ptableEditable = (NTableEditable) base;
		for (int i = 0; i < indices.size(); i++)
			indices.get(i).copyFrom(ptableEditable.indices.get(i));
		occupiedRowsCount = ptableEditable.occupiedRowsCount;
	}

	protected void addIndex(final NTableIndex index) {
		indices.add(index);
		// For setField(r, keyCol, 5) over key 3, the index drops 3 before the write and maps 5 to
		// r after it.
		ITableTrigger removeTrigger = new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				index.remove(row, col);
			}
		};
		addBeforeDeleteTrigger(removeTrigger);
		addBeforeUpdateTrigger(removeTrigger);

		ITableTrigger insertTrigger = new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				index.insert(row, col);
			}
		};
		addAfterUpdateTrigger(insertTrigger);
		addAfterInsertTrigger(insertTrigger);

		addAfterClearTrigger(new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				index.clear();
			}
		});
	}

	public void addRelationToParent(final NTablesRelation1ToN relation) {
		ITableTrigger removeTrigger = new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				// Reacts only to whole-row events (-1) or to the parent-key column, unlinking
				// before the change and relinking after it.
				if (col == -1 || col == relation.getChildColIdxParentKey())
					relation.removeChildRelation(row);
			}
		};
		addBeforeDeleteTrigger(removeTrigger);
		addBeforeUpdateTrigger(removeTrigger);

		ITableTrigger addTrigger = new ITableTrigger() {
			@Override
			public void invoke(long row, int col) {
				if (col == -1 || col == relation.getChildColIdxParentKey())
					relation.addChildRelation(row);
			}
		};
		addAfterUpdateTrigger(addTrigger);
		addAfterInsertTrigger(addTrigger);
	}

	public void addRelationToChild(final NTablesRelation1ToN relation) {
		// Deleting a row is passed to the relation before the row is freed, and a clear after all
		// rows are freed.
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
	public long getOccupiedRowsCount() {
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
