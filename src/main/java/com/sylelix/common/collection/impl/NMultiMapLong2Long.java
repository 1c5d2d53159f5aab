/*
 * Keeps several values per key. map stores each pair in its own row through putNext, and mapCounts
 * records how many pairs each key has, so get can ask getMany for exactly that many.
 */
package com.sylelix.common.collection.impl;

public class NMultiMapLong2Long {
    NMapLong2Long map = new NMapLong2Long();
    NMapLong2Long mapCounts = new NMapLong2Long();

    public long size() {
        return map.size();
    }

    public void add(long key, long value) {
        long vCount = mapCounts.get(key);
        if (NMapLong2Long.isValue(vCount))
            mapCounts.put(key, vCount + 1);
        else
            mapCounts.put(key, 1);

        map.putNext(key, value);
    }

    public void get(long key, NTableLong result) {
        long vCount = mapCounts.get(key);
        if (NMapLong2Long.isValue(vCount))
            map.getMany(key, vCount, result);
    }

    public void copyFrom(NMultiMapLong2Long mLong2Long) {
        map.copyFrom(mLong2Long.map);
        mapCounts.copyFrom(mLong2Long.mapCounts);
    }

    public void remove(long key, long value) {
        long removed = map.remove(key, value);
        // When the pair is absent, map.remove returns 0 and the count stays the same.
        mapCounts.put(key, mapCounts.get(key) - removed);
    }

    public void clear() {
        map.clear();
        mapCounts.clear();
    }
}
