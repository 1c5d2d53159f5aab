/*
 * Lets the user pick a location by tapping the map. The gesture overlay reports each tap, the
 * pixel is turned into a geo point, and one marker shows it: created on the first tap, moved on
 * later ones. getSelectedPoint returns the last point set, or null before any tap or
 * setMarkerLocation call.
 */
package com.sylelix.epodroznik.android.ui.components.map;

import android.content.Context;
import android.view.MotionEvent;

import com.sylelix.epodroznik.android.ui.components.map.overlays.GestureOverlay;
import com.sylelix.epodroznik.android.ui.components.map.overlays.MarkerOverlay;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;

public class SelectLocationLayer extends EpMapLayerBase implements GestureOverlay.OnSingleTapListener {

	private int markerResourceId;
	private GeoPoint selectedLocation;
	
	private GestureOverlay gestureOverlay = new GestureOverlay();
	MarkerOverlay markerOverlay;
	
	public SelectLocationLayer(Context context, int markerResourceId) {
		super(context);
		this.markerResourceId = markerResourceId; 		
	}

	@Override
	public void onSingleTap(MotionEvent e) {
		// fromPixels is declared to return IGeoPoint, hence the cast.
		selectedLocation = (GeoPoint) mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
		setMarkerLocation(selectedLocation);
	}

	private void setMarkerLocation(GeoPoint geoPoint) {
		// The marker is created after attach, so it goes straight into the map view's overlays.
		// getOverlays had no marker to return at attach time.
		if (markerOverlay==null) {
			markerOverlay = new MarkerOverlay(context, geoPoint, markerResourceId);
			mapView.getOverlays().add(markerOverlay);
		} else {
			markerOverlay.setGeoPoint(geoPoint);
		}
		mapView.invalidate();
		this.selectedLocation = geoPoint;
	}
	
    public GeoPoint getSelectedPoint() {
		return selectedLocation;
	}

	@Override
	public List<Overlay> getOverlays() {
		// A new list on each call. The marker is included only once it exists.
		List<Overlay> overlays = new ArrayList<Overlay>();
		if (gestureOverlay!=null) {
			overlays.add(gestureOverlay);
		}
		if (this.markerOverlay!=null) {
			overlays.add(this.markerOverlay);
		}
        
        return overlays;
	}

	@Override
	protected void beforeAttach(EpMapView mapView) {		
	}

	@Override
	public void afterAttach() {
		 if(gestureOverlay != null){
            gestureOverlay.registerLocationSelectedListener(this);
         }		
	}

	@Override
	public void beforeDetach()  {
		if(gestureOverlay != null){
            gestureOverlay.unregisterLocationSelectedListener(this);
        }		
	}

	/**
	 * Converts the app's own point type to osmdroid's. The map view must already be attached,
	 * since the marker path uses it.
	 */
	public void setMarkerLocation(com.sylelix.epodroznik.android.datamodel.GeoPoint location) {
		GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
		setMarkerLocation(geoPoint);
	}
}
