/*
 * A spatial index from non-negative long values to points. An NQuadTree spanning the globe in
 * fixed-point units stores each point with its value and hands back a node id. value2QuadNodeId
 * maps each value to that id, so presence checks, removal and location lookup go straight to the
 * node. add and remove update both structures together. Range queries turn node ids into values;
 * circle queries gather a box around the center, then keep only entries within the exact distance.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.exception.NException;
import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;

public class NGeoLongMultiMap {
    /**
     * Integer division: 3,600,000 / 111,600 = 32 units per metre, since the exact quotient of
     * about 32.26 is truncated.
     */
    private static final int LONG_PER_METER_ON_EQUATOR = NGeoLocation.MILISECONDS_IN_DEGREE / 111600;

    /**
     * The bounds span ±180 degrees of longitude and ±90 degrees of latitude in fixed-point units.
     */
    NQuadTree quadTree = new NQuadTree(-180 * NGeoLocation.MILISECONDS_IN_DEGREE,
            180 * NGeoLocation.MILISECONDS_IN_DEGREE,
            -90 * NGeoLocation.MILISECONDS_IN_DEGREE,
            90 * NGeoLocation.MILISECONDS_IN_DEGREE);
    /**
     * Maps each value to its tree node id; NMapLong2Long.isValue on a lookup result tells whether
     * the value is present.
     */
    NMapLong2Long value2QuadNodeId = new NMapLong2Long();

    /**
     * Copies both structures from the same source so the stored node ids match the copied tree.
     */
    public void copyFrom(NGeoLongMultiMap src) {
        quadTree.copyFrom(src.quadTree);
        value2QuadNodeId.copyFrom(src.value2QuadNodeId);
    }

    public void add(final NGeoLocation geoLoc, long value) {
        // The duplicate and sign checks both run before the tree is touched, so a rejected add
        // leaves both structures unchanged.
        if (NMapLong2Long.isValue(value2QuadNodeId.get(value))) {
            throw NException.createSimple("Adding element with existing value " + value + "!");
        }
        if (value < 0) {
            throw NException.createSimple("Adding element with negative value " + value + "!");
        }
        final long position = quadTree.add(geoLoc.getLongitude(), geoLoc.getLatitude(), value);
        value2QuadNodeId.put(value, position);
    }

    /**
     * getIds fills result with node ids, which the loop then overwrites in place with their stored
     * values. Bounds go as a longitude pair and then a latitude pair; getValuesListFromCircle
     * passes its corner with the smaller coordinates as topLeft.
     */
    public long getValuesListFromRange(NGeoLocation topLeft, NGeoLocation bottomRight, NTableLong result) {
        long size = quadTree.getIds(topLeft.getLongitude(), bottomRight.getLongitude(), topLeft.getLatitude(), bottomRight.getLatitude(), result);
        for (int i = 0; i < size; ++i) {
            result.setLong(i, quadTree.getValue(result.getLong(i)));
        }
        return result.size();
    }

    public long getValuesListFromCircle(NGeoLocation center, final double radiusMeters, NTableLong result, NTableLong distances) {
        // Both output tables are cleared so callers can reuse them; result and distances stay
        // index-aligned throughout.
        result.clear();
        distances.clear();

        // The box half-width is 2*32*r units in longitude and 32*r in latitude. For r = 1000 m
        // that is 64,000 and 32,000 units, about 0.018 and 0.009 degrees, so the box is twice as
        // wide east-west.
        NGeoLocation offsetFromCenterOfSquare = new NGeoLocation((long) (2 * LONG_PER_METER_ON_EQUATOR * radiusMeters), (long) (LONG_PER_METER_ON_EQUATOR * radiusMeters));
        NGeoLocation topLeft = center.getOffsetLocation(offsetFromCenterOfSquare.getNegatedLocation());
        NGeoLocation bottomRight = center.getOffsetLocation(offsetFromCenterOfSquare);
        quadTree.getIds(topLeft.getLongitude(), bottomRight.getLongitude(), topLeft.getLatitude(), bottomRight.getLatitude(), result);
        // distances is sized to match result and zeroed before the loop fills it slot by slot.
        distances.resize(result.size());
        distances.fillTable(0, distances.size(), 0);

        double curLatitude = NGeoLocation.long2pos(center.getLatitude());
        double curLongitude = NGeoLocation.long2pos(center.getLongitude());
        for (int i = 0; i < result.size(); ++i) {
            long quadId = result.getLong(i);
            // Computes the distance in metres from the center to each candidate, using the tree's
            // y as latitude and x as longitude, with latitude passed first.
            double distance = NDistanceCalculator.distance(curLatitude, curLongitude,
                    NGeoLocation.long2pos(quadTree.getY(quadId)),
                    NGeoLocation.long2pos(quadTree.getX(quadId)),
                    EDistanceUnit.METERS);
            // Inside the circle: the node id becomes its value, and the distance truncated to
            // whole metres goes into the same index of distances.
            if (radiusMeters >= distance) {
                result.setLong(i, quadTree.getValue(result.getLong(i)));
                distances.setLong(i, (long) distance);
            } else {
                // swapRemove moves the last element into slot i, so it must be checked again
                result.swapRemove(i);
                distances.swapRemove(i);
                --i;
            }
        }

        return result.size();
    }

    public boolean hasValue(long value) {
        return NMapLong2Long.isValue(value2QuadNodeId.get(value));
    }

    /**
     * Removes the tree node found through the stored id, then drops the mapping; throws NException
     * when the value is absent.
     */
    public void remove(long value) {
        final long quadNodeId = value2QuadNodeId.get(value);
        if (NMapLong2Long.isValue(quadNodeId)) {
            quadTree.remove(quadNodeId);
            value2QuadNodeId.remove(value, quadNodeId);
        } else {
            throw NException.createSimple("removing nonexistent element with quadNodeId = " + quadNodeId);
        }
    }

    /**
     * Same as remove, but an absent value is silently ignored.
     */
    public void removeIfExists(long value) {
        final long quadNodeId = value2QuadNodeId.get(value);
        if (NMapLong2Long.isValue(quadNodeId)) {
            quadTree.remove(quadNodeId);
            value2QuadNodeId.remove(value, quadNodeId);
        }
    }

    /**
     * Returns the keys table of the value map, which holds every stored value.
     */
    public NTableLong getValues() {
        return value2QuadNodeId.getKeysTable();
    }

    /**
     * Returns the stored location of the value, or null if the value is not present.
     */
    public NGeoLocation getGeoLocation(long value) {
        long quadNodeId = value2QuadNodeId.get(value);
        if (NMapTLong2Long.isValue(quadNodeId)) {
            // The tree's x is longitude and y is latitude, matching the NGeoLocation constructor's
            // order.
            return new NGeoLocation(quadTree.getX(quadNodeId), quadTree.getY(quadNodeId));
        } else {
            return null;
        }
    }
}
