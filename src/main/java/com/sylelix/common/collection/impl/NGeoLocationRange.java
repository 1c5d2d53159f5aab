/*
 * Keeps a bounding box of geo points as a min corner and a max corner, each widened component-wise
 * by add. Merging another range adds its two corners and is skipped when that range is empty. The
 * getters return the corner objects themselves.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;

public class NGeoLocationRange {
    private NGeoLocation min;
    private NGeoLocation max;

    public NGeoLocationRange() {
        // 1e20 degrees overflows the long scale, so the casts saturate to Long.MAX_VALUE and
        // Long.MIN_VALUE. The range therefore starts inverted and empty, and the first point added
        // replaces both corners.
        min = new NGeoLocation(1e20, 1e20);
        max = new NGeoLocation(-1e20, -1e20);
    }

    public void add(NGeoLocation location) {
        min.setToMin(location);
        max.setToMax(location);
    }

    public void add(NGeoLocationRange range) {
        if (!range.isEmpty()) {
            add(range.getMin());
            add(range.getMax());
        }
    }

    public boolean isEmpty() {
        return min.getLongitude() > max.getLongitude() || min.getLatitude() > max.getLatitude();
    }

    public NGeoLocation getMin() {
        return min;
    }

    public NGeoLocation getMax() {
        return max;
    }

    public double getMaxRadiusKm() {
        if (isEmpty()) {
            return 0;
        } else {
            return NDistanceCalculator.distance(min, max, EDistanceUnit.KILOMETERS) / 1.41 / 2.;
        }
    }
}
