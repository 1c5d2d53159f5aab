/*
 * Finds the point of a segment or polyline nearest to a query latitude/longitude by moving all
 * points to 3D Cartesian coordinates through NGeoCoordConverter, projecting onto the straight line
 * between the segment ends and converting the result back. getNearestPointOnSegment clamps the
 * projection to the segment ends and reports a distance through an NObjectWrapper.
 * getNearestPointOnPolygon calls it for each pair of consecutive vertices and keeps the candidate
 * with the smallest reported distance.
 */
package com.sylelix.common.util.geo;

import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.common.util.object.NObjectWrapper;

/**
 *  This static class provides methods to find a nearest point on a segment (getNearestPointOnSegment) or polygon (getNearestPointOnPolygon).
 */

/*
    Input is lat-lon in decimal degrees.
 */

public class NNearestPointsUtils
{
    /**
     * Projects P onto the infinite line through Q and R: t is the dot product of P - Q with the
     * direction R - Q, divided by that direction's squared length, so t = 0 gives Q, t = 1 gives R
     * and t = 0.5 the midpoint. When Q equals R the divisor is zero and the coordinates become
     * NaN.
     */
    public static double[] getOrthogonalProjection3D( double[] P, double[] Q, double[] R )
    {
        double[] PQ = new double[] { R[ 0 ] - Q[ 0 ], R[ 1 ] - Q[ 1 ], R[ 2 ] - Q[ 2 ] };
        double t = ( PQ[ 0 ] * ( P[ 0 ] - Q[ 0 ] ) + PQ[ 1 ] * ( P[ 1 ] - Q[ 1 ] ) + PQ[ 2 ] * ( P[ 2 ] - Q[ 2 ] ) ) / ( PQ[ 0 ] * PQ[ 0 ] + PQ[ 1 ] * PQ[ 1 ] + PQ[ 2 ] * PQ[ 2 ] );

        return new double[] { Q[ 0 ] + t * PQ[ 0 ], Q[ 1 ] + t * PQ[ 1 ], Q[ 2 ] + t * PQ[ 2 ] };
    }

    /**
     * The first point is projected onto the line through the other two with no clamping, so the
     * result can fall beyond either end.
     */
    public static double[] getGeoProjectionOnSegment( double lat1, double lon1, double lat2, double lon2, double lat3, double lon3 )
    {
        double[] p = getOrthogonalProjection3D( NGeoCoordConverter.sphericalToCartesian( lat1, lon1 ), NGeoCoordConverter.sphericalToCartesian( lat2, lon2 ), NGeoCoordConverter.sphericalToCartesian( lat3, lon3 ) );

        return NGeoCoordConverter.cartesianToSpherical( p[ 0 ], p[ 1 ], p[ 2 ] );
    }

    /**
     * Point 1 is the query and points 2 and 3 are the segment ends. The distance wrapper must be
     * non-null, because every branch writes NDistanceCalculator.distance between the query and the
     * chosen point into it.
     */
    public static double[] getNearestPointOnSegment( double lat1, double lon1, double lat2, double lon2, double lat3, double lon3, NObjectWrapper<Double> distance )
    {
        double[] p = NGeoCoordConverter.sphericalToCartesian( lat1, lon1 );
        double[] q = NGeoCoordConverter.sphericalToCartesian( lat2, lon2 );
        double[] r = NGeoCoordConverter.sphericalToCartesian( lat3, lon3 );

        double[] c = getOrthogonalProjection3D( p, q, r );

        // For points on one line, c lies between q and r exactly when dqc + dcr equals dqr; the
        // 1e-6 tolerance absorbs rounding. Otherwise c is past one end, and the closer end wins,
        // e.g. with t = 1.4 c is nearer r, so r is returned.
        double dqc = NDistanceCalculator.distance( c, q );
        double dcr = NDistanceCalculator.distance( c, r );
        double dqr = NDistanceCalculator.distance( q, r );

        //if ProjPQ(P) is within QR return ProjPQ(P), if not take Q or R
        if( Math.abs( dqc + dcr - dqr ) > 1e-6 )
        {
            if( dqc < dcr ) //get Q
            {
                distance.setValue( NDistanceCalculator.distance( p, q ) );
                return new double[] { lat2, lon2 };
            }
            else //get R
            {
                distance.setValue( NDistanceCalculator.distance( p, r ) );
                return new double[] { lat3, lon3 };
            }
        }
        else
        {
            distance.setValue( NDistanceCalculator.distance( p, c ) );
            return NGeoCoordConverter.cartesianToSpherical( c[ 0 ], c[ 1 ], c[ 2 ] );
        }
    }

    /**
     * Only consecutive vertices form segments, so no edge from the last vertex back to the first
     * is tested. nearestSegmentWrapper may be null; otherwise it receives i for the best segment
     * from vertex i to i + 1.
     */
    public static double[] getNearestPointOnPolygon( double lat, double lon, double[] lats, double[] lons, NObjectWrapper<Integer> nearestSegmentWrapper )
    {
        int latLen = lats.length;
        int lonLen = lons.length;

        // Arrays of different length or zero length give null, and a single vertex is returned as
        // is without touching nearestSegmentWrapper.
        if( latLen != lonLen || latLen == 0 )
            return null;
        if( latLen == 1 )
            return new double[] { lats[ 0 ], lons[ 0 ] };

        double[] result = null;
        int nearestSegment = 0;

        double minDistance = Double.MAX_VALUE;
        NObjectWrapper<Double> distanceWrapper = new NObjectWrapper<>();

        for( int i = 0; i < latLen - 1; i++ )
        {
            double lat1 = lats[ i ];
            double lon1 = lons[ i ];

            double lat2 = lats[ i + 1 ];
            double lon2 = lons[ i + 1 ];

            double[] candidate = getNearestPointOnSegment( lat, lon, lat1, lon1, lat2, lon2, distanceWrapper );

            // Strict less-than keeps the earliest segment on ties, e.g. when two segments share
            // the nearest vertex.
            if( distanceWrapper.getValue() < minDistance )
            {
                minDistance = distanceWrapper.getValue();
                result = candidate;
                nearestSegment = i;
            }
        }
        if( nearestSegmentWrapper != null )
            nearestSegmentWrapper.setValue( nearestSegment );

        return result;
    }
}
