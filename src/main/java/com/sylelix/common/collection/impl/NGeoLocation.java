/*
 * Holds a point as longitude and latitude in fixed-point longs where one degree is 60*60*1000 =
 * 3,600,000 units, with static conversions to and from decimal degrees. Offset, negate, mult and
 * add return new instances. The setters, setToMin and setToMax mutate in place, and
 * NGeoLocationRange relies on that to widen its corners. Static helpers average a list of points,
 * either plain or weighted by long counts, converting through decimal degrees.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.util.object.NDummyObjectPair;

import java.util.List;

import static java.lang.Math.max;
import static java.lang.Math.min;

public class NGeoLocation {
    /**
     * At 3,600,000 units per degree, ±180 degrees is ±648,000,000 units, far inside long range.
     */
    public static final int MILISECONDS_IN_DEGREE = 60 * 60 * 1000;
    private long longitude;
    private long latitude;

    public NGeoLocation(long longitude, long latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Converts decimal degrees with pos2long, so fractions below one unit are truncated toward
     * zero.
     */
    public NGeoLocation(double longitude, double latitude) {
        this.longitude = pos2long(longitude);
        this.latitude = pos2long(latitude);
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public static double long2pos(long longPos) {
        return longPos / (double) MILISECONDS_IN_DEGREE;
    }

    /**
     * The cast truncates toward zero: 1.5 degrees gives 5,400,000, and -0.0000001 degrees (-0.36
     * units) gives 0.
     */
    public static long pos2long(double doublePos) {
        return (long) (doublePos * MILISECONDS_IN_DEGREE);
    }

    /**
     * Adds the components in fixed-point units, with no wrapping of longitude and no clamping of
     * latitude.
     */
    public NGeoLocation getOffsetLocation(NGeoLocation offset) {
        return new NGeoLocation(longitude + offset.longitude, latitude + offset.latitude);
    }

    public NGeoLocation getNegatedLocation() {
        return new NGeoLocation(-longitude, -latitude);
    }

    /**
     * Prints latitude before longitude in decimal degrees, the reverse of the constructor's
     * argument order.
     */
    public String toString() {
        return "" + long2pos(latitude) + ", " + long2pos(longitude);
    }

    /**
     * Scales each component and truncates toward zero; for example 10 units times 0.25 gives 2.
     */
    public NGeoLocation mult(double multiplierDouble) {
        return new NGeoLocation((long) (longitude * multiplierDouble), (long) (latitude * multiplierDouble));
    }

    public NGeoLocation add(NGeoLocation right) {
        return new NGeoLocation(longitude + right.longitude, latitude + right.latitude);
    }

    public double getLongitudeD() {
        return long2pos(getLongitude());
    }

    public double getLatitudeD() {
        return long2pos(getLatitude());
    }

    /**
     * Sums in decimal degrees, divides by the count and converts back, truncating to whole units.
     * An empty list returns null, so there is no division by zero.
     */
    public static NGeoLocation computeAverage(List<NGeoLocation> locations) {
        double latitudeSum = 0;
        double longitudeSum = 0;
        for (NGeoLocation location : locations) {
            latitudeSum += location.getLatitudeD();
            longitudeSum += location.getLongitudeD();
        }
        if (locations.size() > 0) {
            return new NGeoLocation(longitudeSum / (double) locations.size(), latitudeSum / (double) locations.size());
        } else {
            return null;
        }
    }

    /**
     * Mutates this instance, taking each component's minimum independently, so the result can
     * match neither input point.
     */
    public void setToMin(NGeoLocation location) {
        longitude = min(longitude, location.getLongitude());
        latitude = min(latitude, location.getLatitude());
    }

    public void setToMax(NGeoLocation location) {
        longitude = max(longitude, location.getLongitude());
        latitude = max(latitude, location.getLatitude());
    }

    /**
     * Weights below 1 count as 1, so every entry contributes. Example: points at 0 and 10 degrees
     * with weights 3 and 0 give (0*3 + 10*1) / 4 = 2.5 degrees. A null weight fails when it is
     * unboxed for max.
     */
    public static NGeoLocation computeWeightedAverage(List<NDummyObjectPair<NGeoLocation, Long>> locations) {
        double latitudeSum = 0;
        double longitudeSum = 0;
        long weightSum = 0;
        for (NDummyObjectPair<NGeoLocation, Long> position: locations) {
            NGeoLocation location = position.getObject1();
            long weight = max(1L, position.getObject2());
            latitudeSum += location.getLatitudeD() * weight;
            longitudeSum += location.getLongitudeD() * weight;
            weightSum += weight;
        }
        // An empty list leaves weightSum at 0 and yields null.
        if (weightSum > 0) {
            return new NGeoLocation(longitudeSum / (double) weightSum, latitudeSum / (double) weightSum);
        } else {
            return null;
        }
    }
}
