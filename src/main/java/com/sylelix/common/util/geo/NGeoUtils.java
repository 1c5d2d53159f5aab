/*
 * Computes the initial great-circle bearing from point A to point B, all in degrees, measured
 * clockwise from north in the range 0 to 360.
 */
package com.sylelix.common.util.geo;

import com.sylelix.common.util.NDistanceCalculator;

/*
    Helper geo calculation methods.
    - getInitialBearing returns the initial bearing in degrees from point A to point B.
 */

public class NGeoUtils
{
    public static double getInitialBearing( double latA, double lonA, double latB, double lonB )
    {
        // Identical points have no direction, so 0 is returned instead of using atan2(0, 0).
        if( latA == latB && lonA == lonB )
            return 0.0;
        double y;
        double x;

        double lat1 = NDistanceCalculator.deg2rad( latA );
        double lat2 = NDistanceCalculator.deg2rad( latB );

        double lon1 = NDistanceCalculator.deg2rad( lonA );
        double lon2 = NDistanceCalculator.deg2rad( lonB );

        double dLon = lon2 - lon1;

        y = Math.sin( dLon ) * Math.cos( lat2 );
        x = Math.cos( lat1 ) * Math.sin( lat2 ) - Math.sin( lat1 ) * Math.cos( lat2 ) * Math.cos( dLon );

        double brng = Math.atan2( y, x );

        // atan2 yields -180 to 180 degrees, so adding 360 and taking the remainder maps it to 0 to
        // 360, e.g. -90 becomes 270 and 45 stays 45.
        return ( NDistanceCalculator.rad2deg( brng ) + 360 ) % 360;
    }
}
