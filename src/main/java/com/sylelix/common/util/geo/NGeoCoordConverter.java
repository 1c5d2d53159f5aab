/*
 * Converts between latitude/longitude in degrees and Cartesian x, y, z on a sphere of radius 6367
 * centred at the origin, with z along the polar axis and x toward longitude 0, so
 * cartesianToSpherical undoes sphericalToCartesian for points on that sphere.
 */
package com.sylelix.common.util.geo;

import com.sylelix.common.util.NDistanceCalculator;

public class NGeoCoordConverter
{
    private final static double earthRadius = 6367.0;

    public static double[] sphericalToCartesian( double lat, double lon )
    {
        double cosLat = Math.cos( NDistanceCalculator.deg2rad( lat ) );
        double sinLat = Math.sin( NDistanceCalculator.deg2rad( lat ) );
        double cosLon = Math.cos( NDistanceCalculator.deg2rad( lon ) );
        double sinLon = Math.sin( NDistanceCalculator.deg2rad( lon ) );

        double x = earthRadius * cosLat * cosLon;
        double y = earthRadius * cosLat * sinLon;
        double z = earthRadius * sinLat;

        return new double[] { x, y, z };
    }

    public static double[] cartesianToSpherical( double x, double y, double z )
    {
        // Latitude comes from z / earthRadius alone, which assumes the point lies at distance
        // earthRadius from the origin, while atan2 gives a longitude in the range -180 to 180
        // degrees.
        double lat = Math.asin( z / earthRadius );
        double lon = Math.atan2( y, x );

        return new double[] { NDistanceCalculator.rad2deg( lat ), NDistanceCalculator.rad2deg( lon ) };
    }
}
