/*
 * Plays a navigation route back as fake GPS fixes so the app can be driven without moving. A
 * background thread started by start() polls the navigation manager. When the manager's connection
 * route changes, it rebuilds a list of timed points: decoded polylines where a stick has geometry,
 * straight-line interpolation between stick points where it has none. It then pushes one point per
 * pass through the location manager's test provider and sleeps for that point's delay. Stops are
 * made to last longer by repeating their point several times in the list.
 */
package com.sylelix.epodroznik.android.navigation;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.common.util.geo.NRouteGeometryDecoder;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.INavigationManager;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import outer.ALog;

public class PLocationProviderMock {
    
    /**
     * One replayed position; sleep is how many milliseconds the work thread waits after sending
     * it.
     */
    public class PLocationProviderMockPoint{
        public double latitude;
        public double longitude;
        public long sleep;
    }
    
    private final static String PROVIDER_NAME = LocationManager.GPS_PROVIDER; //gps
    
    private Context context;
    
    private LocationManager locationManager;
    
    private Thread workThread;
    
    private ArrayList<PLocationProviderMockPoint> route;
    
    private PLocationProviderMockPoint lastPoint;
    
    private PLocationProviderMockPoint currentPoint;
    
    /**
     * Starts at -1 so the first moveToNextPoint lands on index 0; loadRoute resets it to -1 for
     * each new route.
     */
    private int currentPointIndex = -1;
    
    private INavigationManager navigationManager;
    
    /**
     * Route the point list was built from; the work thread compares it by identity with the
     * manager's route to detect a new one.
     */
    private PConnectionRoute connectionRoute;
    
    public PLocationProviderMock(Context context) {
        this.context = context;
        navigationManager = DI.INSTANCE.getNavigationManager();
    }
    
    /**
     * Advances the index and, when it is still inside route, shifts currentPoint into lastPoint so
     * countBearing can use the pair. Past the end it returns false and leaves both points as they
     * were. Requires route to have been built by loadRoute.
     */
    public boolean moveToNextPoint() {
        currentPointIndex++;
        if (currentPointIndex >= 0 && currentPointIndex < route.size()) {
            lastPoint = currentPoint;
            currentPoint = route.get(currentPointIndex);
            return true;
        } else {
            return false;
        }
    }
    
    private static final int STOP_SLEEP = 3000;
    
    /**
     * setUp runs first and throws if mock locations are off, so no thread is created in that case.
     */
    public synchronized void start() {
        setUp();
        workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (navigationManager.getConnectionRoute() != null) {
                            if (navigationManager.getConnectionRoute() != connectionRoute) {
                                // The test provider is switched off and back on before the new
                                // route is loaded.
                                locationManager.setTestProviderEnabled(PROVIDER_NAME, false);
                                locationManager.setTestProviderEnabled(PROVIDER_NAME, true);
                                loadRoute();
                                ALog.d("LOCATION MOCK", "Route loaded");
                            }
                            if (moveToNextPoint()) {
                                sendLocation(currentPoint);
                                currentPointIndex++;
                            }
                            // Waits for the delay of currentPoint; at the end of the route the
                            // last point's delay keeps repeating.
                            Thread.sleep(currentPoint.sleep);
                        } else {
                            // Clearing the reference makes any later route load again, even if it
                            // is the same object as before.
                            connectionRoute = null;
                            if (navigationManager.isInitializing()) {
                                PLocationProviderMockPoint point = new PLocationProviderMockPoint();
                                point.latitude = 50.00d;
                                point.longitude = 21.00d;
                                // While navigation is still initializing with no route, a fixed
                                // position is sent on each pass.
                                sendLocation(point);
                            }
                        }
                    } catch (Throwable e) {
                        ALog.e("LOCATION MOCK", e, "Error");
                    }
                }
            }
        }, "PLocationProviderMock Thread");
        workThread.start();
    }

    /**
     * Mock locations must be allowed in secure settings. A test provider is then registered under
     * the GPS provider name, with fine accuracy and medium power.
     */
    private void setUp() {
        if (Settings.Secure.getInt(this.context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, 0) == 0) {
          throw new RuntimeException("Mock locations are currently " +
              "disabled in Settings - this test requires mock locations");
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.addTestProvider(
                PROVIDER_NAME,
                true, false, true, false, false, false, false, Criteria.POWER_MEDIUM,
                Criteria.ACCURACY_FINE);
    }
    
    /**
     * Every fix is stamped with the current time, a bearing from the last two points, accuracy 1
     * and altitude 100.
     */
    private void sendLocation(PLocationProviderMockPoint point) {
        Location loc = new Location(PROVIDER_NAME);
        loc.setLatitude(point.latitude);
        loc.setLongitude(point.longitude);
        loc.setTime(System.currentTimeMillis());
        float bearing = countBearing();
        loc.setBearing(bearing);
        loc.setAccuracy(1);
        loc.setAltitude(100);
        try {
          // Looked up by reflection so the code also runs where Location has no makeComplete
          // method.
          Method locationJellyBeanFixMethod = Location.class.getMethod("makeComplete");
          if (locationJellyBeanFixMethod != null) {
            locationJellyBeanFixMethod.invoke(loc);
          }
        } catch (NoSuchMethodException e) {
          // Method doesn't exist, ignore.
        } catch (Exception e) {
          e.printStackTrace();
        }       
        locationManager.setTestProviderLocation(PROVIDER_NAME, loc);
        ALog.d("LOCATION MOCK", "LAT: " + point.latitude + ", LON: " + point.longitude + ", BEARING: " + bearing);
    }
    
    /**
     * Initial great-circle bearing from lastPoint to currentPoint in degrees, from -180 to 180,
     * with 0.0 when either point is missing. Example: if lastPoint lies due south of currentPoint,
     * ldelta is 0, so x is 0 and y is positive, and atan2 gives 0, north.
     */
    private float countBearing() {
        if (lastPoint != null && currentPoint != null) {
            double lat1 = NDistanceCalculator.deg2rad(lastPoint.latitude);
            double lon1 = NDistanceCalculator.deg2rad(lastPoint.longitude);
            double lat2 = NDistanceCalculator.deg2rad(currentPoint.latitude);
            double lon2 = NDistanceCalculator.deg2rad(currentPoint.longitude);
            double ldelta = lon2 - lon1;
            double x = Math.cos(lat2) * Math.sin(ldelta);
            double y = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(ldelta);
            double d = Math.atan2(x, y);
            return (float) NDistanceCalculator.rad2deg(d);
        }
        return 0.0f;
    }
    
    private void loadRoute() {
        currentPointIndex = -1;
        connectionRoute = navigationManager.getConnectionRoute();
        route = new ArrayList<PLocationProviderMockPoint>();
        // For a first stick not on foot, a lead-in is added: 100 points 200 ms apart, starting
        // 0.001 degrees of longitude before the stick's first regular point. Each step adds
        // 0.00001, so the last point reaches that longitude after about 20 seconds.
        if (connectionRoute.getSticks().get(0).getTransportType() != ETransportType.FOOT) {
            PRouteLocation aLoc = connectionRoute.getSticks().get(0).getFirstRegularPoint().getLocation();
            PLocationProviderMockPoint aPoint = new PLocationProviderMockPoint();
            aPoint.latitude = aLoc.getLatitude();
            aPoint.longitude = aLoc.getLongitude() - 0.001d;
            double lon = aPoint.longitude;
            for (int i = 0; i < 100; i++) {
                lon += 0.00001d;
                PLocationProviderMockPoint aPoint2 = new PLocationProviderMockPoint();
                aPoint2.latitude = aPoint.latitude;
                aPoint2.longitude = lon;
                aPoint2.sleep = 200l;
                route.add(aPoint2);
            }
        }
        for (PStickRoute stick : connectionRoute.getSticks()) {
            // Sticks with geometry replay every decoded polyline vertex 100 ms apart; the others
            // get interpolated points.
            if (stick.getRouteGeometry() != null) {
                ArrayList<PLocationProviderMockPoint> localRoute = new ArrayList<PLocationProviderMockPoint>();
                for (String aRoute : stick.getRouteGeometry()) {
                    List<Double[]> aRoute2 = NRouteGeometryDecoder.decodePolyline(aRoute); 
                    for (Double[] aDouble : aRoute2) {
                        PLocationProviderMockPoint aPoint = new PLocationProviderMockPoint();
                        aPoint.latitude = aDouble[0];
                        aPoint.longitude = aDouble[1];
                        aPoint.sleep = 100;
                        localRoute.add(aPoint);
                        lastPoint = aPoint;
                    }
                }
                attachStops(localRoute, stick);
                route.addAll(localRoute);
            } else {
                generatePoints(stick);
            }
        }
    }

    private void generatePoints(PStickRoute stick) {
     // Generate connection route points
        for (int i = 0; i < stick.getPointsWithGroups().size() - 1; i++) {
            PRoutePoint actualPoint = stick.getPointsWithGroups().get(i);
            PRoutePoint nextPoint = stick.getPointsWithGroups().get(i + 1);
            generatePoints(stick, actualPoint, nextPoint);
        }
    }
    
    private void generatePoints(PStickRoute stick, PRoutePoint actualPoint, PRoutePoint nextPoint) {
        // Generate point between two points
        double distanceInMeters = 100;
        // Spacing between generated points depends on transport type; types not listed keep 100
        // meters.
        switch (stick.getTransportType()) {
            case FOOT:
                distanceInMeters = 1;
                break;
            case METRO:
                distanceInMeters = 200;
                break;
            case TRAIN_FAST:
            case TRAIN_FASTER:
            case TRAIN_NORMAL:
                distanceInMeters = 500;
                break;
        }
        // Dividing by 111000 turns the spacing into degree units, and stepCoeff scales the
        // segment's delta so each step has that length. Example: a METRO segment with 0.03
        // longitude and 0.04 latitude difference has length 0.05. step is about 0.0018, so
        // stepCoeff is about 0.036. latStep, about 0.00108, comes from the longitude difference
        // and is added to longitude. lonStep, about 0.00144, is added to latitude.
        double step = distanceInMeters / 111000;
        double fullDistance = nextPoint.getLocation().getLongitude() - actualPoint.getLocation().getLongitude();
        double fullDistance2 = nextPoint.getLocation().getLatitude() - actualPoint.getLocation().getLatitude();
        double stepCoeff = step / Math.sqrt((fullDistance * fullDistance) + (fullDistance2 * fullDistance2));
        
        PLocationProviderMockPoint aPoint = new PLocationProviderMockPoint();
        aPoint.latitude = actualPoint.getLocation().getLatitude();
        aPoint.longitude = actualPoint.getLocation().getLongitude();
        aPoint.sleep = 2000;
        route.add(aPoint);
        
        double latStep = stepCoeff * fullDistance;
        double lonStep = stepCoeff * fullDistance2;
        boolean end = false;
        double distToLast = Double.MAX_VALUE;
        while (!end) {
            double lat = aPoint.latitude;
            double lon = aPoint.longitude;
            aPoint = new PLocationProviderMockPoint();
            aPoint.latitude = lat + lonStep;
            aPoint.longitude = lon + latStep;
            aPoint.sleep = 200;
            route.add(aPoint);
            
            // Stepping ends once the point is within 0.005 km of nextPoint, or as soon as the
            // distance stops shrinking after overshooting it.
            double distFromLast = NDistanceCalculator.distance(aPoint.latitude, aPoint.longitude, nextPoint.getLocation().getLatitude(), nextPoint.getLocation().getLongitude(), EDistanceUnit.KILOMETERS);
            if (distFromLast < distToLast) {
                distToLast = distFromLast;
                if (distToLast < 0.005) {
                    end = true;
                }
            } else {
                end = true;
            }
        }

        // The destination object is appended five times with STOP_SLEEP, so playback waits at it
        // about 15 seconds.
        aPoint = new PLocationProviderMockPoint();
        aPoint.latitude = nextPoint.getLocation().getLatitude();
        aPoint.longitude = nextPoint.getLocation().getLongitude();
        aPoint.sleep = STOP_SLEEP;
        route.add(aPoint);
        route.add(aPoint);
        route.add(aPoint);
        route.add(aPoint);
        route.add(aPoint);
    }
    
    /**
     * For each stop, finds the nearest decoded point, sets its delay to STOP_SLEEP and inserts it
     * four more times at its own index. This makes five consecutive copies of the same object.
     * Because it is one object, the changed delay applies to every copy.
     */
    private void attachStops(ArrayList<PLocationProviderMockPoint> localRoute, PStickRoute stick) {
        for (PRoutePoint aPoint : stick.getPointsWithGroups()) {
            PLocationProviderMockPoint closestPoint = null;
            double closestDistance = Double.MAX_VALUE;
            for (PLocationProviderMockPoint aPoint2 : localRoute) {
                double currentDistance = NDistanceCalculator.distance(aPoint2.latitude, aPoint2.longitude, aPoint.getLocation().getLatitude(), aPoint.getLocation().getLongitude(), EDistanceUnit.KILOMETERS);
                if (currentDistance < closestDistance) {
                    closestDistance = currentDistance;
                    closestPoint = aPoint2;
                }
            }
            if (closestPoint != null) {
                int index = localRoute.indexOf(closestPoint);
                closestPoint.sleep = STOP_SLEEP;
                localRoute.add(index, closestPoint);
                localRoute.add(index, closestPoint);
                localRoute.add(index, closestPoint);
                localRoute.add(index, closestPoint);
            }
        }
    }

}
