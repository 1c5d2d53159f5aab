/*
 * Set of long values kept as keys of an NMapLong2Long with a dummy value of 1; membership, size,
 * removal and iteration all go through the map's keys.
 */
package com.sylelix.common.collection.impl;

public class NSetLong {
   NMapLong2Long map = new NMapLong2Long();

   public NSetLong() {

   }

   public NSetLong(NSetLong other) {
      copyFrom(other);
   }

   public NSetLong(Iterable<Long> col) {
      for (Long value : col)
         insert(value);
   }

   public NSetLong(long[] values) {
      for (int i = 0; i < values.length; i++)
         insert(values[i]);
   }

   /**
    * Builds from a table of values; duplicates collapse into one element.
    */
   public NSetLong(NTableLong values) {
      this();
      insert(values);
   }

   public void copyFrom(NSetLong other) {
      map.copyFrom(other.map);
   }

   public boolean insert(long val) {
      return map.put(val, 1);
   }

   /**
    * Each call returns an iterator over the map keys; call start before reading, as getStartedIter
    * does.
    */
   public NMapLong2Long.NMapLongIter getIter() {
      return map.getKeysIter();
   }

   public NMapLong2Long.NMapLongIter getStartedIter() {
      NMapLong2Long.NMapLongIter ret = getIter();
      ret.start();
      return ret;
   }

   public boolean contains(long val) {
      return NMapLong2Long.isValue(map.get(val));
   }

   public long size() {
      return map.size();
   }

   public void insert(NTableLong vals) {
      for (long i = 0; i < vals.size(); i++)
         insert(vals.getLong(i));
   }

   public NTableLong toTable() {
      NTableLong res = new NTableLong();
      copyTo(res);
      return res;
   }

   /**
    * Appends to table without clearing it first.
    */
   public void copyTo(NTableLong table) {
      NMapLong2Long.NMapLongIter it = getIter();

      it.start();

      while (!it.isEnd()) {
         table.appendLong(it.get());
         it.next();
      }
   }

   public boolean remove(long val) {
      return map.remove(val);
   }

   //returns intersection of two sets
   public static NSetLong intersection(NSetLong lhs, NSetLong rhs) {
      NSetLong res = new NSetLong();

      NMapLong2Long.NMapLongIter it = lhs.getIter();
      // Walks only lhs and probes rhs, so the cost follows the size of lhs.
      for (it.start(); !it.isEnd(); it.next())
         if (rhs.contains(it.get()))
            res.insert(it.get());

      return res;
   }

   /**
    * Union of both sets; values present in both are inserted twice but stored once.
    */
   public static NSetLong sum(NSetLong lhs, NSetLong rhs) {
      NSetLong res = new NSetLong();

      NMapLong2Long.NMapLongIter it = lhs.getIter();
      for (it.start(); !it.isEnd(); it.next())
         res.insert(it.get());

      NMapLong2Long.NMapLongIter it1 = rhs.getIter();
      for (it1.start(); !it1.isEnd(); it1.next())
         res.insert(it1.get());

      return res;
   }

   public boolean isEmpty() {
      return size() == 0;
   }

   public void clear() {
      map.clear();
   }

   /**
    * Set difference in place: each element of tail is removed from this set.
    */
   public void subtract(NSetLong tail) {
      NMapLong2Long.NMapLongIter it = tail.getIter();
      for (it.start(); !it.isEnd(); it.next())
         remove(it.get());
   }
}
