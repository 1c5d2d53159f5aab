package com.sylelix.epodroznik.android.datastore.history;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;

/**
 * Cyclic collection, containing one type of {@link Serializable} object
 * Keeps specified number of elements
 * 
 * <p><b>Objects of this class are thread-safe</b></p>
 *
 * @param <T> type of contained object
 *
 */
public class History<T extends Serializable & IHistoryEntry> {

    private Collection<T> entries;
    private Object lock = new Object();
    private int maxElements;
    private Comparator<IHistoryEntry> timestampComparator;

    /**
     * Creates collection of size 10 with default ascending comparator
     * 
     * @see HistoryEntryComparator
     */
    public History() {
        this(10, new HistoryEntryComparator(true));
    }

    /**
     * Creates collection of size 10 with specified comparator
     * 
     * @param timestampComparator - comparator defining element sorting order
     */
    public History(Comparator<IHistoryEntry> timestampComparator) {
        this(10, timestampComparator);
    }

    /**
     * Creates collection of <tt>maxElements</tt> size with default ascending comparator
     * 
     * @param maxElements - max elements to store
     * @see HistoryEntryComparator
     */
    public History(int maxElements) {
        this(maxElements, new HistoryEntryComparator(true));
    }

    /**
     * Creates collection of <tt>maxElements</tt> size with specified comparator
     * 
     * @param maxElements - max elements to store
     * @param timestampComparator - comparator defining element sorting order
     */
    public History(int maxElements, Comparator<IHistoryEntry> timestampComparator) {
        this.maxElements = maxElements;
        this.timestampComparator = timestampComparator;
        this.entries = Collections.synchronizedSet(new LinkedHashSet<T>());
    }

    private T getOldest() {
        return Collections.min(entries, timestampComparator);
    }

    /**
     * Adds new element to collection or replaces, if already existing ({@link #remove(Serializable)}
     * ). Keeps elements limit specified in {@link #maxElements}
     * 
     * @param entry - element to add
     */
    public void add(T entry) {
        if (entries.contains(entry)) {
            entries.remove(entry);
        }
        entries.add(entry);
        synchronized (lock) {
            if (entries.size() >= maxElements) {
                entries.remove(getOldest());
            }
        }
    }

    /**
     * Adds all elements from <tt>Collection</tt> to this
     * 
     * @param entries - other collection
     */
    public void addAll(Collection<T> entries) {
        this.entries.addAll(entries);
    }

    /**
     * Clears all the elements in collection
     */
    public void clear() {
        entries.clear();
    }

    /**
     * Checks if collection contains specified object
     * 
     * @param entry - object to check
     * @return <tt>true</tt> if contains, otherwise <tt>false</tt>
     */
    public boolean contains(T entry) {
        return entries.contains(entry);
    }

    /**
     * Removes element from collection
     * 
     * @param entry - object to remove
     */
    public void remove(T entry) {
        entries.remove(entry);
    }

    /**
     * Checks how many elements contain
     * 
     * @return number of elements
     */
    public int size() {
        return entries.size();
    }

    /**
     * Checks if collection is empty
     * 
     * @return <tt>true</tt> if empty, otherwise <tt>false</tt>
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public Collection<T> getEntries() {
        return entries;
    }

    /**
     * Class defining comparing history entries objects
     * 
     */
    public static class HistoryEntryComparator implements Comparator<IHistoryEntry> {

        private boolean isAsc;

        /**
         * Creates comparator with specified sorting direction
         * 
         * @param isAsc - asc <tt>true</tt> or desc. <tt>false</tt> sorting
         */
        public HistoryEntryComparator(boolean isAsc) {
            this.isAsc = isAsc;
        }

        @Override
        public int compare(IHistoryEntry o1, IHistoryEntry o2) {
            int compare;
            long d = o1.getTimestamp() - o2.getTimestamp();
            if (d > 0) {
                compare = 1;
            } else if (d == 0) {
                compare = 0;
            } else {
                compare = -1;
            }
            if (!isAsc) {
                compare = compare * -1;
            }
            return compare;
        }
    }
}
