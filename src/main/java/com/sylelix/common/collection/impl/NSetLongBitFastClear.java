/*
 * Bit set that records each new value in a side table, so clear removes only those values instead
 * of scanning the whole bit array.
 */
package com.sylelix.common.collection.impl;

public class NSetLongBitFastClear {
   private NSetLongBit set;
   private NTableLong table;

   public NSetLongBitFastClear() {
      set = new NSetLongBit();
      table = new NTableLong();
   }

   public void insert(long val) {
      if (!set.contains(val)) {
         set.insert(val);
         table.appendLong(val);
      }
   }

   public boolean contains(long val) {
      return set.contains(val);
   }

   public void clear() {
      set.remove(table);
      table.clear();
   }
}
