/*
 * Stores quadtree points as table rows of x, y, value and a next-row link, and threads those rows
 * into singly linked lists ended by 0. NQuadTree keeps each list's head in a node slot and uses
 * these methods to prepend, walk, filter and unlink entries.
 */
package com.sylelix.common.collection.impl;

public class NQuadTreeLeafTable extends NTableEditable {
   final public static long NULL_LEAF_IDX = 0;

   final private static int COL_IDX_X              = 0;
   final private static int COL_IDX_Y              = 1;
   final private static int COL_IDX_VALUE          = 2;
   final private static int COL_IDX_NEXT_LEAF      = 3;

   final private static int COL_COUNT = 5;

   final private static long serialVersionUID = 1;

   public NQuadTreeLeafTable() {
      super(10, COL_COUNT);
   }

   /**
    * New leaves start unlinked (next = 0), so a fresh leaf is already a one-element list.
    */
   public long addLeaf(long x, long y, long value) {
      return addRow(x, y, value, NULL_LEAF_IDX);
   }

   public long getNextInLeafList(long idx) {
      return getField(idx, COL_IDX_NEXT_LEAF);
   }

   public long getValue(long idx) {
      return getField(idx, COL_IDX_VALUE);
   }

   public long getX(long idx) {
      return getField(idx, COL_IDX_X);
   }

   public long getY(long idx) {
      return getField(idx, COL_IDX_Y);
   }

   public int getLeafListSize(long listHead) {
      int ret = 0;

      while (listHead != NULL_LEAF_IDX) {
         ret++;
         listHead = getNextInLeafList(listHead);
      }

      return ret;
   }

   /**
    * Prepends: the new leaf points at the old head and becomes the head that the caller must
    * store.
    */
   public long addLeafToList(long currentListHeadIdx, long newLeafIdx) {
      setField(newLeafIdx, COL_IDX_NEXT_LEAF, currentListHeadIdx);
      return newLeafIdx;
   }

   public void getLeafs(long listHeadIdx, long minx, long maxx, long miny, long maxy, NTableLong res) {
      long currIdx = listHeadIdx;

      while (currIdx != NULL_LEAF_IDX) {
         long x = getX(currIdx);
         long y = getY(currIdx);

         if (x >= minx && x < maxx && y >= miny && y < maxy)
            res.appendLong(currIdx);

         currIdx = getNextInLeafList(currIdx);
      }
   }

   /**
    * Returns the head to store afterwards: the old head's successor when the head itself is
    * removed (0 if it was alone), otherwise the same head. A leaf not in the list leaves it
    * unchanged.
    */
   public long removeLeaf(long listHeadIdx, long leafIdx) {
      if (leafIdx == listHeadIdx) {
         long newListHeadIdx = getNextInLeafList(listHeadIdx);
         removeAt(listHeadIdx);
         return newListHeadIdx;
      } else {
         long currIdx = listHeadIdx;

         while (currIdx != NULL_LEAF_IDX) {
            long nextIdx = getNextInLeafList(currIdx);

            if (nextIdx == leafIdx) {
               long nextNextIdx = getField(nextIdx, COL_IDX_NEXT_LEAF);
               setField(currIdx, COL_IDX_NEXT_LEAF, nextNextIdx);
               removeAt(nextIdx);
               break;
            }

            currIdx = nextIdx;
         }
      }

      return listHeadIdx;
   }
}
