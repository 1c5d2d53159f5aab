/*
 * Wraps a Stick together with its position in the global list, its position within a sublist and
 * that sublist's length, and presents itself through IStick as a normal stick. Every field is
 * plain mutable state with a getter and a setter.
 */
package com.sylelix.epodroznik.android.adapters;

import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.IStick;
import com.sylelix.epodroznik.android.datamodel.Stick;

public class StickHolder implements IStick {
	
	private Stick stick;
	//postion of the stick in global list 
	private int stickIndex;
	//position of the stick in sublist
	private int subStickIndex;
	//Length in particular sublist
	private int subListLength;
	
	/**
	 * Arguments come in the order stick, global index, index within the sublist, sublist length;
	 * none are checked.
	 */
	public StickHolder(Stick stick, int stickIndex, int subStickIndex,
			int sublistLength) {
		super();
		this.stick = stick;
		this.stickIndex = stickIndex;
		this.subStickIndex = subStickIndex;
		this.subListLength = sublistLength;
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
	public void setSubListLength(int sublistLength) {
		this.subListLength = sublistLength;
	}
	/**
	 * Always reports NORMAL, whatever the wrapped stick is.
	 */
	@Override
	public EStickType getStickType() {
		return EStickType.NORMAL;
	}

}
