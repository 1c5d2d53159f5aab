/*
 * Indexes points with long x, y coordinates and a long value in a point-region quadtree over the
 * half-open box [minX, maxX) x [minY, maxY). Inner nodes are rows of a nodes table and points are
 * rows of a leaf table. Each child slot holds a positive node index, a negated leaf-list head, or
 * zero for an empty quadrant. add halves the box at each level and splits an occupied slot into a
 * new node until the depth limit, after which points share a linked list; getIds prunes quadrants
 * that miss the query box, and remove retraces the insert path.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;
import com.sylelix.common.stats.NDistribution;

public class NQuadTree {
   /**
    * Nodes exist at levels 0 to 19; a level-19 node chains further points in a slot into that
    * slot's leaf list instead of splitting.
    */
   final private static int TREE_HEIGHT = 19;

   private NQuadTreeNodesTable nodes = new NQuadTreeNodesTable();
   private NQuadTreeLeafTable leafs = new NQuadTreeLeafTable();
   private long globalMinX, globalMaxX;
   private long globalMinY, globalMaxY;
   private long rootNodeIdx;

   public NQuadTree(long minX, long maxX, long minY, long maxY) {
      globalMinX = minX;
      globalMaxX = maxX;
      globalMinY = minY;
      globalMaxY = maxY;

      rootNodeIdx = nodes.addNode();
   }

   public void copyFrom(NQuadTree other) {
      globalMinX = other.globalMinX;
      globalMaxX = other.globalMaxX;
      globalMinY = other.globalMinY;
      globalMaxY = other.globalMaxY;
      nodes.copyFrom(other.nodes);
      leafs.copyFrom(other.leafs);
      rootNodeIdx = other.rootNodeIdx;
   }

   /**
    * Returns the new leaf row index, the handle for getX, getY, getValue and remove. A point
    * outside the global box stays in the leaf table but is not linked, so getIds never reports it.
    */
   public long add(long x, long y, long value) {
      long leafIdx = leafs.addLeaf(x, y, value);
      add(rootNodeIdx, globalMinX, globalMaxX, globalMinY, globalMaxY, 0, leafIdx);

      return leafIdx;
   }

   /**
    * lvl is the depth of nodeIdx and the box is that node's area; only the leaf's stored
    * coordinates choose the path, so splits reuse this call to push an existing leaf down.
    */
   private void add(long nodeIdx, long minx, long maxx, long miny, long maxy, int lvl, long leafIdx) {
      long x = leafs.getX(leafIdx);
      long y = leafs.getY(leafIdx);

      if (x < minx || x >= maxx || y < miny || y >= maxy)
         return;

      long midx = (minx + maxx) / 2;
      long midy = (miny + maxy) / 2;

      int index;

      // Quadrants: 0 low x/low y, 1 high x/low y, 2 low x/high y, 3 high x/high y, high meaning at
      // or above the midpoint. Point (70, 20) in [0, 100) x [0, 100) has midpoints 50, 50 and goes
      // to quadrant 1 with box [50, 100) x [0, 50).
      if (y < midy) {
         if (x < midx) {
            index = 0;
            maxx = midx;
            maxy = midy;
         } else {
            index = 1;
            minx = midx;
            maxy = midy;
         }
      } else {
         if (x < midx) {
            index = 2;
            maxx = midx;
         } else {
            index = 3;
            minx = midx;
         }
         miny = midy;
      }

      // Positive descends into a node, negative is a leaf list headed by the negated value, and
      // zero gets the new leaf stored directly in the slot.
      long childIdx = nodes.getChildIdx(nodeIdx, index);

      if (childIdx > 0)
         add(childIdx, minx, maxx, miny, maxy, lvl + 1, leafIdx);
      else if (childIdx < 0) {
         long childLeafIdx = -childIdx;

         if (lvl < TREE_HEIGHT) {
            long newNodeIdx = nodes.addNode();
            nodes.setChildIdx(nodeIdx, index, newNodeIdx);

            // The leaf that held the slot goes down first, then the new one; if both land in the
            // same quadrant again, this repeats one level deeper.
            add(newNodeIdx, minx, maxx, miny, maxy, lvl + 1, childLeafIdx);
            add(newNodeIdx, minx, maxx, miny, maxy, lvl + 1, leafIdx);
         } else {
            // At the depth limit the new leaf is linked in front of the old head and becomes the
            // stored head.
            long newListHeadIdx = leafs.addLeafToList(childLeafIdx, leafIdx);
            nodes.setChildIdx(nodeIdx, index, -newListHeadIdx);
         }
      } else
         nodes.setChildIdx(nodeIdx, index, -leafIdx);
   }

   /**
    * Uses the same quadrant choice as add on the leaf's stored coordinates, so it reaches the slot
    * where the leaf was linked; an empty slot on the way throws NException.
    */
   private void removeLeaf(long currNodeIdx, long nodeMinx, long nodeMaxx, long nodeMiny, long nodeMaxy, long x, long y, long leafIdx) {
      if (x >= nodeMaxx || x < nodeMinx || y >= nodeMaxy || y < nodeMiny)
         return;

      long midx = (nodeMinx + nodeMaxx) / 2;
      long midy = (nodeMiny + nodeMaxy) / 2;

      int index;

      if (y < midy) {
         if (x >= midx) {
            index = 1;
            nodeMaxy = midy;
            nodeMinx = midx;
         } else {
            index = 0;
            nodeMaxy = midy;
            nodeMaxx = midx;
         }
      } else {
         if (x >= midx) {
            index = 3;
            nodeMiny = midy;
            nodeMinx = midx;
         } else {
            index = 2;
            nodeMiny = midy;
            nodeMaxx = midx;
         }
      }

      long childIdx = nodes.getChildIdx(currNodeIdx, index);

      if (childIdx > 0) {
         removeLeaf(childIdx, nodeMinx, nodeMaxx, nodeMiny, nodeMaxy, x, y, leafIdx);
      } else if (childIdx < 0) {
         long leafListHeadIdx = -childIdx;
         // If the leaf was alone the new head is 0, so the slot becomes empty again; inner nodes
         // stay even when their whole subtree is empty.
         long newLeafListHeadIdx = -leafs.removeLeaf(leafListHeadIdx, leafIdx);
         nodes.setChildIdx(currNodeIdx, index, newLeafListHeadIdx);
      } else
         throw NException.createSimple("trying to remove element with coords: " + x + "; " + y + " and leafIdx = " + leafIdx);
   }

   /**
    * Clears res, appends indices of leaves inside the half-open query box and returns how many
    * were found.
    */
   public long getIds(long minx, long maxx, long miny, long maxy, NTableLong res) {
      res.clear();
      getIds(rootNodeIdx, globalMinX, globalMaxX, globalMinY, globalMaxY, minx, maxx, miny, maxy, res);

      return res.size();
   }

   private void getIds(long currNodeIdx, long nodeMinx, long nodeMaxx, long nodeMiny, long nodeMaxy, long minx, long maxx, long miny, long maxy, NTableLong res) {
      // Skips any box not overlapping the query; shared edges do not count as overlap since both
      // boxes are half-open.
      if (minx >= nodeMaxx || maxx <= nodeMinx || miny >= nodeMaxy || maxy <= nodeMiny)
         return;

      if (currNodeIdx > 0) {
         long midx = (nodeMinx + nodeMaxx) / 2;
         long midy = (nodeMiny + nodeMaxy) / 2;

         long child_00 = nodes.getChildNode00Idx(currNodeIdx);
         long child_01 = nodes.getChildNode01Idx(currNodeIdx);
         long child_10 = nodes.getChildNode10Idx(currNodeIdx);
         long child_11 = nodes.getChildNode11Idx(currNodeIdx);

         getIds(child_00, nodeMinx, midx, nodeMiny, midy, minx, maxx, miny, maxy, res);
         getIds(child_01, midx, nodeMaxx, nodeMiny, midy, minx, maxx, miny, maxy, res);
         getIds(child_10, nodeMinx, midx, midy, nodeMaxy, minx, maxx, miny, maxy, res);
         getIds(child_11, midx, nodeMaxx, midy, nodeMaxy, minx, maxx, miny, maxy, res);
      } else if (currNodeIdx < 0) {
         long listHeadIdx = -currNodeIdx;
         // A leaf list's box may extend past the query, so each point is tested against the query
         // exactly.
         leafs.getLeafs(listHeadIdx, minx, maxx, miny, maxy, res);
      }
   }

   public long getValue(long leafIdx) {
      return leafs.getValue(leafIdx);
   }

   public long getY(long leafIdx) {
      return leafs.getY(leafIdx);
   }

   public long getX(long leafIdx) {
      return leafs.getX(leafIdx);
   }

   /**
    * leafIdx must still be linked in the tree; its coordinates are read first, and its leaf row is
    * deleted during the descent.
    */
   public void remove(long leafIdx) {
      long x = leafs.getX(leafIdx);
      long y = leafs.getY(leafIdx);

      removeLeaf(rootNodeIdx, globalMinX, globalMaxX, globalMinY, globalMaxY, x, y, leafIdx);
   }

   public String getStats() {
      String res = "";
      res += String.format("nodes count: %d, leafs count: %d\n", (Integer) nodes.getOccupiedIndices().size(), (Integer) leafs.getOccupiedIndices().size());

      res += String.format("nodes level distribution: %s\n", getNodesLevelDistribution().toString());
      res += String.format("leafs level distribution: %s\n", getLeafsLevelDistribution().toString());

      res += String.format("leafs lists sizes distribution: %s\n", getLeafsListsSizesDistribution().toString());
      res += String.format("leafs lists count: %d\n", getLeafsListsCount());

      return res;
   }

   private NDistribution getLeafsListsSizesDistribution() {
      NDistribution res = new NDistribution();
      NTableLong vals = new NTableLong();
      // Starts each distribution from an empty table with points 0, 10, 50, 90 and 100, then adds
      // values from a tree walk before recompute.
      res.compute(vals, new double[]{0., 10., 50., 90., 100.});

      getLeafsListsSizesDistribution(rootNodeIdx, 0, res);

      res.recompute();

      return res;
   }

   private void getLeafsListsSizesDistribution(long nodeIdx, int level, NDistribution dist) {
      if (nodeIdx < 0) {
         long leafIdx = -nodeIdx;
         dist.addValue(leafs.getLeafListSize(leafIdx));
      } else if (nodeIdx > 0)
         for (int i = 0; i < 4; i++)
            getLeafsListsSizesDistribution(nodes.getChildIdx(nodeIdx, i), level + 1, dist);
   }

   private NDistribution getNodesLevelDistribution() {
      NDistribution res = new NDistribution();
      NTableLong vals = new NTableLong();
      res.compute(vals, new double[]{0., 10., 50., 90., 100.});

      getNodesLevelDistribution(rootNodeIdx, 0, res);

      res.recompute();

      return res;
   }

   private void getNodesLevelDistribution(long nodeIdx, int level, NDistribution dist) {
      if (nodeIdx > 0) {
         dist.addValue(level);

         for (int i = 0; i < 4; i++)
            getNodesLevelDistribution(nodes.getChildIdx(nodeIdx, i), level + 1, dist);
      }
   }

   private NDistribution getLeafsLevelDistribution() {
      NDistribution res = new NDistribution();
      NTableLong vals = new NTableLong();
      res.compute(vals, new double[]{0., 10., 50., 90., 100.});

      getLeafsLevelDistribution(rootNodeIdx, 0, res);

      res.recompute();

      return res;
   }

   private void getLeafsLevelDistribution(long nodeIdx, int lvl, NDistribution dist) {
      // A list hanging from a level-k node is reported at level k + 1.
      if (nodeIdx < 0)
         dist.addValue(lvl);
      else if (nodeIdx > 0) {
         for (int i = 0; i < 4; i++)
            getLeafsLevelDistribution(nodes.getChildIdx(nodeIdx, i), lvl + 1, dist);
      }
   }

   private long getLeafsListsCount() {
      return getLeafsListsCount(rootNodeIdx);
   }

   private long getLeafsListsCount(long nodeIdx) {
      long ret = 0;
      if (nodeIdx < 0)
         return 1;
      else if (nodeIdx > 0) {
         for (int i = 0; i < 4; i++)
            ret += getLeafsListsCount(nodes.getChildIdx(nodeIdx, i));
      }
      return ret;
   }
}
