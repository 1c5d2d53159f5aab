/*
 * Stores a growable list of longs in a backing array whose capacity is kept apart from the logical
 * size. Shrinking only lowers the size, so anything beyond it is left in the array. Sorting runs a
 * coarse quicksort followed by one insertion sort pass over the whole list. The two search methods
 * whose names end in Interpolation and Binary expect the contents to be in ascending order. They
 * narrow the range first and then finish with a linear scan.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.collection.ILongComparator;
import com.sylelix.common.collection.ILongPredicate;
import com.sylelix.common.exception.NException;

import java.io.Serializable;
import java.util.Arrays;

public class NTableLong implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int INTERPOLATION_SEARCH_MIN_SIZE = 50;
	private static final int MAX_TOSTRING_COUNT = 10;
	private static final int BINARY_SEARCH_MIN_SIZE = 40;
	private static final long MIN_QSORT_SIZE = 7;
	private static final ILongComparator defaultComparator = new ILongComparator() {
		@Override
		public boolean lessThan(long lhs, long rhs) {
			return lhs < rhs;
		}
	};
	private long[] content;
	private int size = 0;

	public NTableLong(int initCap) {
		content = new long[initCap];
	}

	public NTableLong(final NTableLong that) {
		this(10);
		copyFrom(that);
	}

	/**
	 * Copies only the first that.size values. When the backing array is too small, the whole
	 * source array is cloned, capacity included.
	 */
	public void copyFrom(final NTableLong that) {
		size = that.size;
		try {
			if (content.length < that.size + 1) {
				content = Arrays.copyOf(that.content, that.content.length);
			} else {
				for (int i = 0; i < that.size(); i++) {
					content[i] = that.content[i];
				}
			}
		} catch (OutOfMemoryError e) {
			throw NException.createSimple("while allocating " + that.content.length + " longs", e);
		}
	}

	public NTableLong() {
		this(2);
	}

	public NTableLong(final long[] src) {
		this(src.length);
		resize(src.length);
		for (int i = 0; i < src.length; i++) {
			content[i] = src[i];
		}
	}

	public void resize(int newsize) {
		if (newsize > content.length) {
			// Capacity doubles until it fits, so a capacity of 3 asked for 7 grows to 6 and then
			// 12. A capacity of 0 starts from 1. Shrinking never reallocates.
			int newlen = Math.max(1, content.length);
			do {
				newlen *= 2;
			} while (newsize > newlen);
			try {
				content = Arrays.copyOf(content, newlen);
			} catch (OutOfMemoryError e) {
				throw NException.createSimple("while allocating " + newlen + " longs", e);
			}
		}
		size = newsize;
	}

	public final long getLong(long index) {
		return content[(int)index];
	}

	public final void setLong(long index, long value) {
		content[(int)index] = value;
	}

	public final void appendLong(long obj) {
		resize(size + 1);
		content[size() - 1] = obj;
	}

	public final void popBack() {
		resize(size() - 1);
	}

	public final void swap(int i, int j) {
		final long[] cont = content;
		final long t = cont[i];
		cont[i] = cont[j];
		content[j] = t;
	}

	/**
	 * Quicksort leaves short unsorted runs. The insertion sort that follows fixes them and does
	 * little work, because each value is already close to its final place.
	 */
	public final void sort(final ILongComparator comparator) {
		qsort(0, size() - 1, comparator);
		isort(comparator);
	}

	private final void isort(ILongComparator comparator) {
		for (int i = 0; i < size(); i++) {
			final long temp = content[i];
			int j = i;
			for ( ; j > 0 && comparator.lessThan(temp, content[j-1]); j--) {
				content[j] = content[j-1];
			}
			content[j] = temp;
		}
	}

	/** Partitions coarsely; short ranges are left for the final insertion sort. */
	private final void qsort(int lo0, int hi0, ILongComparator comparator) {
		int lo = lo0;
		int hi = hi0 + 1;
		// Ranges of 7 gaps or fewer (at most 8 elements) are left for the insertion sort.
		if (hi0 - lo0 < MIN_QSORT_SIZE) {
			return;
		}
		// The middle element becomes the pivot and is parked at lo0. Because the pivot is not less
		// than itself, the downward scan stops at lo0 at the latest.
		swap(lo0, (lo0 + hi0)/2);
		final long pivot = content[lo0];
		while (true) {
			while (++lo <= hi0 && comparator.lessThan(content[lo], pivot)); // find first violation
			while (comparator.lessThan(pivot, content[--hi]));
			if (lo > hi) {
				// Once the scans have crossed, everything before lo is not greater than the pivot
				// and everything from lo on is not less.
				qsort(lo0, lo - 1, comparator);
				qsort(lo, hi0, comparator);
				return;
			}
			swap(lo, hi);
		}
	}

	/**
	 * Moves the matching tail of both lists into result and keeps it in its original order. For
	 * example, [1,2,3] and [5,2,3] give result [2,3], leave fst as [1] and leave snd as [5].
	 */
	public static void removeCommonSuffix(final NTableLong fst, final NTableLong snd, final NTableLong result) {
		result.clear();
		while (true) {
			if (fst.isEmpty() || snd.isEmpty() || fst.getLast() != snd.getLast()) {
				break;
			}
			result.appendLong(fst.getLast());
			fst.popBack();
			snd.popBack();
		}
		result.reverse();
	}

	public void clear() {
		size = 0;
	}

	public void reverse() {
		for (int i = 0, j = size() - 1; i < j; i++, j--) {
			swap(i, j);
		}
	}

	public long getLast() {
		return content[size - 1];
	}

	public long getFirst() {
		return content[0];
	}

	public void appendOther(NTableLong other) {
		for (int i = 0; i < other.size(); i++) {
			appendLong(other.content[i]);
		}
	}

	public long[] asArray() {
		final long[] result = new long[size()];
		for (int i = 0; i < size(); i++) {
			result[i] = content[i];
		}
		return result;
	}

	public boolean contains(final long value) {
		for (int i = 0; i < size(); i++) {
			if (content[i] == value) {
				return true;
			}
		}
		return false;
	}

	public boolean test_checkUnique() {
		final NTableLong sorted = new NTableLong(this);
		sorted.sort(new ILongComparator(){
			@Override
			public boolean lessThan(long lhs, long rhs) {
				return lhs < rhs;
			}});
		for (int i = 1; i < sorted.size(); i++) {
			if (sorted.content[i - 1] == sorted.content[i]) {
				return false;
			}
		}
		return true;
	}

	public void sort() {
		sort(defaultComparator);
	}

	public void append(final long[] vals) {
		for (int i = 0; i < vals.length; i++) {
			appendLong(vals[i]);
		}
	}

	public NTableLong getSorted() {
		final NTableLong result = new NTableLong(this);
		result.sort();
		return result;
	}

	public int size() {
		return size;
	}

	public void fillTable(long startChain, long endChain, long value) {
		// Works on raw array positions with the end excluded, and does not change the size.
		Arrays.fill(content, (int)startChain, (int)endChain, value);
	}

	public boolean isEmpty() {
		return 0 == size;
	}

	public void trimLeft(final int cnt) {
		for (int i = 0; i < size() - cnt; i++) {
			content[i] = content[i + cnt];
		}
		resize(size() - cnt);
	}

	public void trimRight(final int cnt) {
		resize(size() - cnt);
	}

	public void addFirst(final long value) {
		addFirstEmpty(1);
		content[0] = value;
	}

	/**
	 * Moves the elements right by cnt. The first cnt slots keep their old values, so [a,b,c] with
	 * cnt 2 becomes [a,b,a,b,c].
	 */
	public void addFirstEmpty(final int cnt) {
		resize(size() + cnt);
		for (int i = size() - 1; i >= cnt; i--) {
			content[i] = content[i - cnt];
		}
	}

	/**
	 * Removes in constant time by moving the last element into slot i, so the order of the
	 * elements changes.
	 */
	public void swapRemove(final int i) {
		final long last = getLast();
		setLong(i, last);
		popBack();
	}

	public void removeDuplicates() {
		final NSetLong hash = new NSetLong();
		// i only advances when the value is new, because a removal moves an unchecked value into
		// slot i. For example, [4,7,4,9] becomes [4,7,9].
		for (int i = 0; i < size();) {
			final long cur = getLong(i);
			if (hash.contains(cur)) {
				swapRemove(i);
			} else {
				hash.insert(cur);
				i++;
			}
		}
	}

	public long getMinValue() {
		// An empty list gives 0, which cannot be told apart from a real minimum of 0.
		if (isEmpty()) return 0;
		long result = getFirst();
		for (int i = 1; i < size(); i++) {
			final long cur = getLong(i);
			if (result > cur) {
				result = cur;
			}
		}
		return result;
	}

	public long getMaxValue() {
		if (isEmpty()) return 0;
		long result = getFirst();
		for (int i = 1; i < size(); i++) {
			final long cur = getLong(i);
			if (result < cur) {
				result = cur;
			}
		}
		return result;
	}

	@Override
	public String toString() {
		String result = "[";
		int i = 0;
		for (; i < size() && i < MAX_TOSTRING_COUNT; i++) {
			if (i > 0) {
				result += ",";
			}
			result += getLong(i);
		}
		if (i < size()) {
			result += ",...]";
		} else {
			result += "]";
		}
		return result;
	}

	public int getFirstIndexOf(long value) {
		for (int i = 0; i < size(); i++) {
			if (getLong(i) == value) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof NTableLong)) {
			return false;
		}
		final NTableLong that = (NTableLong)obj;
		if (size() != that.size()) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			if (getLong(i) != that.getLong(i)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the first size values are hashed, so this agrees with equals and ignores leftover
		// capacity.
		result = prime * result + Arrays.hashCode(asArray());
		result = prime * result + size;
		return result;
	}

	public int findFirstNotLess(long value) {
		int result = 0;
		for (; result < size(); result++) {
			if (getLong(result) >= value) break;
		}
		// Returns size when every value is less than the target.
		return result;
	}

	public int findLastNotGreater(long value) {
		int result = 0;
		for (result = size() - 1; result >= 0; result--) {
			if (getLong(result) <= value) break;
		}
		// Returns -1 when every value is greater than the target.
		return result;
	}

	public boolean containsAnyThat(ILongPredicate predicate) {
		for (int i = 0; i < size(); i++) {
			if (predicate.satisfy(getLong(i))) return true;
		}
		return false;
	}

	/**
	 * Returns the first index whose value is >= value, or size if there is none. Each guess lands
	 * where the value would sit if the values rose evenly: with 0 at lo=0 and 1000 at hi=100, a
	 * target of 250 probes position 25.
	 */
	public long findFirstNotLessInterpolation(long value) {
		if (isEmpty()) return 0;
		int lo = 0;
		int hi = size - 1;
		if (value <= content[lo]) return 0;
		if (value > content[hi]) return 1 + hi;
		while (lo + INTERPOLATION_SEARCH_MIN_SIZE < hi) {
			int pos;
			if (content[hi] - content[lo] != 0) {
				final double fraction = (value - content[lo]);
				final double span = (content[hi] - content[lo]);
				pos = lo + (int)(fraction/span*(hi - lo));
				// The guess is clamped so that rounding in the double arithmetic cannot move it
				// outside [lo, hi].
				pos = Math.max(Math.min(hi, pos), lo);
			} else {
				pos = (lo + hi)/2;
			}
			if (content[pos] < value) {
				lo = pos + 1;
			} else if (content[pos] > value) {
				hi = pos - 1;
			} else {
				// On a match the search keeps going left while the previous value is equal, so the
				// first of several equal entries is returned.
				if (pos > 0 && content[pos - 1] == value) {
					hi = pos - 1;
				} else {
					return pos;
				}
			}
		}
		// Ranges of 50 or fewer elements are finished by a linear scan.
		while (lo <= hi) {
			if (content[lo] >= value) return lo;
			lo++;
		}
		return lo;
	}

	public long findFirstNotLessBinary(final long value) {
		if (isEmpty()) return 0;
		int lo = 0;
		int hi = size - 1;
		if (value <= content[lo]) return 0;
		if (value > content[hi]) return 1 + hi;
		// Works like the interpolation search but probes the midpoint, and switches to the linear
		// scan once 40 or fewer elements remain.
		while (lo + BINARY_SEARCH_MIN_SIZE < hi) {
			final int pos = (lo + hi)/2;
			if (content[pos] < value) {
				lo = pos + 1;
			} else if (content[pos] > value) {
				hi = pos - 1;
			} else {
				if (pos > 0 && content[pos - 1] == value) {
					hi = pos - 1;
				} else {
					return pos;
				}
			}
		}
		while (lo <= hi) {
			if (content[lo] >= value) return lo;
			lo++;
		}
		return lo;
	}

}
