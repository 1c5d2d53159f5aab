/*
 * Stores quadtree inner nodes as table rows whose first four columns are the child slots for
 * quadrants 0 to 3; the meaning of slot values (node, negated leaf list, zero) is kept by
 * NQuadTree.
 */
package com.sylelix.common.collection.impl;

public class NQuadTreeNodesTable extends NTableEditable {
   final public static long NULL_NODE_IDX = 0;

   final private static int COL_IDX_CHILD_00_IDX   = 0;
   final private static int COL_IDX_CHILD_01_IDX   = 1;
   final private static int COL_IDX_CHILD_10_IDX   = 2;
   final private static int COL_IDX_CHILD_11_IDX   = 3;

   final private static int COL_COUNT = 5;

   final private static long serialVersionUID = 1;

   public NQuadTreeNodesTable() {
      super(10, COL_COUNT);
   }

   public long addNode() {
      // A new node has all four slots 0, i.e. empty quadrants.
      return addRow(NULL_NODE_IDX, NULL_NODE_IDX, NULL_NODE_IDX, NULL_NODE_IDX);
   }

   public long getChildNode00Idx(long idx) {
      return getField(idx, COL_IDX_CHILD_00_IDX);
   }

   public long getChildNode01Idx(long idx) {
      return getField(idx, COL_IDX_CHILD_01_IDX);
   }

   public long getChildNode10Idx(long idx) {
      return getField(idx, COL_IDX_CHILD_10_IDX);
   }

   public long getChildNode11Idx(long idx) {
      return getField(idx, COL_IDX_CHILD_11_IDX);
   }

   public void setChildNodeIdx(long idx, long child00, long child01, long child10, long child11) {
      setRow(idx, child00, child01, child10, child11);
   }

   /**
    * index is an offset from the first child column, so it must stay in 0..3; quadrant 2 reads the
    * same column as getChildNode10Idx.
    */
   public void setChildIdx(long nodeIdx, int index, long childIdx) {
      setField(nodeIdx, COL_IDX_CHILD_00_IDX + index, childIdx);
   }

   public long getChildIdx(long nodeIdx, int index) {
      return getField(nodeIdx, COL_IDX_CHILD_00_IDX + index);
   }
}
