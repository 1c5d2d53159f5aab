/*
 * Orders transactions newest first, using the commit date when set and the creation date
 * otherwise.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.util.Comparator;
import java.util.Date;

public class TransactionComparator implements Comparator<MTransaction> {
	@Override
	public int compare(MTransaction lhs, MTransaction rhs) {
		Date leftDate = lhs.getCommitTimestamp() != null ? lhs.getCommitTimestamp() : lhs.getCreationTimestamp();
		Date rightDate = rhs.getCommitTimestamp() != null ? rhs.getCommitTimestamp() : rhs.getCreationTimestamp();
		// The arguments are swapped to reverse the natural order. If lhs is dated day 2 and rhs
		// day 1, rightDate.compareTo(leftDate) is negative, so lhs sorts first.
		return rightDate.compareTo(leftDate);
	}
}
