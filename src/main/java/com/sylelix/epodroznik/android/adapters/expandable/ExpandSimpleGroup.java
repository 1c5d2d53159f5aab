/*
 * Per-group state for an expandable list: the group value, its child data and an optionally cached
 * child view. It also holds flags for whether the child was already requested and whether the
 * group is expanded.
 */
package com.sylelix.epodroznik.android.adapters.expandable;

import android.view.View;

public class ExpandSimpleGroup<GroupData, ChildData> {

	private ChildData child;
	
	private View childView;

	private GroupData value;
	
	private boolean isPopulated;

	private int measuredChildHeight;

	private boolean isExpanded;

	public ChildData getChild() {
		return child;
	}

	public void setChild(ChildData child) {
		this.child = child;
	}

	public GroupData getValue() {
		return value;
	}

	public void setValue(GroupData value) {
		this.value = value;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * Prefers the cached view's current measured height; the stored value is used only when no
	 * child view is cached.
	 */
	protected int getMeasuredChildHeight() {
		if (childView != null)
			return childView.getMeasuredHeight();
		return measuredChildHeight;
	}

	protected void setMeasuredChildHeight(int measuredChildHeight) {
		this.measuredChildHeight = measuredChildHeight;
	}

	protected View getChildView() {
		return childView;
	}

	protected void setChildView(View childView) {
		this.childView = childView;
	}

	public boolean isPopulated() {
		return isPopulated;
	}

	public void setPopulated(boolean isPopulated) {
		this.isPopulated = isPopulated;
	}
}
