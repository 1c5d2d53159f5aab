package com.sylelix.common.util;

import com.sylelix.common.collection.impl.NGeoLocation;

/**
 * Distances between points: great-circle distances of geographic coordinates (decimal degrees)
 * and straight-line distances of points given by their cartesian coordinates.
 */
public class NDistanceCalculator
{
    private final static double earthRadius = 6367.0;

    public static double deg2rad( double deg )
    {
        return deg * Math.PI / 180.0;
    }

    public static double rad2deg( double rad )
    {
        return rad * 180.0 / Math.PI;
    }

    public static double distance( double lat1, double lon1, double lat2, double lon2, EDistanceUnit unit )
    {
        double dLat = deg2rad( lat2 - lat1 );
        double dLon = deg2rad( lon2 - lon1 );
        double a = Math.sin( dLat / 2 ) * Math.sin( dLat / 2 )
                + Math.cos( deg2rad( lat1 ) ) * Math.cos( deg2rad( lat2 ) ) * Math.sin( dLon / 2 ) * Math.sin( dLon / 2 );
        double kilometers = 2 * earthRadius * Math.asin( Math.min( 1.0, Math.sqrt( a ) ) );
        return unit.fromKilometers( kilometers );
    }

    public static double distance( NGeoLocation location1, NGeoLocation location2, EDistanceUnit unit )
    {
        return distance( location1.getLatitudeD(), location1.getLongitudeD(), location2.getLatitudeD(), location2.getLongitudeD(), unit );
    }

    /**
     * @return the euclidean distance of two points given by the same number of cartesian coordinates
     */
    public static double distance( double[] point1, double[] point2 )
    {
        double sum = 0;
        for( int i = 0; i < point1.length; i++ )
        {
            double d = point1[ i ] - point2[ i ];
            sum += d * d;
        }
        return Math.sqrt( sum );
    }
}
