/*
 * Checks NDistanceCalculator.distance on one known pair of points: the kilometre value lies within
 * 2 km of 252, metres equal kilometres times 1000, swapping the points changes nothing, and the
 * NGeoLocation overload matches the coordinate form.
 */
package com.sylelix.common.util;

import static org.junit.Assert.assertEquals;

import com.sylelix.common.collection.impl.NGeoLocation;

import org.junit.Test;

public class NDistanceCalculatorTest
{
    // Warszawa Centralna and Kraków Główny: about 252 km apart along the great circle
    private static final double WAW_LAT = 52.2286, WAW_LON = 21.0031;
    private static final double KRK_LAT = 50.0680, KRK_LON = 19.9478;

    @Test
    public void greatCircleDistanceOfKnownCitiesInEachUnit()
    {
        double km = NDistanceCalculator.distance( WAW_LAT, WAW_LON, KRK_LAT, KRK_LON, EDistanceUnit.KILOMETERS );
        assertEquals( 252.0, km, 2.0 );
        // Metres must be the kilometre result scaled by 1000.
        assertEquals( km * 1000.0, NDistanceCalculator.distance( WAW_LAT, WAW_LON, KRK_LAT, KRK_LON, EDistanceUnit.METERS ), 1e-6 );
        // Swapping start and end must give the same distance to within 1e-9.
        assertEquals( km, NDistanceCalculator.distance( KRK_LAT, KRK_LON, WAW_LAT, WAW_LON, EDistanceUnit.KILOMETERS ), 1e-9 );

        // NGeoLocation takes longitude first
        NGeoLocation waw = new NGeoLocation( WAW_LON, WAW_LAT );
        NGeoLocation krk = new NGeoLocation( KRK_LON, KRK_LAT );
        assertEquals( km, NDistanceCalculator.distance( waw, krk, EDistanceUnit.KILOMETERS ), 0.01 );
    }
}
