/*
 * Maps 62-bit non-negative long keys to long values in an open-addressing hash table of two-column
 * rows, probing linearly and wrapping at the end. Column 0 packs two state bits (empty, busy,
 * deleted) above the key, and column 1 holds the value. put, get and remove start at the slot from
 * computeHash, skip deleted rows and stop at an empty row or after a full circle. put and putNext
 * double the table when it is more than half full, and putNext lets one key fill several rows for
 * getMany.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;

public class NMapLong2Long {
    /**
     * get returns -1 for absent keys, so isValue rejects -1 as a value to store.
     */
    private static final long NO_VALUE = -1;
    private static final long NULL_POSITION = -1;
    private static final long NULL_HASH = -1;

    /**
     * Bits 62 and 63 of column 0 hold the row state: neither set means empty, bit 62 means busy
     * and bit 63 means deleted. M_TYPE masks exactly these two bits, and M_KEY masks the other 62.
     */
    private static final long F_EMPTY = 0x0000000000000000L;
    private static final long F_BUSY = 0x4000000000000000L;
    private static final long F_DELETED = 0x8000000000000000L;
    public static final long M_KEY = 0x3fffffffffffffffL;
    public static final int FLAGS_BIT_OFFSET = 62;
    private static final long M_TYPE = 0xFFFFFFFFFFFFFFFFL ^ M_KEY;

    public NMapLong2Long(long capacity) {
        init(capacity);
    }

    public NMapLong2Long() {
        this(2);
    }

    public final long get(long key) {
        // A key with either top bit set would clash with the state bits, so it is rejected; every
        // negative key fails this check.
        if ((key & M_KEY) != key) {
            throw NException.createSimple("wrong map key " + key);
        }
        long hash = computeHash(key & M_KEY);
        long startHash = NULL_HASH;
        stats_useCount += 1.0;

        // skip deleted entries and entries of other keys until a full circle is made
        while (hash != startHash
                && (isEntryDeleted(hash) || isEntryBusy(hash) && getEntryKey(hash) != (key & M_KEY))) {
            stats_missesCount += 1.0;
            if (startHash == NULL_HASH) {
                startHash = hash;
            }
            // Wraps to row 0 after the last row; with capacity 4, slot 3 moves on to slot 0.
            hash = (hash + 1) % getCapacity();
        }

        // An empty row ends the chain, so the key is absent. Coming back to startHash means every
        // row was either deleted or held another key.
        return isEntryEmpty(hash) || hash == startHash ? NO_VALUE : getEntryValue(hash);
    }

    /**
     * Compute hash
     */
    private final long computeHash(long key) {
        long maxKeys = getCapacity();
        // calculates hash linear
        long a = 1200000041L;
        long b = 1100000009L;
        long c = 1300000003L;
        long d = 1400000023L;
        long e = 1500000001L;
        long f = 1600000009L;

        // Weights the bit fields 0-3, 4-7, 8-15, 16-31 and 32-63 by separate constants and adds b.
        // Products wrap as long arithmetic does. Example: key 0x12 gives 2*a + b + 1*c =
        // 4800000094, and with capacity 4 that lands in slot 2.
        long hash = a * (key & 0xFL) + b + c * ((key & 0xF0L) >> 4) + d * ((key & 0xFF00L) >> 8)
                + e * ((key & 0xFFFF0000L) >> 16) + f * ((key & 0xFFFFFFFF00000000L) >>> (32));

        return Math.abs(hash) % maxKeys;
    }

    /**
     * stats
     */
    private double stats_missesCount = 0;
    private double stats_useCount = 0;

    /**
     * Entry storage: flags with key and value per row.
     */
    private NTable table;
    /**
     * Counts busy rows only; deleted rows are not included.
     */
    private long size;
    /**
     * Growth happens before an insert once size/capacity exceeds this value. With capacity 2, the
     * second insert (1/2 = 0.5) does not grow the table, but the third (2/2) grows it to 4.
     */
    private static final double maxFillFactor = 0.5;

    public final boolean put(long key, long value) {
        if ((key & M_KEY) != key) {
            throw NException.createSimple("wrong map key");
        }
        if (!isValue(value)) {
            throw NException.createSimple("wrong map value");
        }

        if ((double) size() / getCapacity() > maxFillFactor || size() == getCapacity()) {
            // если уровень заполнения превысил заданный или некуда больше записывать
            resizeDouble();
        }

        long hash = computeHash(key);
        long startHash = NULL_HASH;
        long deleteIndex = NULL_HASH;
        stats_useCount += 1.0;

        // probe past deleted entries and entries of other keys, remembering the last deleted slot
        while (hash != startHash
                && (isEntryDeleted(hash) || isEntryBusy(hash) && getEntryKey(hash) != key)) {
            stats_missesCount += 1.0;
            if (startHash == NULL_HASH) {
                startHash = hash;
            }
            if (isEntryDeleted(hash)) {
                deleteIndex = hash;
            }
            hash = (hash + 1) % getCapacity();
        }

        // A busy row with this key has its value overwritten, and false is returned. An empty row
        // with no deleted row seen earlier takes the new entry. Otherwise the remembered deleted
        // row is reused, which keeps chains short.
        if (!isEntryEmpty(hash) && hash != startHash || deleteIndex == NULL_HASH) {
            if (hash != startHash) {
                if (!isEntryDeleted(hash) && isEntryBusy(hash) && getEntryKey(hash) == key) {
                    table.setField(hash, 1, value);
                    return false;
                }
                // Adding F_BUSY sets bit 62, because the checked key has bits 62 and 63 clear.
                table.setRow(hash, (key & M_KEY) + F_BUSY, value);
                size++;
            }
        } else {
            table.setRow(deleteIndex, (key & M_KEY) + F_BUSY, value);
            size++;
        }
        return true;
    }

    /**
     * Builds a map of twice the capacity and feeds it every busy row through putNext. This drops
     * deleted rows and recomputes slots for the new capacity. Only the new table is kept; size
     * stays correct because the busy count does not change. If anything throws, the stack trace is
     * printed and the old table remains.
     */
    private final void resizeDouble() {
        try {
            NMapLong2Long m = new NMapLong2Long(getCapacity() * 2);

            for (long i = 0; i < table.getRowCount(); i++) {
                if (isEntryBusy(i)) {
                    m.putNext(getEntryKey(i), getEntryValue(i));
                }
            }

            table = m.table;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the current RC size of this map. The size is the number of RC
     * mappings in the map.
     * 
     * @return this map's size.
     */
    public final long size() {
        return size;
    }

    /**
     * Gets the current RC capacity of this map. The capacity is the number of
     * RC keys that can be mapped in this map before it gets full.
     * 
     * @return this map's RC capacity.
     */
    private final long getCapacity() {
        return table.getRowCount();
    }

    // ===================== PRIVATE =======================

    private final long getEntryValue(long i) {
        return table.getField(i, 1);
    }

    private final long getEntryKey(long i) {
        // Masks off the state bits to return the bare key.
        return table.getField(i, 0) & M_KEY;
    }

    private final boolean isEntryEmpty(long i) {
        return (table.getField(i, 0) & M_TYPE) == F_EMPTY;
    }

    private final boolean isEntryBusy(long i) {
        return (table.getField(i, 0) & M_TYPE) == F_BUSY;
    }

    private final boolean isEntryDeleted(long i) {
        return (table.getField(i, 0) & M_TYPE) == F_DELETED;
    }

    /**
     * Gives the average number of probe steps per call; 0.0/0.0 yields NaN before any call.
     */
    public final double getMissesFactor() {
        return stats_missesCount / stats_useCount;
    }

    /**
     * Appends to result without clearing it, in table order rather than insertion order.
     */
    public void getKeysWithValueOtherThan(long value, NTableLong result) {
        for (long hashKey = 0; hashKey < table.getRowCount(); hashKey++) {
            if (isEntryBusy(hashKey) && (getEntryValue(hashKey) != value))
                result.appendLong(getEntryKey(hashKey));
        }
    }

    public void getAllKeys(NTableLong result) {
        for (long hashKey = 0; hashKey < table.getRowCount(); hashKey++) {
            if (isEntryBusy(hashKey))
                result.appendLong(getEntryKey(hashKey));
        }
    }

    /**
     * Returns the first busy row after startHash, or -1 (equal to NULL_POSITION) past the last
     * row; passing -1 starts the scan at row 0.
     */
    private long getNextEntryPos(long startHash) {
        long hashKey = startHash;

        // найдем следующий занятый ключ в хеш-таблице
        while (true) {
            hashKey++;
            // если вышли за границы таблицы то ключей больше нет
            if (hashKey >= table.getRowCount())
                return NULL_HASH;

            // если ключ не пустой и не удаленный то отдаем его
            if (isEntryBusy(hashKey))
                return hashKey;

        }
    }

    public NMapLongIter getKeysIter() {
        return new NMapLongIter();
    }

    public NTableLong getValuesTable(NTableLong result) {
        result.clear();

        NMapLongIter nMapLongIter = getKeysIter();
        nMapLongIter.start();
        while (!nMapLongIter.isEnd()) {
            // Each value comes from get, which stops at the first matching row on the probe path.
            // A key stored in several rows by putNext therefore repeats that first value.
            result.appendLong(get(nMapLongIter.get()));
            nMapLongIter.next();
        }

        return result;
    }

    public NTableLong getKeysTable(NTableLong result) {
        result.clear();

        NMapLongIter nMapLongIter = getKeysIter();
        nMapLongIter.start();
        while (!nMapLongIter.isEnd()) {
            result.appendLong(nMapLongIter.get());
            nMapLongIter.next();
        }

        return result;
    }

    public NTableLong getValuesTable() {
        NTableLong result = new NTableLong();
        return getValuesTable(result);
    }

    public NTableLong getKeysTable() {
        NTableLong result = new NTableLong();
        return getKeysTable(result);
    }

    /**
     * Unlike put, this stops at the first empty or deleted row without looking for the key, so one
     * key can occupy several rows. resizeDouble and NMultiMapLong2Long rely on this.
     */
    protected void putNext(long key, long value) {
        if ((key & M_KEY) != key) {
            throw NException.createSimple("wrong map key");
        }
        if (!isValue(value)) {
            throw NException.createSimple("wrong map value");
        }

        if ((double) size() / getCapacity() > maxFillFactor || size() == getCapacity()) {
            // если уровень заполнения превысил заданный или некуда больше записывать
            resizeDouble();
        }

        long hash = computeHash(key);
        long startHash = NULL_HASH;
        stats_useCount += 1.0;

        // find the first non-busy slot, stopping after a full circle
        while (hash != startHash && isEntryBusy(hash)) {
            stats_missesCount += 1.0;
            if (startHash == NULL_HASH) {
                startHash = hash;
            }
            hash = (hash + 1) % getCapacity();
        }

        // hash equals startHash only after a full circle of busy rows; in that case nothing is
        // stored.
        if (hash != startHash) {
            table.setRow(hash, (key & M_KEY) + F_BUSY, value);
            size++;
        }
    }

    protected void init(long capacity) {
        // The loop adds empty rows until the row count, which getCapacity reports, reaches
        // capacity.
        table = new NTable(capacity, 2);

        while (table.getRowCount() < capacity)
            table.addEmpty();

        // Writes F_EMPTY and -1 into every row and sets size to 0.
        clear();
    }

    /**
     * Copies the rows, size and both counters from map2.
     */
    public void copyFrom(NMapLong2Long map2) {
        this.table.copyFrom(map2.table);
        this.size = map2.size;
        this.stats_missesCount = map2.stats_missesCount;
        this.stats_useCount = map2.stats_useCount;
    }

    /**
     * Unlike get, this does not stop at an empty row. It walks from the home slot around the whole
     * table until maxCount matching busy rows are found, appending their values in probe order.
     * Every visited row counts as a miss.
     */
    protected void getMany(long key, long maxCount, NTableLong result) {
        if ((key & M_KEY) != key) {
            throw NException.createSimple("wrong map key");
        }

        long hash = computeHash(key & M_KEY);
        long startHash = NULL_HASH;
        long i = 0;
        stats_useCount += 1.0;

        // collect up to maxCount values of the key, stopping after a full circle
        while (hash != startHash && i < maxCount) {
            stats_missesCount += 1.0;
            if (isEntryBusy(hash) && (getEntryKey(hash) == (key & M_KEY))) {
                result.appendLong(getEntryValue(hash));
                i++;
            }
            if (startHash == NULL_HASH) {
                startHash = hash;
            }
            hash = (hash + 1) % getCapacity();
        }
    }

    public boolean remove(long key) {
        if ((key & M_KEY) != key) {
            throw NException.createSimple("wrong map key");
        }

        long hash = computeHash(key & M_KEY);
        long startHash = NULL_HASH;
        stats_useCount += 1.0;

        while (hash != startHash
                && (isEntryDeleted(hash) || isEntryBusy(hash) && getEntryKey(hash) != (key & M_KEY))) {
            stats_missesCount += 1.0;
            if (startHash == NULL_HASH) {
                startHash = hash;
            }
            hash = (hash + 1) % table.getRowCount();
        }

        if (isEntryEmpty(hash) || hash == startHash) {
            return false;
        } else {
            // The row is marked deleted rather than empty, so later probes for keys placed further
            // along the chain do not stop early. Only the first matching row is marked.
            table.setRow(hash, (key & M_KEY) + F_DELETED, -1L);
            size--;
            return true;
        }
    }

    /**
     * Returns 1 or 0 as a long so a caller can subtract it from a count. Only a row with both the
     * same key and the same value is marked deleted.
     */
    public long remove(long key, long value) {
        if ((key & M_KEY) != key) {
            throw NException.createSimple("wrong map key");
        }

        long hash = computeHash(key & M_KEY);
        long startHash = NULL_HASH;
        stats_useCount += 1.0;

        // look for a slot holding exactly this key and value
        while (hash != startHash && (isEntryDeleted(hash)
                || isEntryBusy(hash) && getEntryKey(hash) != (key & M_KEY) || getEntryValue(hash) != value)) {
            stats_missesCount += 1.0;
            if (startHash == NULL_HASH) {
                startHash = hash;
            }
            hash = (hash + 1) % getCapacity();
        }

        if (isEntryEmpty(hash) || hash == startHash) {
            return 0;
        }

        table.setRow(hash, (key & M_KEY) + F_DELETED, -1L);
        size--;
        return 1;
    }

    /**
     * Clears this map so that it contains no keys.
     */
    public void clear() {
        size = 0;
        for (long i = 0; i < table.getRowCount(); i++) {
            table.setRow(i, F_EMPTY, -1L);
        }
    }

    /**
     * Puts every key with the value at the same position into this map.
     * 
     * @param srcKeys
     *            keys to put
     * @param srcValues
     *            values to put
     */
    public void putMany(NTableLong srcKeys, NTableLong srcValues) {
        // Reads srcValues at each index of srcKeys and puts the pair, so existing keys are
        // overwritten.
        for (int i = 0; i < srcKeys.size(); i++) {
            put(srcKeys.getLong(i), srcValues.getLong(i));
        }
    }

    /**
     * Returns <tt>true</tt> if this map contains no key-value mappings.
     * 
     * @return <tt>true</tt> if this map contains no key-value mappings
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    public static boolean isValue(long value) {
        return value != NO_VALUE;
    }

    /**
     * Clears the two state bits, which gives a key that passes the key checks.
     */
    public static long projectLong2keyMask(long key) {
        return key & M_KEY;
    }

    /**
     * Visits busy rows in index order: start moves to the first one, next advances to the
     * following one, and isEnd turns true once no busy row is left.
     */
    public class NMapLongIter {
        private long pos = -1;

        public void start() {
            pos = getNextEntryPos(-1);
        }

        public boolean isEnd() {
            return pos == NULL_POSITION;
        }

        public void next() {
            pos = getNextEntryPos(pos);
        }

        public long get() {
            return getEntryKey(pos);
        }
    }
}
