package com.sylelix.epodroznik.android.adapters.expandable;

/**
 * Represents view that can be collapsable. Implementation of this class
 * provides mechanism to notify view about change in state.
 * 
 */
public interface ICollapsableItem {

	/**
	 * Performs actions allowed to react on state change. Method is called by
	 * expandable list adapter.
	 * 
	 * @param state
	 *            State that is currently getting applied.
	 * @param isExpanded
	 *            Information about visibility state of collapsable item.
	 * @param isFirst
	 *            Information about the fact if collapsable item is first in
	 *            list.
	 * @param isLast
	 *            Information about the fact if collapsable item is last in
	 *            list.
	 */
	public void onStateChange(final int[] state, final boolean isExpanded,
			final boolean isFirst, final boolean isLast);
}
