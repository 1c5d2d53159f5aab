/*
 * A growable list of primitive ints kept in an array whose used length is tracked separately in
 * size, so shrinking only lowers size and keeps the allocation. Appends go through resize, which
 * doubles capacity until the requested length fits. Sorting runs a partial quicksort that leaves
 * short ranges unsorted and then one insertion-sort pass over the whole list. The sorted-order
 * lookups (findFirstNotLessBinary, findFirstNotLessInterpolation) assume the list is already
 * ascending, for example after sort(). Slots at or past size hold stale values and are read only
 * by fillTable or when copied wholesale.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.collection.IIntComparator;
import com.sylelix.common.collection.IIntPredicate;
import com.sylelix.common.exception.NException;

import java.io.Serializable;
import java.util.Arrays;

public class NTableInt implements java.io.Serializable {

  private static final int BINARY_SEARCH_MIN_SIZE = 40, INTERPOLATION_SEARCH_MIN_SIZE = 50,
      MAX_TOSTRING_COUNT = 100;
  private final static int MIN_QSORT_SIZE = 7;
  private static final long serialVersionUID = 1L;

  /**
   * Natural ascending order, used by sort() and getSorted().
   */
  private static final IIntComparator defaultComparator = new IIntComparator() {
    @Override
    public boolean lessThan(final int lhv, final int rhv) {
      return lhv < rhv;
    }
  };
  /**
   * Backing array whose length is the capacity; only the first size entries are live.
   */
  private int[] content;
  private int size = 0;

  public NTableInt(final int capacity) {
    super();

    this.content = new int[capacity];
  }

  public NTableInt(final NTableInt table) {
    this(10);
    copyFrom(table);
  }

  /**
   * Overwrites this table with source's live elements. If the array is too small, it is replaced
   * by a copy of source's whole array, capacity included; otherwise elements are copied in place
   * and anything past size stays as it was.
   */
  public void copyFrom(final NTableInt source) {
    final int sourceSize = source.size;
    size = sourceSize;
    try {
      if (content.length < sourceSize + 1) {
        content = Arrays.copyOf(source.content, source.content.length);
      } else {
        for (int i = 0; i < source.size(); i++) {
          this.content[i] = source.content[i];
        }
      }
    } catch (final OutOfMemoryError e) {
      throw NException.createSimple(
          "while allocating " + source.content.length + " ints", e);
    }
  }

  public NTableInt() {
    this(2);
  }

  /**
   * The capacity constructor allocates exactly arr.length slots, so resize only sets size here
   * without reallocating.
   */
  public NTableInt(final int[] arr) {
    this(arr.length);
    resize(arr.length);
    for (int i = 0; i < arr.length; i++) {
      content[i] = arr[i];
    }
  }

  /**
   * Each long is narrowed with an int cast, which keeps only the low 32 bits of values outside the
   * int range.
   */
  public NTableInt(final NTableLong ntl) {
    this(ntl.size());
    resize(ntl.size());
    for (int i = 0; i < ntl.size(); i++) {
      content[i] = (int) ntl.getLong(i);
    }

  }

  /**
   * Sets the live length; capacity grows by doubling from max(capacity, 1) until len fits.
   * Example: capacity 3, len 7 gives 6, then 12, so the new array holds 12 ints. A smaller len
   * only lowers size and keeps the old contents in the array.
   */
  public void resize(final int len) {
    if (len > content.length) {
      int newSize = Math.max(content.length, 1);
      do {
        newSize *= 2;
      } while (len > newSize);

      try {
        content = Arrays.copyOf(content, newSize);
      } catch (final OutOfMemoryError e) {
        throw NException
            .createSimple("while allocating " + newSize + " ints", e);
      }
    }

    size = len;
  }

  public final int getInt(final int idx) {
    return content[idx];
  }

  public final void setInt(final int idx, final int v) {
    content[idx] = v;
  }

  /**
   * resize has already raised size, so size() - 1 is the new last slot.
   */
  public final void appendInt(final int v) {
    resize(size + 1);
    content[size() - 1] = v;
  }

  public final void popBack() {
    resize(size() - 1);
  }

  public final void swap(final int idx1, final int idx2) {
    final int tmp = content[idx1];
    content[idx1] = content[idx2];
    content[idx2] = tmp;
  }

  /**
   * qsort leaves every partition shorter than eight elements unsorted, and isort then finishes
   * them; with the data nearly ordered, insertion sort moves each element only a short way.
   */
  public final void sort(final IIntComparator comp) {
    qsort(0, size() - 1, comp);
    isort(comp);
  }

  // insertion sort, finishes the small ranges left unsorted by qsort
  private final void isort(final IIntComparator lesseq) {
    for (int i = 0; i < size(); i++) {
      final int tmp = content[i];
      int j;
      for (j = i; j > 0 && lesseq.lessThan(tmp, content[j - 1]); j--) {
        content[j] = content[j - 1];
      }
      content[j] = tmp;
    }
  }

  /**
   * Sorts content[l..r] inclusive, returning early when the range has fewer than eight elements (r
   * - l below MIN_QSORT_SIZE). The middle element is swapped to l and used as pivot t; i scans
   * right for elements not less than t, j scans left for elements not greater, and they are
   * swapped until they cross. The pivot is then placed at j, which is its final position, and both
   * sides recurse. The left scan stops at the pivot at index l at the latest, so j never goes
   * below l.
   */
  private final void qsort(final int l, final int r,
      final IIntComparator comp) {
    if (r - l < MIN_QSORT_SIZE) {
      return;
    }
    swap(l, (l + r) / 2);
    int i = l;
    int j = r + 1;
    final int t = content[l];

    for (;;) {
      while (++i <= r && comp.lessThan(content[i], t)) {
      }
      while (comp.lessThan(t, content[--j])) {
      }
      if (i > j) {
        break;
      }

      swap(i, j);
    }
    swap(l, j);
    qsort(l, j - 1, comp);
    qsort(j + 1, r, comp);
  }

  public int getLast() {
    return content[size - 1];
  }

  /**
   * Moves the shared trailing elements of s1 and s2 into s3 in their original order, removing them
   * from both inputs. Example: s1 = [1,2,3], s2 = [5,2,3] leaves s1 = [1], s2 = [5], s3 = [2,3].
   * Values are collected from the back, hence the final reverse.
   */
  public static void removeCommonSuffix(final NTableInt s1, final NTableInt s2,
      final NTableInt s3) {
    int l1 = s1.size(), l2 = s2.size();

    s3.size();

    s3.clear();
    while (!s1.isEmpty() && !s2.isEmpty() && s1.getLast() == s2.getLast()) {
      s3.appendInt(s1.getLast());
      s1.popBack();
      s2.popBack();
    }
    s3.reverse();

    l1 = s1.size();
    l2 = s2.size();
    final int l3 = s3.size();
  }

  public void clear() {
    size = 0;
  }

  public void reverse() {
    int leftIndex = 0, rightIndex = size() - 1;
    while (leftIndex < rightIndex) {
      swap(leftIndex, rightIndex);
      leftIndex++;
      rightIndex--;
    }
  }

  public int getFirst() {
    return content[0];
  }

  public void appendOther(final NTableInt tableInt) {
    for (int i = 0; i < tableInt.size(); i++) {
      appendInt(tableInt.content[i]);
    }
  }

  public int[] asArray() {
    final int[] res = new int[size()];
    for (int i = 0; i < size(); i++) {
      res[i] = content[i];
    }

    return res;
  }

  public boolean contains(final int v) {
    for (int i = 0; i < size(); i++) {
      if (content[i] == v) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks on a sorted copy so that any duplicates end up adjacent; the list itself is left
   * unchanged.
   */
  public boolean test_checkUnique() {
    final NTableInt copy = new NTableInt(this);
    copy.sort(new IIntComparator() {
      @Override
      public boolean lessThan(final int lhv, final int rhv) {
        return lhv < rhv;
      }
    });
    for (int i = 1; i < copy.size(); i++) {
      if (copy.content[i - 1] == copy.content[i]) {
        return false;
      }
    }
    return true;
  }

  public void sort() {
    sort(defaultComparator);
  }

  public void append(final int arr[]) {
    for (int i = 0; i < arr.length; i++) {
      appendInt(arr[i]);
    }
  }

  public NTableInt getSorted() {
    final NTableInt copy = new NTableInt(this);
    copy.sort();
    return copy;
  }

  public int size() {
    return size;
  }

  /**
   * Writes straight into the backing array over [startIndex, endIndex) without checking or
   * changing size, so the range may extend past the live elements up to the capacity.
   */
  public void fillTable(final int startIndex, final int endIndex,
      final int value) {// end exclusive
    Arrays.fill(content, startIndex, endIndex, value);
  }

  public boolean isEmpty() {
    return size == 0;
  }

  /**
   * Drops the first trimSize elements by shifting the rest down before shrinking size.
   */
  public void trimLeft(final int trimSize) {
    for (int i = 0; i < size() - trimSize; i++) {
      content[i] = content[i + trimSize];
    }
    resize(size() - trimSize);
  }

  public void trimRight(final int trimSize) {
    resize(size() - trimSize);
  }

  public void addFirst(final int value) {
    addFirstEmpty(1);
    content[0] = value;
  }

  /**
   * Grows by addedCount and shifts every element right, iterating from the end so that no value is
   * overwritten before it moves. The freed front slots still hold their old values. Example:
   * [a,b,c] with 1 becomes [a,a,b,c] until the caller writes slot 0.
   */
  public void addFirstEmpty(final int addedCount) {
    resize(size() + addedCount);
    for (int i = size() - 1; i >= addedCount; i--) {
      content[i] = content[i - addedCount];
    }
  }

  /**
   * Removes index i in constant time by moving the last element into it, so element order is not
   * kept.
   */
  public void swapRemove(final int i) {
    setInt(i, getLast());
    popBack();
  }

  /**
   * An empty table yields 0, which cannot be told apart from a real minimum of 0.
   */
  public int getMinValue() {
    if (isEmpty()) {
      return 0;
    }

    int ans = getFirst();
    for (int i = 1; i < size(); i++) {
      final int val = getInt(i);
      if (ans > val) {
        ans = val;
      }
    }

    return ans;
  }

  public int getMaxValue() {
    if (isEmpty()) {
      return 0;
    }

    int ans = getFirst();
    for (int i = 1; i < size(); i++) {
      final int val = getInt(i);
      if (ans < val) {
        ans = val;
      }
    }

    return ans;
  }

  /**
   * Only the first MAX_TOSTRING_COUNT elements are printed; ",..." marks that more exist.
   */
  @Override
  public String toString() {
    String ans = "[";
    int i;
    for (i = 0; i < size() && i < MAX_TOSTRING_COUNT; i++) {
      if (i > 0) {
        ans += ",";
      }

      ans += getInt(i);
    }

    if (i < size()) {
      ans += ",...";
    }

    ans += "]";

    return ans;
  }

  public int getFirstIndexOf(final int val) {
    for (int i = 0; i < size(); i++) {
      if (getInt(i) == val) {
        return i;
      }
    }

    return -1;
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof NTableInt)) {
      return false;
    }

    final NTableInt other = (NTableInt) obj;
    if (size() != other.size()) {
      return false;
    }

    for (int i = 0; i < size(); i++) {
      if (getInt(i) != other.getInt(i)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Hashes only the live prefix, so two tables that are equal under equals but have different
   * capacities or stale tails still get the same hash.
   */
  @Override
  public int hashCode() {
    final int p = 31;
    int ans = 1;

    ans = p * ans + Arrays.hashCode(Arrays.copyOf(content, size));
    ans = p * ans + size;

    return ans;
  }

  /**
   * Linear scan that needs no ordering; returns size() when no element is at least value.
   */
  public int findFirstNotLess(final int value) {
    int pos = 0;
    for (; pos < size(); pos++) {
      if (getInt(pos) >= value) {
        break;
      }
    }

    return pos;
  }

  /**
   * Returns -1 when every element is greater than value.
   */
  public int findLastNotGreater(final int value) {
    int pos = size() - 1;
    for (; pos >= 0; pos--) {
      if (getInt(pos) <= value) {
        break;
      }
    }

    return pos;
  }

  public boolean containsAnyThat(final IIntPredicate pred) {
    for (int i = 0; i < size(); i++) {
      if (pred.satisfy(getInt(i))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Expects ascending content and returns the index of the first element not less than key, or
   * size when there is none. The probe m is placed proportionally between the endpoint values; for
   * example, with l = 0, r = 100, content[0] = 0, content[100] = 1000 and key 250, m = 25. It is
   * clamped to [l, r], and equal endpoints fall back to the midpoint. A match whose left neighbour
   * also equals key keeps searching leftwards for the first occurrence. Once the window spans at
   * most INTERPOLATION_SEARCH_MIN_SIZE positions, a linear scan finishes the search.
   */
  public int findFirstNotLessInterpolation(final int key) {
    if (isEmpty()) {
      return 0;
    }

    int l = 0, r = size - 1;
    if (key <= content[l]) {
      return 0;
    }

    if (key > content[r]) {
      return r + 1;
    }

    while (l + INTERPOLATION_SEARCH_MIN_SIZE < r) {
      final int m;
      final double num = content[r] - content[l];
      if (num == 0) {
        m = (l + r) / 2;
      } else {
        m = Math.max(
            Math.min((int) ((key - content[l]) / num * (r - l)) + l,
                r),
            l);
      }

      if (content[m] < key) {
        l = m + 1;
      } else if (content[m] > key) {
        r = m - 1;
      } else {
        if (m <= 0 || content[m - 1] != key) {
          return m;
        }

        r = m - 1;
      }
    }

    for (; l <= r; ++l) {
      if (content[l] >= key) {
        return l;
      }
    }

    return l;
  }

  /**
   * Same contract as the interpolation variant but probes the midpoint; windows of at most
   * BINARY_SEARCH_MIN_SIZE positions are finished by a linear scan.
   */
  public int findFirstNotLessBinary(final int key) {
    if (isEmpty()) {
      return 0;
    }

    int l = 0, r = size - 1;
    if (key <= content[l]) {
      return 0;
    }

    if (key > content[r]) {
      return r + 1;
    }

    while (l + BINARY_SEARCH_MIN_SIZE < r) {
      final int m = (l + r) / 2;
      if (content[m] < key) {
        l = m + 1;
      } else if (content[m] > key) {
        r = m - 1;
      } else {
        if (m <= 0 || content[m - 1] != key) {
          return m;
        }

        r = m - 1;
      }
    }

    for (; l <= r; ++l) {
      if (content[l] >= key) {
        return l;
      }
    }

    return l;
  }

};
