/*
 * Shows a map on which the user places a marker, and reports the chosen coordinates to a listener
 * when the OK button is pressed; the second button hands control to a switcher. The layout is
 * inflated into this view, and retrieveComponents then wires up its children. When the view is
 * detached, all children are removed; on re-attach they are rebuilt, and the marker is restored
 * from the point field. isValid needs a selected point in the SelectLocationLayer, and otherwise
 * shows an error toast.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.GeoPoint;
import com.sylelix.epodroznik.android.ui.components.SingleToast;
import com.sylelix.epodroznik.android.ui.components.map.EpMapView;
import com.sylelix.epodroznik.android.ui.components.map.SelectLocationLayer;

import org.osmdroid.api.IMapController;

public class MapLocationSelector extends LinearLayout{
	public interface OnMapSelectionListener {
		public void onResult(double lat, double lng);
	}
	
	
	private EpMapView mapView;
	private IMapController mapControl;
	private ISelectorSwitcher switcher;
	private SelectLocationLayer selectLocationLayer;
	private int markerResourceId;
	/**
	 * Last point passed to setMarkerLocation, kept so the marker can be put back after the views
	 * are rebuilt on re-attach.
	 */
	private GeoPoint point;
	private OnMapSelectionListener onMapResultListener; 
	private SingleToast toast;
	
	public MapLocationSelector(Context context, int markerResourceId) {	
		super(context);
		this.markerResourceId = markerResourceId;
		initializeLayoutBasics(context);
		retrieveComponents();
	}
	
	
	/**
	 * Must run after the layout is inflated, because every lookup here finds views inside it; each
	 * call creates a fresh layer on the new map view.
	 */
	private void retrieveComponents(){
		mapView = (EpMapView) findViewById(R.id.component_map_location_selector_map_view_id);
		selectLocationLayer = new SelectLocationLayer(getContext(), markerResourceId);
		selectLocationLayer.attach(mapView);
		findViewById(R.id.component_map_location_selector_ok_button).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (isValid() && onMapResultListener != null) {
					double lat = 0;
					double lng = 0;
					
					if (selectLocationLayer.getSelectedPoint() != null) {
						org.osmdroid.util.GeoPoint selectedPoint = selectLocationLayer.getSelectedPoint();
						// The layer stores microdegrees, so a value of 52500000 becomes 52.5.
						lat = ((double)selectedPoint.getLatitudeE6())/1e6;
						lng = ((double)selectedPoint.getLongitudeE6())/1e6;	
					}
					
					onMapResultListener.onResult(lat, lng);
				}
				
			}
		});
		findViewById(R.id.component_map_location_selector_switch_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switcher != null) {
					switcher.switchToSuggestion();
				}
			}
		});
		toast = new SingleToast(getContext(), getContext().getResources().getDrawable(R.drawable.toast_error_bg));
		// This is null on first construction, so only a rebuild restores the marker.
		if(this.point != null){
			setMarkerLocation(point);
		}
	}


	public void setLocation(double lat, double longt, int zoomLvl) {
		org.osmdroid.util.GeoPoint geoPoint = 
				new org.osmdroid.util.GeoPoint((int)(lat*1e6), (int)(longt*1e6));
		
		mapControl = mapView.getController();
		mapControl.setZoom(zoomLvl);
		mapControl.setCenter(geoPoint);
	}
	

	public void setMarkerLocation(GeoPoint point) {
		selectLocationLayer.setMarkerLocation(point);
		// Centres the map on the marker at a fixed zoom level of 6.
		setLocation(point.getLatitude(), point.getLongitude(), 6);
		this.point = point;
	}

	private void initializeLayoutBasics(Context context) {
		LinearLayout.inflate(getContext(), R.layout.component_map_location_selector, this);
	}

	public void setSwitcher(ISelectorSwitcher switcher) {
		this.switcher = switcher;
	}
	
	public void setOnMapResultListener(OnMapSelectionListener l) {
		this.onMapResultListener = l;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Dropping the children here means onAttachedToWindow sees zero children and rebuilds
		// them.
		removeAllViews();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		if (getChildCount() == 0) {
			initializeLayoutBasics(getContext());
			retrieveComponents();
		}
	}


	public boolean isValid() {
		if (selectLocationLayer.getSelectedPoint() != null) {
			return true;
		}
		else {
			
			toast.show(getContext().getString(R.string.ep_validation_map_location_not_selected), Toast.LENGTH_SHORT);
			return false;
		}
	}
}
