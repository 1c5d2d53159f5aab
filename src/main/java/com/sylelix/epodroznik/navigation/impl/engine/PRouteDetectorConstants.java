/*
 * Tuning values for route detection: distances in meters, speeds in meters per second, angles in
 * degrees and times in milliseconds. PRouteDetectorLogic reads them to set reload thresholds,
 * search radii, heading tolerances and the travelling cutoff.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

public class PRouteDetectorConstants {
    public static final int ANY_STOP_LEFT_RADIUS = 350;
    public static final int RAIL_STOP_RADIUS = 200;
    public static final long RAIL_STOP_RADIUS_NEARBY = 1400 * 1;
    public static final int BUS_STOP_RADIUS = 50;
    public static final long BUS_STOP_RADIUS_NEARBY = 500 * 1;
    public static final int BUS_DEPOT_RADIUS = 100;
    public static final long BUS_DEPOT_RADIUS_NEARBY = 700 * 1;
    public static final int URBAN_STOP_RADIUS = 25;
    public static final long URBAN_STOP_RADIUS_NEARBY = 300 * 1;
    public static final int WALK_STOP_RADIUS = 12;
    public static final long WALK_STOP_RADIUS_NEARBY = 250 * 1;
    
    public static final int NOT_LOCALIZED_STOP_RADIUS_REACHED = 50;
    public static final int NOT_LOCALIZED_STOP_RADIUS_APPROACH = 2000;
    public static final long NOT_LOCALIZED_STOP_RADIUS_NEARBY = 3500 * 1;
    public static final int NOT_LOCALIZED_MIN_DISTANCE = 50;

    public static final float AVARAGE_WALK_SPEED = 1.111f;
    /**
     * Speed above which setIsTravelling marks the user as travelling; 4 m/s is 14.4 km/h.
     */
    public static final float MAX_WALK_SPEED = 4;
    /**
     * Half-width of the heading cone, 90 degrees: a bearing within 90 degrees either side of the
     * target counts as heading to it.
     */
    public static final float NEXT_STICK_ANGLE_HALVED = 60 * 1.5f;
    public static final float RAIL_STICK_ANGLE_HALVED = 80 * 1;
    
    /**
     * Distance (in meters) between consecutive locations above which the update is treated as discontinuous
     */
    public static final double MAX_UPDATE_DISTANCE = 500; // meters
    public static final double MAX_GEO_UPDATE_DIFF = 500; // meters
    public static final int CURRENT_STICK_ACCURACY = 150; // meters
    /**
     * Sticks whose distance is under the nearest one's plus this many meters are treated as tied
     * when the first stick is chosen.
     */
    public static final long SIMILAR_STICKS_MAX_DIFF = 10;
    public static final long MAX_LOCATION_DIFF_TIME = 7000; // ms
    public static final int FULL_ANALYSIS_MAX_RADIUS = 100000; // meters
    public static final int FULL_ANALYSIS_URBAN_RADIUS = 1000; // meters
    public static final int FULL_ANALYSIS_NONURBAN_RADIUS = 3000; // meters
    public static final int FULL_ANALYSIS_BUSES_RADIUS = 20000; // meters
    /**
     * Each widening pass multiplies the radius by this, so it doubles every two passes.
     */
    public static final double FULL_ANAYSIS_RADIUS_GROWTH_RATE = Math.sqrt(2.0);
    public static final double CLOSE_TO_END_COEFFICIENT = 4.0;
    public static final double STICK_FAR_AWAY_RATIO = 0.75;
    /**
     * Equals 2^62 - 1, half of Long.MAX_VALUE; used as the starting best distance when the nearest
     * point is searched for.
     */
    public static final long INFINITY = 4611686018427387903L;
    /**
     * Points closer than 2 m to each other count as the same physical stop.
     */
    public static final int SAME_STOP_RADIUS = 2;
    public static final int DEFAULT_NAVIGATION_POINT_RADIUS = 100;
    public static final double SIMPLIFICATION_EPSILON = 250.0; // meters
    public static final double SIMPLIFICATION_REMOVAL_RADIUS = 250.0; // meters

    public static final int APPROACHING_MIN_CHANGE = 3;
}
