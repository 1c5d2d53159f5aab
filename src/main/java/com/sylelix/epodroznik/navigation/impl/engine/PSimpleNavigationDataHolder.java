/*
 * Turns a connection route into navigation data: an ordered list of points along the whole trip
 * and a list of sticks, each joining two consecutive points of the same route stick. build decodes
 * each route stick's geometry when there is any, cuts it at the regular stops and thins it.
 * Otherwise it uses the stops alone. It then links the points and sticks in both directions. The
 * updateAndGet methods store each item's distance to a location, and the plain radius queries
 * filter by that stored distance, so they need an update call first. One build overload can also
 * put a walking stick from the user's location in front of the route.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

import com.sylelix.common.exception.NException;
import com.sylelix.common.util.geo.NNearestPointsUtils;
import com.sylelix.common.util.geo.NRouteGeometryDecoder;
import com.sylelix.common.util.object.NObjectWrapper;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.datamodel.ERoutePointType;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.log.ILogger;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PSimpleNavigationDataHolder implements INavigationDataHolder {
	
	/**
	 * Kept in route order across all route sticks, so index 0 is the trip start;
	 * doPrependFakeFootStick inserts at the front.
	 */
	private List<PNavigationPoint> allPoints = new ArrayList<PNavigationPoint>();

    /**
     * Linked to each other in list order through setNextStick and setPreviousStick, even where a
     * boundary between route sticks leaves no stick between two points.
     */
    private List<PNavigationStick> allSticks = new ArrayList<PNavigationStick>();
    
    private ILogger logger;
	
	/**
	 * Shared sequence counter. Stop-only points advance it by 1 and geometry points by 2. The gaps
	 * let stop points placed between geometry points take a neighbour's number plus or minus one:
	 * geometry points numbered 5, 7, 9 let a start stop take 4 and an end stop take 10.
	 */
	private int sequenceNumber = 1;
	
	private IDistanceMeasure distanceMeasure;
	
	/**
	 * Reads the distance stored on each point by the last updateAndGetPointsWithinRadius call and
	 * keeps points strictly below radius. A null pointTypes turns off type filtering. With a set
	 * given, a point whose type is null is dropped.
	 */
	@Override
	public List<PNavigationPoint> getPointsWithinRadius(PRouteLocation location, long radius, Set<EPointType> pointTypes) {

        List<PNavigationPoint> result = new ArrayList<PNavigationPoint>();

        for (PNavigationPoint point: allPoints) {
            if (point.getCurrentDistance() < radius) {
                if (pointTypes == null || (point.getPointType() != null && pointTypes.contains(point.getPointType()))) {
                    result.add(point);
                }
            }
        }
        
        return result;
	}

	/**
	 * Works like the point query, using each stick's stored distance and getPointsType.
	 */
	@Override
	public List<PNavigationStick> getSticksWithinRadius(PRouteLocation location, long radius, Set<EPointType> pointTypes) {
		 List<PNavigationStick> result = new ArrayList<PNavigationStick>();

	        for (PNavigationStick stick: allSticks) {
	            if (stick.getCurrentDistance() < radius){
                    if (pointTypes == null || (stick.getPointsType() != null && pointTypes.contains(stick.getPointsType()))) {
                        result.add(stick);
                    }
                }
	        }
	        
	        return result;
	}
	
	/**
	 * Adds a length filter: a stick must be at least minDistance long as well as within radius.
	 */
	@Override
	public List<PNavigationStick> getSticksWithinRadius(PRouteLocation location, long radius, long minDistance, Set<EPointType> pointTypes) {
		 List<PNavigationStick> result = new ArrayList<PNavigationStick>();

	        for (PNavigationStick stick: allSticks) {
	            if (stick.getCurrentDistance() < radius && stick.getLength() >= minDistance){
                    if (pointTypes == null || (stick.getPointsType() != null && pointTypes.contains(stick.getPointsType()))) {
                        result.add(stick);
                    }
                }
	        }
	        
	        return result;
	}
	
	/**
	 * Recomputes and stores the distance of every point, not only those returned, so later cached
	 * queries see values for this location.
	 */
	@Override
	public List<PNavigationPoint> updateAndGetPointsWithinRadius(PRouteLocation location, long radius) {
		 List<PNavigationPoint> result = new ArrayList<PNavigationPoint>();

	        for (PNavigationPoint point: allPoints) {
	            if (point.calculateAndSetDistance(location) < radius)
	                result.add(point);
	        }
	        
	        return result;
	}

	/**
	 * Recomputes and stores every stick's distance to location, then keeps those strictly below
	 * radius.
	 */
	@Override
	public List<PNavigationStick> updateAndGetSticksWithinRadius(PRouteLocation location, long radius) {
		 List<PNavigationStick> result = new ArrayList<PNavigationStick>();

	        for (PNavigationStick stick: allSticks) {
	            if (stick.calculateAndSetDistance(location) < radius)
	                result.add(stick);
	        }
	        
	        return result;
	}

	/**
	 * Passes the call on to each point's and each stick's own resetData.
	 */
	@Override
	public void resetData() {
		
		for (PNavigationPoint point: allPoints) {
			point.resetData();
		}
		
		for (PNavigationStick stick: allSticks) {
			stick.resetData();
		}
	}
	
	/**
	 * Returns null when nothing has been built.
	 */
	@Override
    public PNavigationPoint getFirstPoint() {
        if(allPoints.size() > 0) {
            return allPoints.get(0);
        } else {
            return null;
        }
    }

	@Override
	public PNavigationStick getFirstStick() {
	        if(allSticks.size() > 0) {
	            return allSticks.get(0);
	        } else {
	            return null;
	        }
	}
	
    public PSimpleNavigationDataHolder(ILoggerFactory fact, IDistanceMeasure distanceMeasure) {
    	this.distanceMeasure = distanceMeasure;
        this.logger = fact.getClassLogger(this);
	}
    
    /**
     * Any exception from building is logged and reported as false. The lists are never cleared, so
     * each call appends to whatever an earlier call built.
     */
    @Override
    public boolean build(PConnectionRoute route) {
        try {
            buildNew(route);
            return true;
        } catch (Exception e) {
            logger.error("Failed to build navigation data", e);
            return false;
        }
    }

    /**
     * Needs at least one built point, because allPoints.get(0) throws otherwise. Returns true only
     * when a foot stick was put in front of the route.
     */
    @Override
    public boolean build(PRouteLocation location, PConnectionRoute route) throws NException {
        if (!build(route)) {
            throw NException.createSimple("Failed to build navigation data");
        }

        PRoutePoint firstPoint = allPoints.get(0).getRoutePoint();

        if (!distanceMeasure.isOnRoutePoint(location, firstPoint)) {
            return prependFootStick(location);
        }

        return false;
    }

    /**
     * For each route stick, geometry-based points are tried first and stop-only points are the
     * fallback. appendChildren then hangs merged stops on the points that stand for them. Linking
     * runs once, after every route stick has added its points.
     */
    private void buildNew(PConnectionRoute route) {

        for(PStickRoute stick : route.getSticks()) {
            List<PNavigationPoint> navigationPoints = tryToGeneratePointsFromGeometry(stick);
            if (navigationPoints == null) {
                navigationPoints = generatePointsFromStops(stick);
            }

            appendChildren(navigationPoints, stick.getRegularPoints());

            allPoints.addAll(navigationPoints);
        }

        linkPoints();
        createAndLinkSticks();
    }

    /**
     * Returns null when there is no geometry or it decodes to no points, which tells buildNew to
     * fall back to stops. Otherwise each stop-to-stop piece is thinned on its own, and the pieces
     * are joined with the shared stops removed.
     */
    private List<PNavigationPoint> tryToGeneratePointsFromGeometry(PStickRoute stickRoute) {

        if (stickRoute.getRouteGeometry() != null) {
            PNavigationPoint[] allPointsFromGeometry = generatePointsFromGeometry(stickRoute);

            if (allPointsFromGeometry != null && allPointsFromGeometry.length > 0) {

                List<List<PNavigationPoint>> sticks = generateSubsticks(stickRoute.getRegularPoints(), allPointsFromGeometry);

                List<List<PNavigationPoint>> substicks = new ArrayList<List<PNavigationPoint>>();

                for (List<PNavigationPoint> list: sticks) {
                    substicks.add(simplifyPolyline(list));
                }

                return removeDuplicateStops(substicks);
            }
        }

        return null;
    }

    /**
     * A run of stops that shouldBeAppended judges equal to the last kept stop yields only one
     * navigation point, the first of the run.
     */
    private List<PNavigationPoint> generatePointsFromStops(PStickRoute stick) {

        List<PNavigationPoint> substickPoints = new ArrayList<PNavigationPoint>();

        PNavigationPoint prev = null;

        for (PRoutePoint p: stick.getRegularPoints()) {
            if (prev == null || !shouldBeAppended(prev.getRoutePoint(), p)) {
                PNavigationPoint np = new PNavigationPoint(sequenceNumber++, p,
                        distanceMeasure);

                substickPoints.add(np);

                prev = np;
            }
        }
        return substickPoints;
    }

    /**
     * Merges p into prev only when both have the same non-null city id and p's location is unknown
     * or less than 2 away by distanceMeasure.distance.
     */
    private boolean shouldBeAppended(PRoutePoint prev, PRoutePoint p) {

        if (p.getCityId() == null) {
            return false;
         }

        if (prev != null && p.getCityId().equals(prev.getCityId()) &&
                (p.isLocationUnknown() || distanceMeasure.distance(p.getLocation(), prev.getLocation()) < 2)) {
            return true;
        }

        return false;

    }

    /**
     * Decodes every polyline string and joins them in order. Each decoded pair is read as latitude
     * then longitude.
     */
    private PNavigationPoint[] generatePointsFromGeometry(PStickRoute stick) {
        List<Double[]> geometryPoints = new ArrayList<Double[]>();

        for (String polyline: stick.getRouteGeometry()) {
            geometryPoints.addAll(NRouteGeometryDecoder.decodePolyline(polyline));
        }

        int i = 0;

        PNavigationPoint[] allPointsFromGeometry = new PNavigationPoint[geometryPoints.size()];

        for (Double[] pt: geometryPoints) {
            PRouteLocation loc = new PRouteLocation();
            loc.setLatitude(pt[0]);
            loc.setLongitude(pt[1]);

            PNavigationPoint intermediate = new PNavigationPoint(sequenceNumber, loc, stick, distanceMeasure);

            sequenceNumber += 2;

            allPointsFromGeometry[i++] = intermediate;
        }

        return allPointsFromGeometry;
    }

    /**
     * Starts from the first regular point, so an empty list makes iter.next() throw, and build
     * reports that as a failure. For each following stop that is not merged, it finds the geometry
     * segment nearest the stop. It emits a piece made of the start stop, the geometry points up to
     * that segment and the end stop.
     */
    private List<List<PNavigationPoint>> generateSubsticks(List<PRoutePoint> regularPoints, PNavigationPoint[] allPointsFromGeometry) {

        List<List<PNavigationPoint>> sticks = new ArrayList<List<PNavigationPoint>>();

        Iterator<PRoutePoint> iter = regularPoints.iterator();

        PRoutePoint startStick = iter.next();
        PRoutePoint endStick = null;

        int startIndex = 0;

        while (iter.hasNext()) {
            endStick = iter.next();

            if (shouldBeAppended(startStick, endStick)) {
                continue;
            }

            double latitude = endStick.getLocation().getLatitude();
            double longitude = endStick.getLocation().getLongitude();

            // approximate position of stop on fixed line
            double distFromLine = Double.MAX_VALUE;
            // Stays at startIndex - 1 if no segment is chosen. The point-copying loop below then
            // adds nothing.
            int curIndex = startIndex - 1;

            NObjectWrapper<Double> disTo = new NObjectWrapper<Double>();

            // The search begins one segment before startIndex so a stop lying on the segment that
            // ends at startIndex can still match. A later segment replaces the best one when it is
            // under 0.002 farther, so near ties go to the later segment.
            for (int i = Math.max(startIndex - 1, 0); i < allPointsFromGeometry.length - 1; i++) {
                NNearestPointsUtils.getNearestPointOnSegment(latitude, longitude,
                        allPointsFromGeometry[i].getLocation().getLatitude(), allPointsFromGeometry[i].getLocation().getLongitude(),
                        allPointsFromGeometry[i + 1].getLocation().getLatitude(), allPointsFromGeometry[i + 1].getLocation().getLongitude(), disTo);
                if (disTo.getValue() < 0.002 + distFromLine) {
                    curIndex = i;
                    distFromLine = disTo.getValue();
                }
            }

            List<PNavigationPoint> substickPoints = new ArrayList<PNavigationPoint>();

            PNavigationPoint tempStartStick = new PNavigationPoint(allPointsFromGeometry[startIndex].getSequenceNumber() - 1,
                    startStick, distanceMeasure);

            substickPoints.add(tempStartStick);

            for (int i = startIndex; i <= curIndex; i++) {
                substickPoints.add(allPointsFromGeometry[i]);
            }

            // The geometry point just after the chosen segment is also taken when the stop lies
            // within distFromLine + 0.001 of it, measured by distanceInKm.
            boolean duplicatedEndPoint = distanceMeasure.distanceInKm(allPointsFromGeometry[curIndex + 1].getLocation(),
                    endStick.getLocation()) < distFromLine + 0.001;

            if (duplicatedEndPoint) {
                substickPoints.add(allPointsFromGeometry[curIndex + 1]);
            }

            PNavigationPoint tempEndStick = new PNavigationPoint(
                    substickPoints.get(substickPoints.size() - 1).getSequenceNumber() + 1, endStick, distanceMeasure);

            substickPoints.add(tempEndStick);

           // size - 2 counts the geometry points just used, so the next piece starts at curIndex +
           // 1, or one further when the following point was taken. Its start stop then gets the
           // same sequence number as this end stop.
           startIndex += substickPoints.size() - 2;
           startStick = endStick;

           sticks.add(substickPoints);

        }

        return sticks;
    }
    
    /**
     * Each piece after the first begins with the stop that ended the piece before it. Dropping
     * every piece's first element apart from the very first keeps each stop only once.
     */
    private List<PNavigationPoint> removeDuplicateStops(List<List<PNavigationPoint>> substicks)
    {
        List<PNavigationPoint> allPointsFromGeometry = new ArrayList<PNavigationPoint>();

        allPointsFromGeometry.add(substicks.get(0).get(0)); // startStick

        for(List<PNavigationPoint> substickPoints : substicks)
        {
            for (int i = 1; i < substickPoints.size(); i++) // all points apart from the first one
            {
                allPointsFromGeometry.add(substickPoints.get(i));
            }
        }

        return allPointsFromGeometry;
    }

    // based on Douglas Peucker algorithm
    private List<PNavigationPoint> simplifyPolyline(List<PNavigationPoint> oldPolyLine)
    {
        // Two points or fewer cannot be thinned. The ends of a piece are its stops, so they are
        // always kept.
        if (oldPolyLine.size() <= 2)
            return oldPolyLine;

        List<PNavigationPoint> result = new ArrayList<PNavigationPoint>();

        result.add(oldPolyLine.get(0));

        simplifyPolylineStep(0, oldPolyLine.size() - 1, oldPolyLine.toArray(new PNavigationPoint[0]), result);

        result.add(oldPolyLine.get(oldPolyLine.size() - 1));

        return result;
    }

    /**
     * Points are added in recursive order (left half, split point, right half), so result stays in
     * route order. Interior points closer than 250 to either end by distanceMeasure.distance are
     * set to null in the shared array, so deeper calls skip them and they are never kept.
     */
    private void simplifyPolylineStep(int fromIndex, int toIndex, PNavigationPoint[] oldPolyLine,
                                                 List<PNavigationPoint> result)
    {
        if (oldPolyLine.length <= 2)
            return;

        double x0 = oldPolyLine[fromIndex].getLocation().getLatitude();
        double y0 = oldPolyLine[fromIndex].getLocation().getLongitude();

        double x1 = oldPolyLine[toIndex].getLocation().getLatitude();
        double y1 = oldPolyLine[toIndex].getLocation().getLongitude();

        double maxDistance = 0;
        int index = -1;

        for (int i = fromIndex + 1; i < toIndex; i++)
        {
            PNavigationPoint point = oldPolyLine[i];
            if(point == null)
            	continue;

            if(250 > distanceMeasure.distance(oldPolyLine[fromIndex].getLocation(), point.getLocation()) ||
            		250 > distanceMeasure.distance(oldPolyLine[toIndex].getLocation(), point.getLocation()))
            {
                oldPolyLine[i] = null;
                continue;
            }

            NObjectWrapper<Double> distance = new NObjectWrapper<Double>();

            NNearestPointsUtils.getNearestPointOnSegment(point.getLocation().getLatitude(), point.getLocation().getLongitude(), x0, y0, x1, y1, distance);

            if (distance.getValue() != null && distance.getValue() > maxDistance)
            {
                maxDistance = distance.getValue();
                index = i;
            }
        }

        // The segment distance is multiplied by 1000 before being checked against 250. The split
        // index lies strictly between fromIndex and toIndex, so each recursion works on a shorter
        // range and ends.
        if(maxDistance * 1000 > 250)
        {
            simplifyPolylineStep(fromIndex, index, oldPolyLine, result);

            result.add(oldPolyLine[index]);

            simplifyPolylineStep(index, toIndex, oldPolyLine, result);
        }
    }
	
	/**
	 * Links consecutive points both ways, across route-stick boundaries too. A point with a null
	 * type takes the last seen type when it belongs to the same stick as its predecessor.
	 * Otherwise it becomes the new type carried forward, even when that type is null.
	 */
	private void linkPoints() {
		
		if (allPoints.size() <= 1) {
			return;
		}
		
		Iterator<PNavigationPoint> iter = allPoints.iterator();
		
		PNavigationPoint first  = iter.next();
		
		EPointType prevPointType = first.getPointType();
		
		while (iter.hasNext()) {
			PNavigationPoint second = iter.next();
			
			first.setNextPoint(second);
			second.setPreviousPoint(first);
			
			if (second.getPointType() == null && first.getStick().equals(second.getStick())) {
				second.setPointType(prevPointType);
			}
			else {
				prevPointType = second.getPointType();
			}
			
			first = second;
		}
	}
	
    /**
     * Route points that got no navigation point, such as merged stops, become children of the
     * nearest earlier route point that did. Navigation points whose route point is null are not
     * put in the map. The first route point must have its own navigation point.
     */
    private void appendChildren(List<PNavigationPoint> points, List<PRoutePoint> routePoints) {

        Map<PRoutePoint, PNavigationPoint> map = new HashMap<PRoutePoint, PNavigationPoint>();

        for (PNavigationPoint point: points) {
            if (point.getRoutePoint() != null) {
                map.put(point.getRoutePoint(), point);
            }
        }

        PRoutePoint mainRoutePoint = null;

        for (PRoutePoint routePoint: routePoints) {

            if (!map.containsKey(routePoint)) {
                if (mainRoutePoint == null) {
                    throw new IllegalStateException("[Bug!] First point not added");
                }

                map.get(mainRoutePoint).addChildren(routePoint);
            }
            else {
                mainRoutePoint = routePoint;
            }

        }
    }
	
	/**
	 * A stick is made only between neighbours from the same route stick. With points A and B in
	 * one route stick and C and D in the next, this gives sticks AB and CD with no BC stick, and
	 * AB's next stick is CD.
	 */
	private void createAndLinkSticks() {
		if (allPoints.size() <= 1) {
			return;
		}
		
		Iterator<PNavigationPoint> iter = allPoints.iterator();
		
		PNavigationPoint prev = iter.next(); 
		PNavigationStick lastStick = null;
		
		while (iter.hasNext()) {
			PNavigationPoint curr = iter.next();
			
			if (prev.getStick().equals(curr.getStick())) {
				PNavigationStick stick = new PNavigationStick(prev, curr, distanceMeasure);
				
				if (lastStick != null) {
					lastStick.setNextStick(stick);
					stick.setPreviousStick(lastStick);
				}
				
				allSticks.add(stick);
				lastStick = stick;
			}
			
			prev = curr;
		}
	}
    
    /**
     * Works only when the route does not already start on foot. Stick distances are recomputed for
     * the source, and the nearest stick is searched within the straight distance to the first
     * point plus 1. The first stick found wins a tie.
     */
    private boolean prependFootStick(PRouteLocation source) {

        PNavigationPoint firstPoint = getFirstPoint();

        PNavigationStick firstStick = getFirstStick();

        if (firstPoint == null || firstPoint.getStick().getTransportType() == ETransportType.FOOT) {
            return false;
        }

        PRouteLocation firstLocation = firstPoint.getLocation();

        double RAD = distanceMeasure.distance(source, firstLocation);

        List<PNavigationStick> nearbySticks = updateAndGetSticksWithinRadius(source, (long) RAD + 1);

        if (nearbySticks != null && nearbySticks.size() > 0) {
            long minDistance = Long.MAX_VALUE / 2;

            PNavigationStick nearestStick = null;

            for (PNavigationStick stick: nearbySticks) {
                if (stick.getCurrentDistance() < minDistance) {
                    minDistance = stick.getCurrentDistance();
                    nearestStick = stick;
                }
            }

            if (nearestStick != null && nearestStick.equals(firstStick)) {
               // check distance to left or right point
                long distanceToBegin = distanceMeasure.distance(source, nearestStick.getBegin().getLocation());
                long distanceToEnd = distanceMeasure.distance(source, nearestStick.getEnd().getLocation());

                // Walking is added only when the nearest stick is the first one and the source is
                // close to its start. With 100 to the start and 30 to the end, 100 < 120 and a
                // foot stick is added. With 150 to the start it is not.
                if (distanceToBegin < 4 * distanceToEnd) {
                    return doPrependFakeFootStick(source);
                }

            }
        }

        return false;
    }

    /**
     * Adds a walking stick from source to the first point's location. The first point's sequence
     * number minus 2 and minus 1 go to the two new points, so a first point numbered 1 gives -1
     * and 0.
     */
    public boolean doPrependFakeFootStick(PRouteLocation source) {

        if(allPoints.size() == 0 || allSticks.size() == 0) {
            return false; // do nothing...
        }

        PNavigationPoint firstPoint = getFirstPoint();

        if(firstPoint.getStick().getTransportType() == ETransportType.FOOT) {
            logger.error("Cannot add foot stick - already added!");

            return false;
        }

        PStickRoute footStick = new PStickRoute();
        footStick.setTransportType(ETransportType.FOOT);
        // The new route stick gets result index -1, and the end point is a STOP that copies the
        // first point's stop type.
        footStick.setResultStickIndex(-1);

        PRoutePoint firstPointOfStick = firstPoint.getRoutePoint();

        PRoutePoint lastRoutePoint = new PRoutePoint();
        lastRoutePoint.setIsStickEnd(true);
        lastRoutePoint.setLocation(firstPoint.getLocation());
        lastRoutePoint.setParentStick(footStick);
        lastRoutePoint.setPointType(ERoutePointType.STOP);
        lastRoutePoint.setStopType(firstPointOfStick.getStopType());

        PNavigationPoint pointBegin = new PNavigationPoint(firstPoint.getSequenceNumber() - 2, source,
                footStick,
                distanceMeasure);

        PNavigationPoint pointEnd = new PNavigationPoint(firstPoint.getSequenceNumber() - 1,
                lastRoutePoint, distanceMeasure);

        PNavigationStick navigationStick = new PNavigationStick(
                pointBegin, pointEnd, distanceMeasure);

        // Links begin to end and end to the old first point before both are inserted at the front,
        // keeping the point chain unbroken.
        navigationStick.getBegin().setNextPoint(navigationStick.getEnd());
        navigationStick.getEnd().setPreviousPoint(navigationStick.getBegin());

        navigationStick.getEnd().setNextPoint(firstPoint);
        firstPoint.setPreviousPoint(navigationStick.getEnd());

        allPoints.add(0, navigationStick.getBegin());
        allPoints.add(1, navigationStick.getEnd());

        // allSticks was checked to be non-empty above, so the former first stick exists to become
        // the new stick's successor.
        PNavigationStick nextStick = allSticks.get(0);
        navigationStick.setNextStick(nextStick);
        nextStick.setPreviousStick(navigationStick);

        allSticks.add(0, navigationStick);

        return true;
    }

}
