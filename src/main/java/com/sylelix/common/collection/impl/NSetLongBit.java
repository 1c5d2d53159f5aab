/*
 * Bit set of int values, where value v is bit v % 64 of word v / 64 in a long array that grows on
 * insert. size counts set bits, and minUsedLongPos..maxUsedLongPos bounds the words that can hold
 * bits so clear only zeroes that span. Bulk inserts, union, intersection and a shared iterator all
 * work on the same array.
 */
package com.sylelix.common.collection.impl;

import java.util.Arrays;
import java.util.List;

public class NSetLongBit {
   final private static int BITS_IN_LONG = 64;
   final private static int MAX_POS = Integer.MAX_VALUE;

   private long table[] = null;
   private int size = 0;
   /**
    * Word range written by inserts, unions and fill1; MAX_POS and -1 mark an empty range.
    */
   private int minUsedLongPos, maxUsedLongPos;
   /**
    * One iterator per set, returned by every getIter call, so two iterations over the same set
    * cannot run at once.
    */
   private Iter iter;

   public NSetLongBit(int capacity) {
      iter = new Iter();
      initMinMax();

      table = createTableForCapacity(capacity);

      zeroTable(0, table.length);
   }

   public NSetLongBit() {
      this(10);
   }

   private void initMinMax() {
      minUsedLongPos = MAX_POS;
      maxUsedLongPos = -1;
   }

   public NSetLongBit(NTableLong vals) {
      // Starts with one word per 64 values plus one spare; e.g. 1000 values give 15 + 1 = 16
      // words, and inserts grow it further if values are larger.
      this((int) (vals.size() / BITS_IN_LONG));

      insert(vals);
   }

   public NSetLongBit(List<Long> vals) {
      this(vals.size() / BITS_IN_LONG);

      insert(vals);
   }

   public NSetLongBit(long[] vals) {
      this(vals.length / BITS_IN_LONG);

      insert(vals);
   }

   protected long[] createTableForCapacity(int capacity) {
      return new long[capacity + 1];
   }

   public void insert(int val) {
      // Example: 130 goes to word 2, bit 2, since 130 = 2 * 64 + 2.
      int pos = val / BITS_IN_LONG;
      long bitVal = 1L << val % BITS_IN_LONG;

      // Grows by half again: word 20 needs realloc(31), which yields 32 words.
      if (pos >= table.length)
         realloc((int) (pos * 1.5 + 1));

      // Only a newly set bit changes size and the used range, so inserting a duplicate changes
      // nothing.
      if ((table[pos] & bitVal) == 0) {
         size++;
         table[pos] |= bitVal;

         minUsedLongPos = Math.min(minUsedLongPos, pos);
         maxUsedLongPos = Math.max(maxUsedLongPos, pos);
      }
   }

   public void insert(long val) {
      insert((int) val);
   }

   public void insert(NTableLong vals) {
      for (long i = 0; i < vals.size(); i++)
         insert(vals.getLong(i));
   }

   public void insert(long[] vals) {
      for (int i = 0; i < vals.length; i++)
         insert(vals[i]);
   }

   public void insert(NSetLong vals) {
      NMapLong2Long.NMapLongIter it = vals.getIter();
      for (it.start(); !it.isEnd(); it.next())
         insert(it.get());
   }

   public void insert(List<Long> vals) {
      for (int i = 0; i < vals.size(); i++)
         insert(vals.get(i));
   }

   public boolean contains(int val) {
      int pos = val / BITS_IN_LONG;
      long bitVal = 1L << val % BITS_IN_LONG;

      if (pos >= table.length)
         return false;
      else
         return (table[pos] & bitVal) != 0;
   }

   public boolean contains(long val) {
      return contains((int) val);
   }

   public int size() {
      return size;
   }

   private void realloc(int newCapacity) {
      long oldTable[] = table;
      table = createTableForCapacity(newCapacity);

      for (int i = 0; i < oldTable.length; i++)
         table[i] = oldTable[i];

      zeroTable(oldTable.length, table.length);
   }

   private void zeroTable(int fromPos, int toPos) {
      Arrays.fill(table, fromPos, toPos, 0);
   }

   public Iter getIter() {
      return iter;
   }

   public NTableLong toTable() {
      NTableLong res = new NTableLong();
      copyTo(res);
      return res;
   }

   public void copyTo(NTableLong table) {
      Iter I = getIter();

      I.start();

      while (!I.isEnd()) {
         table.appendLong(I.get());
         I.next();
      }
   }

   public void copyFrom(NSetLongBit other) {
      long newTable[] = other.table;
      // Takes its own copy of the other array, so later changes to either set do not affect the
      // other.
      table = Arrays.copyOf(newTable, newTable.length);
      size = other.size;
      minUsedLongPos = other.minUsedLongPos;
      maxUsedLongPos = other.maxUsedLongPos;
   }

   public void intersectWith(NSetLongBit other) {
      for (int i = 0; i < table.length && i < other.table.length; i++)
         table[i] &= other.table[i];

      for (int i = other.table.length; i < table.length; i++)
         table[i] = 0;

      // size is recounted because the AND can clear any number of bits.
      size = 0;
      for (int i = 0; i < table.length; i++)
         size += countBits(table[i]);

      minUsedLongPos = Math.max(minUsedLongPos, other.minUsedLongPos);
      maxUsedLongPos = Math.min(maxUsedLongPos, other.maxUsedLongPos);
   }

   public void unionWith(NSetLongBit other) {

      // grow to fit the other table
      if (table.length < other.table.length)
         realloc(other.table.length);

      for (int i = 0; i < other.table.length; i++) {
         long oldVal = table[i];
         long newVal = oldVal | other.table[i];

         table[i]= newVal;

         // Bits are only added here, so old ^ new is exactly the new bits; e.g. old 0101 | other
         // 0110 = 0111, xor 0010, size + 1.
         if (oldVal != newVal)
            size += countBits(oldVal ^ newVal);
      }

      minUsedLongPos = Math.min(minUsedLongPos, other.minUsedLongPos);
      maxUsedLongPos = Math.max(maxUsedLongPos, other.maxUsedLongPos);
   }

   public void clear() {
      // Only words in the tracked range can hold bits, so the rest of the array is left as it is.
      if (minUsedLongPos <= maxUsedLongPos)
         zeroTable(minUsedLongPos, maxUsedLongPos + 1);

      size = 0;
      initMinMax();
   }

   public void fill1() {
      Arrays.fill(table, ~0);
      // Every word is set, so size counts all table.length * 64 bits, spare capacity included.
      size = table.length * BITS_IN_LONG;
      minUsedLongPos = 0;
      maxUsedLongPos = table.length - 1;
   }

   public void remove(NTableLong vals) {
      for (int i = 0; i < vals.size(); i++)
         remove(vals.getLong(i));
   }

   public void remove(int val) {
      int pos = val / BITS_IN_LONG;
      long bitVal = 1L << val % BITS_IN_LONG;

      if (pos < table.length && (table[pos] & bitVal) != 0) {
         table[pos] &= ~bitVal;
         size--;
      }
   }

   public void remove(long val) {
      remove((int) val);
   }

   public boolean isEmpty() {
      return size() == 0;
   }

   public boolean containsAny(NTableLong vals) {
      for (int i = 0; i < vals.size(); i++)
         if (contains(vals.getLong(i)))
            return true;

      return false;
   }

   public void insert(NSetLongBit set) {
      unionWith(set);
   }

   private int countBits(long val) {
      int ret = 0;

      for (int i = 0; i < BITS_IN_LONG; i++) {
         // Adds the lowest bit and shifts; the sign-extending shift does not matter since exactly
         // 64 bits are read.
         ret += 1L & val;
         val >>= 1;
      }

      return ret;
   }

   public class Iter {
      private int longPos = 0;
      private int bitPos = 0;

      /**
       * Positions on bit 0 and advances when it is clear, so after start get() returns the
       * smallest member, or isEnd() is true for an empty set.
       */
      public void start() {
         longPos = 0;
         bitPos = 0;

         if ((table[0] & 1L) == 0)
            next();
      }

      public boolean isEnd() {
         return longPos >= table.length;
      }

      public long get() {
         // Turns word and bit position back into the value, e.g. word 2 bit 2 gives 130.
         return bitPos + longPos * BITS_IN_LONG;
      }

      public void next() {
         boolean foundNext = false;

         while (true) {
            if (isEnd())
               return;

            while (true) {
               bitPos++;

               if (bitPos >= BITS_IN_LONG)
                  break;
               else if ((table[longPos] & (1L << bitPos)) != 0) {
                  foundNext = true;
                  break;
               }
            }

            if (foundNext)
               return;

            longPos++;
            // Past bit 63 the scan moves to the next word with bitPos -1, so the next increment
            // lands on bit 0.
            bitPos = -1;
         }
      }
   }
}
