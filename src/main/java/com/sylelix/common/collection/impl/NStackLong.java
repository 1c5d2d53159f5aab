/*
 * Last-in, first-out stack of longs on an NTableLong: push appends, pop returns and drops the last
 * element.
 */
package com.sylelix.common.collection.impl;

public class NStackLong {
   NTableLong table = new NTableLong();

   public boolean isEmpty() {
      return table.isEmpty();
   }

   public long pop() {
      long ret = table.getLast();
      table.popBack();
      return ret;
   }

   public void push(long val) {
      table.appendLong(val);
   }

   public void pushAll(NTableLong subsets) {
      table.appendOther(subsets);
   }
}
