/*
 * Multiplies kilometres by each constant's units-per-kilometre factor: METERS turns 2.5 km into
 * 2500.0, and KILOMETERS returns the value unchanged.
 */
package com.sylelix.common.util;

/**
 * Unit in which NDistanceCalculator returns a distance.
 */
public enum EDistanceUnit
{
    METERS( 1000.0 ),
    KILOMETERS( 1.0 );

    private final double perKilometer;

    EDistanceUnit( double perKilometer )
    {
        this.perKilometer = perKilometer;
    }

    public double fromKilometers( double kilometers )
    {
        return kilometers * perKilometer;
    }
}
