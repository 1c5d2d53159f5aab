package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;

/**
 * HashMaps special optimized for TLongs
 * <p>
 * (unsigned long) value = 0xFFFFFFFFFFFFFFFF means NO VALUE !
 */
public class NMapTLong2Long {
    /**
     * The key is used directly as the table index, so memory grows with the largest key rather
     * than with the number of entries. -1 marks an unused slot and cannot be stored as a value.
     */
    public static final long NO_VALUE = -1;

    /**
     * values indexed directly by key
     */
    private NTableLong table = null;
    private long size = 0;

    /**
     * Creates RC new hash map with RC capacity and no pointers. Pointers must
     * be added manually.
     * 
     * @param capacity
     *            the capacity of this map.
     */
    public NMapTLong2Long(long capacity) {
        table = new NTableLong((int) capacity);
        zeroTable(0, table.size());
    }

    public NMapTLong2Long() {
        this(10);
    }

    // MAP BODY

    /**
     * Adds the specified RC key and value to this map.
     * 
     * @param newKey
     *            the entry's RC key
     * @param newValue
     *            the entry's RC value
     * @return true if key was added, false if key was earlier existed
     */
    public boolean put(long newKey, long newValue) {
        // Putting the value already stored is a no-op that returns false and skips any resize.
        if (get(newKey) != newValue) {
            resizeIfNeeded(newKey);
            return put_internal(newKey, newValue);
        }
        return false;
    }

    /**
     * Adds the specified RC key and value to this map.
     * 
     * @param newKey
     *            the entry's RC key
     * @param newValue
     *            the entry's RC value
     */
    private boolean put_internal(long newKey, long newValue) {
        long curValue = table.getLong(newKey);
        // size counts only slots going from absent to present; overwriting an existing value
        // leaves it unchanged.
        boolean isNewKey = curValue == NO_VALUE;
        if (isNewKey)
            size++;

        table.setLong(newKey, newValue);

        return isNewKey;
    }

    private void checkKeyValueCorrectness(long key, long value) {
        // Keys are limited to [0, 2^31) because the table is indexed by int.
        if (key >= (1L << 31) || key < 0)
            throw NException.createSimple("wrong map key");

        if (!NMapTLong2Long.isValue(value))
            throw NException.createSimple("wrong map value");
    }

    private void resizeIfNeeded(long newKey) {
        if (newKey >= table.size()) {
            long oldSize = table.size();
            // Grows to 1.5 times the key plus one, so key 100 gives 151 rows and nearby larger
            // keys fit without another resize. The new rows are filled with NO_VALUE.
            table.resize((int) (long) (newKey * 1.5 + 1));
            zeroTable(oldSize, table.size());
        }
    }

    private void zeroTable(long oldSize, long newSize) {
        table.fillTable(oldSize, newSize, NO_VALUE);
    }

    // COLLECTION BODY

    /**
     * Gets value for RC given key.
     */
    public long get(long key) {
        // Keys beyond the table are reported absent, not rejected. A negative key is always below
        // the size, so it reaches the throw.
        if (key >= table.size()) {
            return NO_VALUE;
        }

        if (key < 0)
            throw NException.createSimple("negative key value");

        return table.getLong(key);
    }

    /**
     * Gets the current RC size of this map. The size is the number of RC
     * mappings in the map.
     * 
     * @return this map's size.
     */
    public long size() {
        return size;
    }

    /**
     * searches for keys with value which IS NOT equal than param 1
     * 
     * @param keyValue
     * @param keyList
     */
    public void getKeysWithValueOtherThan(long keyValue, NTableLong keyList) {
        for (long i = 0; i < table.size(); i++) {
            long value = table.getLong(i);
            // Absent slots are skipped, and keys come out in ascending order.
            if ((value != keyValue) && isValue(value)) {
                keyList.appendLong(i);
            }
        }
    }

    public void copyFrom(NMapTLong2Long map) {
        table.copyFrom(map.table);
        this.size = map.size;
    }

    /**
     * Removes all mappings from this map, leaving it empty.
     */
    public void clear() {
        zeroTable(0, table.size());
        size = 0;
    }

    /**
     * Removes the mapping for this key from this map if present.
     * 
     * @param key
     *            key whose mapping is to be removed from the map
     */
    public void remove(long key) {
        if (key >= (1L << 31) || key < 0)
            throw NException.createSimple("wrong map key");

        if (key < table.size()) {
            if (table.getLong(key) != NO_VALUE) {
                table.setLong(key, NO_VALUE);
                size--;
            }
        }
    }

    public static boolean isValue(long value) {
        return value != NO_VALUE;
    }
}
