/*
 * Keeps a bounded, oldest-first history of selected city ids. It reports a single city only when a
 * full history agrees on it. It is Serializable so it can be stored and restored.
 */
package com.sylelix.epodroznik.businessLogic.searching;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScopeData implements Serializable {
	private static final long serialVersionUID = -6185004309097578668L;
	private final static String SEPARATOR = ".";
	private final static String EMPTY_STRING = "";

	private final List<Long> selectedIds;

	private int maxSize;

	public ScopeData(int maxSize) {
		this.maxSize = maxSize;
		this.selectedIds = new ArrayList<Long>();
	}

	/**
	 * Null ids are ignored. The oldest entries are dropped until there is room, so with maxSize 4
	 * and [1,3,3,3], adding 3 gives [3,3,3,3].
	 */
	public void addId(Long cityId) {
		if (cityId != null) {
			while (selectedIds.size() >= maxSize)
				selectedIds.remove(0);
			selectedIds.add(cityId);
		}
	}

	public Long getScopeIdIfPossible() {
		// drop the oldest entries beyond the limit
		while (selectedIds.size() > maxSize)
			selectedIds.remove(0);

		if (selectedIds.size() == maxSize) {// all entries of a full list must be the same city
			// addId never stores null, so equals on the first entry cannot throw. For example,
			// [3,3,3,5] returns null.
			Long idToTest = selectedIds.get(0);
			for (Long id : selectedIds)
				if (!idToTest.equals(id))
					return null;
			return idToTest;
		}

		return null;
	}

	public String stringify() {
		StringBuilder b = new StringBuilder();
		if (selectedIds.size() > 0) {
			for (Long id : selectedIds) {
				b.append(id);
				b.append(SEPARATOR);
			}
			// Cuts the trailing separator, e.g. [12, 7] gives "12.7".
			return b.substring(0, b.length() - 1);
		}
		return EMPTY_STRING;
	}

	/**
	 * A smaller limit takes effect on the next addId or getScopeIdIfPossible, which trim the
	 * oldest entries.
	 */
	public void setMaxSize(int maxSize) {
			this.maxSize = maxSize;
	}
}
