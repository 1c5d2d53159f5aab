/*
 * Wraps one Stick with its position data so it can sit in a list as an IStick. The constructor
 * records the stick, its index, its index within a sub-list and that sub-list's length. The parent
 * with selling data is attached separately through setParent.
 */
package com.sylelix.epodroznik.android.adapters;

import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.IStick;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;

public class StickHolderWithParent implements IStick {

	/**
	 * Not set by the constructor, so getParent returns null until setParent is called.
	 */
	private StickWithSellingData parent;

	private Stick stick;

	private int stickIndex;

	private int subStickIndex;

	private int subListLength;

	public StickHolderWithParent(Stick stick, int stickIndex,
			int subStickIndex, int subListLength) {
		this.stick = stick;
		this.stickIndex = stickIndex;
		this.subStickIndex = subStickIndex;
		this.subListLength = subListLength;
	}

	public Stick getStick() {
		return stick;
	}

	public void setStick(Stick stick) {
		this.stick = stick;
	}

	public int getStickIndex() {
		return stickIndex;
	}

	public void setStickIndex(int stickIndex) {
		this.stickIndex = stickIndex;
	}

	public int getSubStickIndex() {
		return subStickIndex;
	}

	public void setSubStickIndex(int subStickIndex) {
		this.subStickIndex = subStickIndex;
	}

	public int getSubListLength() {
		return subListLength;
	}

	public void setSubListLength(int subListLength) {
		this.subListLength = subListLength;
	}

	@Override
	public EStickType getStickType() {
		// Returns NORMAL regardless of the wrapped stick or indexes.
		return EStickType.NORMAL;
	}

	public StickWithSellingData getParent() {
		return parent;
	}

	public void setParent(StickWithSellingData parent) {
		this.parent = parent;
	}

}
