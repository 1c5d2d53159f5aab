/*
 * Measures straight-line distances between route locations with NDistanceCalculator and gives each
 * route point three radii: a reach radius, an approaching radius and a nearby radius.
 * isOnRoutePoint compares the user's distance in meters against the reach radius. Each radius is
 * chosen in the same order: whether the point's location is unknown, then whether its parent stick
 * is walked, then the stop's EPointType.
 */
package com.sylelix.epodroznik.navigation.impl;

import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.impl.engine.EPointType;

public class PDistanceMeasure implements IDistanceMeasure
{
    @Override
    public boolean isOnRoutePoint(PRouteLocation      userLoc,
                                  PRoutePoint         routePoint)
    {
        double distance = 0;

        distance = NDistanceCalculator.distance(userLoc.getLatitude(),
                                                userLoc.getLongitude(),
                                                routePoint.getLocation().getLatitude(),
                                                routePoint.getLocation().getLongitude(),
                                                EDistanceUnit.METERS);

        long reachRadius = calculateReachedRadius(routePoint);

        // The comparison is strict, so a rail stop with radius 200 counts as reached at 199.9 m
        // but not at exactly 200 m.
        return distance < reachRadius;
    }

    /**
     * The double result is cast to long, which truncates toward zero, so 99.9 m becomes 99.
     */
    public long distance(PRouteLocation loc1, PRouteLocation loc2)
    {
        return (long) NDistanceCalculator.distance(loc1.getLatitude(),
                                                    loc1.getLongitude(),
                                                    loc2.getLatitude(),
                                                    loc2.getLongitude(),
                                                    EDistanceUnit.METERS);
    }
    
    public double distanceInKm(PRouteLocation loc1, PRouteLocation loc2)
    {
        return NDistanceCalculator.distance(loc1.getLatitude(),
                                            loc1.getLongitude(),
                                            loc2.getLatitude(),
                                            loc2.getLongitude(),
                                            EDistanceUnit.KILOMETERS);
    }

    /**
     * A null point gives 100 and a point with unknown location gives 50. Otherwise the parent
     * stick must be non-null: a FOOT stick gives 12, URBAN gives 25, RAIL gives 200, and BUS gives
     * 100 for a depot or 50 otherwise. An unrecognised stop code or any other point type falls
     * through to 100.
     */
    public long calculateReachedRadius(PRoutePoint routePoint)
    {
        if(routePoint == null)
            return 100;

        if(!routePoint.isLocationUnknown())
        {
            if(routePoint.getParentStick().getTransportType() == ETransportType.FOOT)
                return 12;
            
            EPointType ptType = EPointType.fromCode(routePoint.getStopType());
            if(ptType != null)
            {
                switch(ptType)
                {
                    case URBAN:
                    {
                        return 25;
                    }
                    
                    case RAIL:
                    {
                        return 200;
                    }
                    
                    case BUS:
                    {
                        if(routePoint.isDepot())
                            return 100;
                        else
                            return 50;
                    }
                }               
            }
        }
        else
        {
            return 50;
        }
        
        return 100;
    }

    /**
     * Unlike the other two radius methods there is no null check, so a null point throws. Only
     * points with unknown location get a radius of 2000; all others get 0.
     */
    public long calculateApproachingRadius(PRoutePoint routePoint)
    {
        if(routePoint.isLocationUnknown())
            return 2000;
        else
            return 0;
    }

    /**
     * Follows the same decision order as calculateReachedRadius with wider values: unknown
     * location 3500, FOOT 250, URBAN 300, RAIL 1400, BUS 700 for a depot or 500 otherwise. Unlike
     * the reach radius, a null point, an unrecognised stop code or another point type yields 0
     * instead of a default.
     */
    @Override
    public long calculateNearbyRadius(PRoutePoint routePoint)
    {
        if(routePoint != null)
        {
            if(routePoint.isLocationUnknown())
            {
                return 3500;
            }
            else
            {
                if(routePoint.getParentStick().getTransportType() == ETransportType.FOOT)
                    return 250;
                
                EPointType ptType = EPointType.fromCode(routePoint.getStopType());
                if(ptType != null)
                {
                    switch(ptType)
                    {
                        case URBAN:
                        {
                            return 300;
                        }
                        
                        case RAIL:
                        {
                            return 1400;
                        }
                        
                        case BUS:
                        {
                            if(routePoint.isDepot())
                                return 700;
                            else
                                return 500;
                        } 
                    }              
                }
            }
        }
        return 0;
    }
}
