/*
 * Tests the nearest-point helpers on small shapes near 52 N 21 E: a point beside a segment lands
 * on its foot, a point past either end takes that end, and a polygon reports the index of its
 * closest edge. Distances are compared with NDistanceCalculator in kilometres, and bad polygon
 * input gives null.
 */
package com.sylelix.common.util.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.common.util.object.NObjectWrapper;

import org.junit.Test;

public class NNearestPointsUtilsTest
{
    @Test
    public void pointBesideASegmentProjectsOntoIt()
    {
        // The call fills this wrapper with the distance from the point to the nearest point it
        // returns.
        NObjectWrapper<Double> distance = new NObjectWrapper<>();
        // segment along the parallel 52 N from 21.00 E to 21.02 E, point 0.001 deg north of its middle
        double[] nearest = NNearestPointsUtils.getNearestPointOnSegment( 52.001, 21.01, 52.0, 21.0, 52.0, 21.02, distance );

        // The result holds latitude at index 0 and longitude at index 1.
        assertEquals( 52.0, nearest[ 0 ], 1e-4 );
        assertEquals( 21.01, nearest[ 1 ], 1e-6 );
        // kilometres, as the navigation engine reads them
        double expected = NDistanceCalculator.distance( 52.001, 21.01, 52.0, 21.01, EDistanceUnit.KILOMETERS );
        assertEquals( expected, distance.getValue(), 0.002 );
    }

    @Test
    public void pointBeyondASegmentEndTakesThatEnd()
    {
        NObjectWrapper<Double> distance = new NObjectWrapper<>();
        // 21.05 lies east of the segment's east end at 21.02, so that end comes back exactly,
        // hence the zero tolerance.
        double[] nearest = NNearestPointsUtils.getNearestPointOnSegment( 52.0, 21.05, 52.0, 21.0, 52.0, 21.02, distance );
        assertEquals( 52.0, nearest[ 0 ], 0 );
        assertEquals( 21.02, nearest[ 1 ], 0 );
        assertEquals( NDistanceCalculator.distance( 52.0, 21.05, 52.0, 21.02, EDistanceUnit.KILOMETERS ), distance.getValue(), 0.002 );

        nearest = NNearestPointsUtils.getNearestPointOnSegment( 52.0, 20.9, 52.0, 21.0, 52.0, 21.02, distance );
        assertEquals( 21.0, nearest[ 1 ], 0 );
    }

    @Test
    public void polygonGivesTheNearestSegment()
    {
        double[] lats = { 52.0, 52.0, 52.02 };
        double[] lons = { 21.0, 21.02, 21.02 };
        NObjectWrapper<Integer> segment = new NObjectWrapper<>();

        // The point at 21.021 E sits just east of the edge from vertex 1 to vertex 2, so the
        // segment index is 1 and the foot lies at 52.01, 21.02.
        double[] nearest = NNearestPointsUtils.getNearestPointOnPolygon( 52.01, 21.021, lats, lons, segment );
        assertEquals( Integer.valueOf( 1 ), segment.getValue() );
        assertEquals( 21.02, nearest[ 1 ], 1e-4 );
        assertEquals( 52.01, nearest[ 0 ], 1e-4 );

        // Empty arrays, and arrays of unequal length, each yield null rather than an exception.
        assertNull( NNearestPointsUtils.getNearestPointOnPolygon( 52.0, 21.0, new double[ 0 ], new double[ 0 ], segment ) );
        assertNull( NNearestPointsUtils.getNearestPointOnPolygon( 52.0, 21.0, lats, new double[] { 21.0 }, segment ) );
    }
}
