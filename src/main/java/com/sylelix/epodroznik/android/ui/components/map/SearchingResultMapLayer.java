/*
 * Builds the map overlays for one found connection: a coloured line for each stick, stop dots, a
 * vehicle badge at each stick's first stop, A and B pins at the source and destination, two stop
 * tooltips, and a gesture overlay. getOverlays creates this list once and keeps it. In navi mode,
 * beforeAttach must create the GPS location overlay before the first getOverlays call, or that
 * overlay is left out of the list. Single taps pick the nearest stop on screen within 50 pixels
 * and show it in one tooltip. showStopInfo fills the other tooltip. The static fixRouteEndpoinds
 * relabels walking endpoints before a route is shown.
 */
package com.sylelix.epodroznik.android.ui.components.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.view.MotionEvent;

import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.common.util.geo.NRouteGeometryDecoder;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.ui.components.map.overlays.GestureOverlay;
import com.sylelix.epodroznik.android.ui.components.map.overlays.MarkerOverlay;
import com.sylelix.epodroznik.android.ui.components.map.overlays.StickBeginOverlay;
import com.sylelix.epodroznik.android.ui.components.map.overlays.StopOverlay;
import com.sylelix.epodroznik.android.ui.components.map.overlays.StopTooltipOverlay;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class SearchingResultMapLayer extends EpMapLayerBase implements GestureOverlay.OnSingleTapListener {
	/**
	 * Cached combined list. It is null until the first getOverlays call and is not rebuilt
	 * afterwards, so later changes to the lists below do not reach it.
	 */
	private List<Overlay> overlays;
	/**
	 * Vehicle badges placed at the start of each stick.
	 */
	private List<Overlay> markers = new ArrayList<Overlay>();		
	private List<Overlay> sourceTargetOverlays = new ArrayList<Overlay>();
	private List<Overlay> routes = new ArrayList<Overlay>();
	private List<StopOverlay> stops = new ArrayList<StopOverlay>();
	private GestureOverlay gestureOverlay = new GestureOverlay();
	private PConnectionRoute connectionRoute;
	private MyLocationNewOverlay currentLocationOverlay;
	/**
	 * Tooltip for the stop chosen by a tap. The next field is the tooltip filled through
	 * showStopInfo.
	 */
	private StopTooltipOverlay stopTooltipOverlay;
	private StopTooltipOverlay currentStopTooltipOverlay;
	private boolean isNaviMode;

	public SearchingResultMapLayer(Context context, PConnectionRoute connectionRoute, boolean isNaviMode) {
		super(context);
		this.connectionRoute = connectionRoute;
		this.stopTooltipOverlay = new StopTooltipOverlay(context);
		this.currentStopTooltipOverlay = new StopTooltipOverlay(context);
		this.isNaviMode = isNaviMode;
	}

	@Override
	public List<Overlay> getOverlays() {
		// The add order sets the drawing order in osmdroid, where later overlays are drawn on top:
		// lines, stops, location, badges, A and B pins, tooltips, and the gesture overlay last.
		if (overlays==null) {
			overlays = new ArrayList<Overlay>();
			
			drawConnectionRouteOverlays(connectionRoute);
			
			overlays.addAll(routes);			
			overlays.addAll(stops);						
			// Present only if beforeAttach already ran in navi mode. Because the list is cached, a
			// later attach will not add it.
			if (isNaviMode && currentLocationOverlay!=null) {
				overlays.add(currentLocationOverlay);
			}
			overlays.addAll(markers);
			overlays.addAll(sourceTargetOverlays);
			
			overlays.add(stopTooltipOverlay);
			overlays.add(currentStopTooltipOverlay);
            
            overlays.add(gestureOverlay);
		}
		return overlays;
	}

	@Override
	protected void beforeAttach(EpMapView mapView) {
		// Only navi mode shows the user's position. Outside it, currentLocationOverlay stays null
		// and every later location call does nothing.
		if (isNaviMode) {
			// The bitmap used to display the user's location.
			Bitmap person = BitmapFactory.decodeResource(context
					.getResources(), R.drawable.icon_pos);

			// The bitmap used to indicate the user's walking direction.
			Bitmap arrow = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_pos_arr);

			// Create the overlay.
			currentLocationOverlay = new MyLocationNewOverlay(
					new GpsMyLocationProvider(context), mapView);
			// Pass the bitmaps to the overlay.
			currentLocationOverlay.setDirectionArrow(person, arrow);		
			// Set the "hotspot" of the person to the center of the bitmap.
			currentLocationOverlay.setPersonHotspot(
					(float)(person.getWidth()/2.0 - 0.5),
					(float)(person.getHeight()/2.0 - 0.5));
		}
	}
	
	@Override
	public void afterAttach() {
        if(gestureOverlay != null){
            gestureOverlay.registerLocationSelectedListener(this);
        }				
		
		if (isNaviMode && currentLocationOverlay!=null) {
			currentLocationOverlay.enableMyLocation(new GpsMyLocationProvider(context));
		}
		
		// Runs after the tap listener is registered, so the first view frames both route ends.
		centerViewOnSearchingResult();
	}

	@Override
	public void beforeDetach() {
		if(gestureOverlay != null){
			gestureOverlay.unregisterLocationSelectedListener(this);
        }
		if (isNaviMode && currentLocationOverlay!=null) {
			currentLocationOverlay.disableMyLocation();
		}
	}				
	
	public void startLocationTracking() {
		if (isNaviMode && currentLocationOverlay!=null) {
			currentLocationOverlay.enableFollowLocation();
		}
	}
	
	private void drawConnectionRouteOverlays(PConnectionRoute connectionRoute) {
		// Sticks are drawn from last to first, so routes and stops list earlier sticks later, and
		// those are painted over later sticks.
		for(int i = connectionRoute.getSticks().size()-1;i>=0;i--) {
			drawStick(connectionRoute.getSticks().get(i));
		}
		
		// Reads the field, not the parameter. From getOverlays both are the same route.
		drawConnectionRouteSourceTarget(this.connectionRoute);		
	}

	public void centerViewOnSearchingResult() {
		centerViewOnPoints(connectionRoute.getSourceLocation(), connectionRoute.getDestinationLocation());				
	}
	
	/**
	 * Projects a point 2.5 times the distance from the user to the next unvisited stop, then
	 * frames the user and that point. For example, user latitude 52.0 and stop latitude 52.1 give
	 * 52.0 + 0.1*2.5 = 52.25, and the centre becomes 52.125. The view then leads ahead of the
	 * user. It does nothing when there is no next point or no location.
	 */
	public void centerOnCurrentLocationAndNextStop(PUserLocationInfo currentLocation) {
		PRoutePoint nextPoint = getNextPoint();
		
		if (nextPoint==null||currentLocation==null) return;
		
		double factor = 2.5d;
		double widthDiff = (nextPoint.getLocation().getLongitude() - currentLocation.getLocation().getLongitude()) * factor;
		double heightDiff = (nextPoint.getLocation().getLatitude() - currentLocation.getLocation().getLatitude()) * factor;
		PRouteLocation p = new PRouteLocation(currentLocation.getLocation().getLatitude() + heightDiff, currentLocation.getLocation().getLongitude() + widthDiff);
		centerViewOnPoints(currentLocation.getLocation(), p);		
	}
	
	/**
	 * First regular point not yet visited, scanning sticks in route order. Returns null when every
	 * point is visited.
	 */
	private PRoutePoint getNextPoint() {
		for(PStickRoute stick : connectionRoute.getSticks())
		{
			for(PRoutePoint p : stick.getRegularPoints()) {
				if (!p.isAlreadyVisited()) {
					return p;
				}
			}
		}	
		return null;
	}
	
	private void centerViewOnPoints(PRouteLocation p1, PRouteLocation p2) {
		if (p1!=null && p2!=null) {		
			// BoundingBox takes north, east, south, west, so the maximum and minimum of each axis
			// go in that order.
			BoundingBox bb = new BoundingBox(Math.max(p1.getLatitude(), p2.getLatitude()), 
					Math.max(p1.getLongitude(), p2.getLongitude()), 
					Math.min(p1.getLatitude(), p2.getLatitude()), 
					Math.min(p1.getLongitude(), p2.getLongitude()));
			
			// Scaling by 1.25 leaves a margin so the pins are not on the edge. The explicit centre
			// then pins the view to the exact midpoint. For example, latitudes 52.0 and 52.2
			// centre at 52.1.
			mapView.zoomToBoundingBox(bb.increaseByScale((float) 1.25),true);
			mapView.getController().setCenter(new GeoPoint((p1.getLatitude()+p2.getLatitude())/2, (p1.getLongitude()+p2.getLongitude())/2));
		}
	}
	
	/**
	 * Animates to the stop and then sets a fixed zoom of 14. A null stop is ignored.
	 */
	public void centerOnStop(PRoutePoint stop) {		
		if (stop!=null) {
			GeoPoint p = toGeoPoint(stop.getLocation());
			mapView.getController().animateTo(p);
			mapView.getController().setZoom(14);		
		}
	}
	
	private void drawConnectionRouteSourceTarget(PConnectionRoute connectionRoute) {
	    MarkerOverlay a = new MarkerOverlay(context, toGeoPoint(connectionRoute.getSourceLocation()), R.drawable.map_pointer_a);
	    MarkerOverlay b = new MarkerOverlay(context, toGeoPoint(connectionRoute.getDestinationLocation()), R.drawable.map_pointer_b);        	
    	sourceTargetOverlays.add(a);
    	sourceTargetOverlays.add(b);		
	}

	private void drawStick(PStickRoute stick) {
		drawStickRoute(stick);
		int stickColor = DI.INSTANCE.getStickColorProvider().getStickColor(stick);
        
		// The early return also skips the badge. drawStickBeginTooltip reads element 0 and would
		// fail on an empty list.
		if (stick.getPointsWithGroups()==null||stick.getPointsWithGroups().size()==0) return;
				
		for(int i = stick.getPointsWithGroups().size()-1;i>=0;i--) {
			PRoutePoint point = stick.getPointsWithGroups().get(i);			
			
			if (!StringUtils.isEmpty(point.getCaption())) {
				drawStop(point, true, stickColor);                    
			} else {
				drawStop(point, false, stickColor);
			}
		}
		drawStickBeginTooltip(stick);
	}

	/**
	 * The caller guarantees that pointsWithGroups is non-empty.
	 */
	private void drawStickBeginTooltip(PStickRoute stick) {
		List<PRoutePoint> stops = stick.getPointsWithGroups();
		
		PRoutePoint firstStop = stops.get(0);		
		
		int vehicleImageResourceId = DI.INSTANCE.getStickGraphicsProvider().getStickVehicleDrawableResourceId(stick);
		StickBeginOverlay mo = new StickBeginOverlay(context, toGeoPoint(firstStop.getLocation()), vehicleImageResourceId, stick.getShortName());
		markers.add(mo);		
	}

	private void drawStop(PRoutePoint point, boolean hasCaption, int stickColor) {
		// Points without a location get no dot, so taps can never select them.
		if (point.getLocation()!=null) {
			StopOverlay mo = new StopOverlay(context, point, isNaviMode, stickColor);
			stops.add(mo);
		}	
	}
	
	private GeoPoint toGeoPoint(PRouteLocation location) {
		return new GeoPoint(location.getLatitude(),location.getLongitude());
	}	
	
	private void drawStickRoute(PStickRoute stickRoute) {
	    List<GeoPoint> gps = getRouteFromStick(stickRoute);
	    // Same colour provider as the stops, so a stick's line and dots match.
	    int stickColor = DI.INSTANCE.getStickColorProvider().getStickColor(stickRoute);
	    
	    Polyline line = new Polyline();
	    line.setColor(stickColor);
	    line.setWidth(getStickWeight(stickRoute));
	    
	    List<GeoPoint> points = new ArrayList<GeoPoint>();
	    for(GeoPoint gp : gps) {
	        points.add(gp);
	    }		    
	
	    line.setPoints(points);
	    routes.add(line);
	               	
	}
	
	@SuppressWarnings("unused")
	private PathEffect getStickDash(PStickRoute stickRoute) {
        PathEffect routeDashPath = null;
        if(stickRoute.isRouteUnknown()) {
            routeDashPath = new DashPathEffect(new float[]{5, 5}, 0);
        }
        return routeDashPath;
	}

	/**
	 * Walking legs are drawn thinner: 2 instead of 5.
	 */
	private float getStickWeight(PStickRoute route) {
        float weight = 5.0f;
        if(route.getTransportType() == ETransportType.FOOT) {
            weight = 2.0f;
        }
        
        return weight;
	}
	
    private List<GeoPoint> getRouteFromStick(PStickRoute stickRoute) {
        List<GeoPoint> result = new ArrayList<GeoPoint>();
        
        // Prefers encoded geometry, decoding each segment and appending the segments in order.
        // Without geometry, the line joins the stops in straight segments at altitude 0.
        if(stickRoute.getRouteGeometry() != null && stickRoute.getRouteGeometry().size() > 0) {
            for(String geom : stickRoute.getRouteGeometry()) {
                result.addAll(decodePolyline(geom));
            }
        } else {
            for(PRoutePoint pp : stickRoute.getPointsWithGroups()) {
            result.add(new GeoPoint(pp.getLocation().getLatitude(),pp.getLocation().getLongitude(), 0.0));
            }
        }    
        
        return result;
    }

    private List<GeoPoint> decodePolyline(String geom) {
        List<Double[]> poly = NRouteGeometryDecoder.decodePolyline(geom);
        List<GeoPoint> result = new ArrayList<GeoPoint>();
        for(Double[] np : poly) {
            // Each decoded pair is read as latitude, then longitude.
            result.add(new GeoPoint(np[0], np[1]));
        }
        
        return result;
    }

	@Override
	public void onSingleTap(MotionEvent e) {
		if (mapView!=null) {
			// Passes null to the tooltip when no stop is within range of the tap. Invalidate
			// forces a redraw so the change shows at once.
			PRoutePoint nearestStop = getNearestStop((int)e.getX(), (int)e.getY());
			stopTooltipOverlay.setStop(nearestStop);
			mapView.invalidate();
		}		
	}
	
	public void showStopInfo(PRoutePoint stop) {
		if (mapView!=null) {			
			currentStopTooltipOverlay.setStop(stop);
			mapView.invalidate();
		}		
	}

	private PRoutePoint getNearestStop(int x, int y) {
		double minDistance = Double.MAX_VALUE;
		PRoutePoint result = null;
		// Distances are in screen pixels. A stop at 30 pixels beats one at 70, and it is returned
		// because 30 < 50. If the nearest stop were at 60, the result would be null. Strict
		// comparisons keep the first stop on ties, and stops with no screen point are skipped.
		int collisionDistance = 50;
		
		for(final StopOverlay so : stops) {
			Point p = mapView.screenPointFromLocation(so.getStop().getLocation().getLatitude(), so.getStop().getLocation().getLongitude());
			if (p!=null) {
				double currentDistance = NDistanceCalculator.distance(new double[] {p.x, p.y}, new double[] {x,y});
						
				if (currentDistance<minDistance) {
					minDistance = currentDistance;
					result = so.getStop();
				}
			}						
		}
		if (minDistance<collisionDistance) {
			return result;
		}
		return null;
	}

	private static String getCaptionFromLocation(ISugesstion sugesstion) {
		switch (sugesstion.getType()) {
        	case GEO_POINT:
        		// String.format without a Locale uses the device default, so the decimal separator
        		// may be a comma.
        		return String.format("%.6f, %.6f", sugesstion.getLatitude(), sugesstion.getLongitude());
	    	default:
	    		return sugesstion.getName();
		}
	}
    
	/**
	 * Changes the route in place. When the first stick is walking, its first point takes the
	 * "from" caption. When the last stick is walking, its last point takes the "to" caption. Both
	 * points get no icon. For a single walking stick, both ends of the same stick change.
	 */
	public static void fixRouteEndpoinds(PConnectionRoute connectionRoute, ConnectionSearchingParams params) {
		if (params==null) return;
		
		if (connectionRoute==null||connectionRoute.getSticks()==null||connectionRoute.getSticks().isEmpty()) return;
		List<PStickRoute> pocketSticks = connectionRoute.getSticks();
		
		PStickRoute first = pocketSticks.get(0);
		PStickRoute last = pocketSticks.get(pocketSticks.size()-1);
		
		if (ETransportType.FOOT.equals(first.getTransportType())) {
			List<PRoutePoint> points = first.getPointsWithGroups();
			if (points!=null&&!points.isEmpty()) {
				PRoutePoint first_point = points.get(0);
				first_point.setCaption(getCaptionFromLocation(params.getFromEntity()));
				first_point.setNoIcon(true);
			}				
		}	
		if (ETransportType.FOOT.equals(last.getTransportType())) {
			List<PRoutePoint> points = last.getPointsWithGroups();
			if (points!=null&&!points.isEmpty()) {
				PRoutePoint last_point = points.get(points.size()-1);
				last_point.setCaption(getCaptionFromLocation(params.getToEntity()));
				last_point.setNoIcon(true);
			}				
		}				
	}
}
