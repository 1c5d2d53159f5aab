/*
 * Keeps a one-to-many link between two tables as a doubly linked list threaded through their rows.
 * Each parent row stores the index of its first child, and each child row stores a packed (next,
 * prev) pair of sibling indices plus its parent's row index, with -1 meaning none.
 * addChildRelation and removeChildRelation must be called whenever a child row gains or loses its
 * parent key, so that the chain stays consistent. The traversal methods and the iterator walk the
 * chain from the parent's first child through each next link, and two flags govern missing parent
 * keys and the cascading of parent deletion or clearing.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;

public class NTablesRelation1ToN {
	/**
	 * Packed (next, prev) pair with both halves -1, written into a child when it is unlinked so
	 * that it points at no siblings.
	 */
	public final static long	INITIAL_NEXT_PREV_IDX = NTableBase.createTupleField (-1, -1);
	private NTableBase			parentTable;
	private int				parentColIdxFirstChild;
	private NTableEditable			childTable;
	private int				childColIdxNextPrevChild;
	private int				childColIdxParentKey;
	private boolean				allowNullsOnForeighKey = false;
	private boolean				deleteChildrenOnDeleteParent = false;

	//--------------------------------------------------------------------------------------------------------------
	public NTablesRelation1ToN (NTableBase parentTable, int parentColIdxFirstChild, NTableEditable childTable,
			int childColIdxNextPrevChild, int childColIdxParentKey)
	{
		this.parentTable = parentTable;
		this.parentColIdxFirstChild = parentColIdxFirstChild;
		this.childTable = childTable;
		this.childColIdxNextPrevChild = childColIdxNextPrevChild;
		this.childColIdxParentKey = childColIdxParentKey;
	}

	//--------------------------------------------------------------------------------------------------------------
	public NTablesRelationChildrenIter getIter ()
	{
		return new NTablesRelationChildrenIter();
	}

	//--------------------------------------------------------------------------------------------------------------
	public class NTablesRelationChildrenIter
	{
		/**
		 * Index of the current child row; -1 once the chain is exhausted. It holds 0 until start
		 * is called, and unlike getChildrenIdxs this cursor has no loop guard.
		 */
		private long childIdx;

		public void start (int parentIdx)
		{
			this.childIdx = getFistChild (parentIdx);
		}

		public boolean isEnd ()
		{
			// Only -1 counts as the end here, while the other walks stop at any negative index.
			return childIdx == -1;
		}

		public void next ()
		{
			childIdx = getNextChild (childIdx);
		}

		public long get ()
		{
			return childIdx;
		}
	}

	//--------------------------------------------------------------------------------------------------------------
	public long getFistChild (long parentIdx)
	{
		// Yields -1 when the parent has no children.
		return parentTable.getField (parentIdx, parentColIdxFirstChild);
	}

	//--------------------------------------------------------------------------------------------------------------
	public long getNextChild (long childIdx)
	{
		// The first half of the packed pair is the next sibling and the second half is the
		// previous one.
		return childTable.getTupleFieldFirst (childIdx, childColIdxNextPrevChild);
	}

	//--------------------------------------------------------------------------------------------------------------
	public void getChildrenIdxs (long parentIdx, NTableLong children)
	{
		// Appends to the caller's table without clearing it first.
		long child = getFistChild (parentIdx);
		// A chain can never hold more rows than the child table, so more steps than getRowCount
		// means the links form a cycle, and the method throws instead of looping forever.
		long checkLimit = 0;
		while (child >= 0)
		{
			children.appendLong (child);
			child = getNextChild (child);
			checkLimit++;
			if (checkLimit > childTable.getRowCount ())
				throw NException.createSimple ("NTablesRelation1ToN.getChildrenIdxs has entered an infinite loop");
		}
	}

	//--------------------------------------------------------------------------------------------------------------
	public long getChildrenCount (long parentIdx)
	{
		long count = 0;
		long child = getFistChild (parentIdx);
		long checkLimit = 0;
		while (child >= 0)
		{
			child = getNextChild (child);
			count++;
			checkLimit++;
			if (checkLimit > childTable.getRowCount ())
				throw NException.createSimple ("NTablesRelation1ToN.getChildrenIdxs has entered an infinite loop");
		}
		return count;
	}
	
	//--------------------------------------------------------------------------------------------------------------
	public void removeChildRelation (long childIdx)
	{
		// -1 means the child has no parent: it is skipped when nulls are allowed, and otherwise
		// counts as a broken foreign key.
		long parentIdx = childTable.getField (childIdx, childColIdxParentKey);
		if (allowNullsOnForeighKey && (parentIdx == -1))
		{
			return;
		}
		if (parentIdx == -1)
			throw NException.createSimple("NTable FK constraint broken");
		int firstChild = (int)parentTable.getField (parentIdx, parentColIdxFirstChild);
		long nextPrevChildOfChild = childTable.getField (childIdx, childColIdxNextPrevChild);
		int nextChildOfChild = NTable.getFirstFromTuple (nextPrevChildOfChild);
		int prevChildOfChild = NTable.getSecondFromTuple (nextPrevChildOfChild);

		// Example: for the chain 5 -> 8 -> 3 with 8 packed as (3, 5), removing 8 keeps 5 as first
		// child, resets 8 to (-1, -1), sets 3's prev to 5 and 5's next to 3, giving 5 -> 3.
		// Removing 5 instead makes 8 the first child, with prev -1.
		if (firstChild == childIdx)
			parentTable.setField (parentIdx, parentColIdxFirstChild, nextChildOfChild);
		// Only the sibling links are reset; the child's parent key column is left as it was.
		childTable.setField (childIdx, childColIdxNextPrevChild, INITIAL_NEXT_PREV_IDX);

		if (nextChildOfChild >= 0)
			childTable.setTupleFieldSecond (nextChildOfChild, childColIdxNextPrevChild, prevChildOfChild);
		if (prevChildOfChild >= 0)
			childTable.setTupleFieldFirst (prevChildOfChild, childColIdxNextPrevChild, nextChildOfChild);
	}
	
	//--------------------------------------------------------------------------------------------------------------
	public void removeAllChildren (long parentIdx)
	{
		long nextChild;
		long child = getFistChild (parentIdx);
		while (child >= 0)
		{
			// The next link is read before removeAt, so the walk does not depend on the removed
			// row's fields afterwards.
			nextChild = getNextChild (child);
			childTable.removeAt (child);
			child = nextChild;
		}
	}

	//--------------------------------------------------------------------------------------------------------------
	public void addChildRelation (long childIdx)
	{
		long parentIdx = childTable.getField (childIdx, childColIdxParentKey);
		if (allowNullsOnForeighKey && (parentIdx == -1))
		{
			return;
		}
		if (parentIdx == -1)
			throw NException.createSimple("NTable FK constraint broken");		
		int firstChild = (int)parentTable.getField (parentIdx, parentColIdxFirstChild);
		// The child is prepended: with the chain 5 -> 3, adding 7 writes (5, -1) into 7, sets 5's
		// prev to 7 and makes 7 the first child, giving 7 -> 5 -> 3. The child's old links are
		// overwritten without touching its neighbours, so it must not already be in a chain.
		childTable.setField (childIdx, childColIdxNextPrevChild, NTable.createTupleField (firstChild, -1));
		if (firstChild >= 0)
			childTable.setTupleFieldSecond (firstChild, childColIdxNextPrevChild, (int)childIdx);
		parentTable.setField (parentIdx, parentColIdxFirstChild, childIdx);
	}

	//--------------------------------------------------------------------------------------------------------------
	public void validate ()
	{
		NSetLongBit allChildren = new NSetLongBit (childTable.getOccupiedIndices ());
		NSetLongBit reachedChildren = new NSetLongBit ();
		NTableLong parents = parentTable.getOccupiedIndices ();
		NTableLong children = new NTableLong ();
		for (long p = 0; p < parents.size (); p++)
		{
			long parent = parents.getLong (p);
			children.clear ();
			// getChildrenIdxs throws on a cyclic chain, so this pass surfaces cycles as
			// exceptions.
			getChildrenIdxs (parent, children);
			for (long c = 0; c < children.size (); c++)
			{
				long child = children.getLong (c);
				reachedChildren.insert (child);
			}
		}
	}

	//--------------------------------------------------------------------------------------------------------------
	public int getChildColIdxParentKey ()
	{
		return childColIdxParentKey;
	}

	//--------------------------------------------------------------------------------------------------------------
	public NTableBase getParentTable ()
	{
		return parentTable;
	}

	//--------------------------------------------------------------------------------------------------------------
	public NTableEditable getChildTable ()
	{
		return childTable;
	}

	//--------------------------------------------------------------------------------------------------------------
	public void setAllowNullsOnForeighKey (boolean allowNullsOnForeighKey)
	{
		this.allowNullsOnForeighKey = allowNullsOnForeighKey;
	}

	//--------------------------------------------------------------------------------------------------------------
	public void setDeleteChildrenOnDeleteParent (boolean deleteChildrenOnDeleteParent)
	{
		this.deleteChildrenOnDeleteParent = deleteChildrenOnDeleteParent;
	}

	//--------------------------------------------------------------------------------------------------------------
	public void applyParentDeletionOnChildren (long parentIdx)
	{
		// Whether or not children are cascaded away first, the parent must end up with no
		// children, or this throws.
		if (deleteChildrenOnDeleteParent)
		{
			removeAllChildren (parentIdx);
		}
		long childrenCount = getChildrenCount (parentIdx);
		if (childrenCount > 0)
		{
			throw NException.createSimple ("After parent table row delete children table still has related rows");
		}
	}

	//--------------------------------------------------------------------------------------------------------------
	public void applyParentTableClearOnChildren ()
	{
		// Nothing happens without cascading. With cascading and nullable parent keys it throws,
		// because clearing the whole child table would also drop child rows that have no parent.
		// Otherwise the child table is cleared and checked to be empty.
		if (deleteChildrenOnDeleteParent)
		{
			if (allowNullsOnForeighKey)

				throw NException.createSimple ("Usuwanie tabeli parent nie może wywołać usunięcia tabeli child, bo dopuszczalne są "
						+ "elementy child bez powiązania do parent");
			childTable.clear ();
			long oc = childTable.getOccupiedRowsCount ();
			if (oc > 0)
				throw NException.createSimple ("After parent table clear children table still has rows");

		}

	}
	//--------------------------------------------------------------------------------------------------------------

}
