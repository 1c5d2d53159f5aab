/*
 * Shows a connection route on a map through a route map layer and keeps the map centered on the
 * current location and the next stop. fill only creates the layer and requests layout. The layer
 * is attached on the next onLayout pass, which then centers the map and starts location tracking.
 * The srAttachNeeded flag links these steps, and refreshOnNavigationAction skips reloading until
 * the attach has happened.
 */
package com.sylelix.epodroznik.android.ui.components.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.map.EpMapView;
import com.sylelix.epodroznik.android.ui.components.map.SearchingResultMapLayer;
import com.sylelix.epodroznik.navigation.ILocationProvider;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public class NavigationMapContent extends LinearLayout implements INavigationContentView{

	private EpMapView mapView;
	private SearchingResultMapLayer searchingResultMapLayer;
	/**
	 * True between fill and the next layout pass, while the new layer is not yet attached to the
	 * map view.
	 */
	private boolean srAttachNeeded;
	private ImageButton centerButton;

	/**
	 * Location source taken from the app-wide DI singleton; it is read each time centering is
	 * requested.
	 */
	ILocationProvider locationProvider;
	
	public NavigationMapContent(Context context) {
		super(context);
		initializeLayout(context);
		retrieveComponenets();
		
		locationProvider = DI.INSTANCE.getNaviLocationProvider();
	}
	
	private void initializeLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_navigation_map_content, this);
	}
	
	private void retrieveComponenets(){
		mapView = (EpMapView) getView().findViewById(R.id.component_navigation_map_content_map_view);
		centerButton = (ImageButton) getView().findViewById(R.id.component_navigation_map_content_center_button);
		
		// The center button repeats what the first attach does: it centers on the current location
		// and next stop, then starts tracking again.
		OnClickListener clickListener = new OnClickListener(){
			public void onClick(View v) {
				if(v.getId() == R.id.component_navigation_map_content_center_button){
					
					// Request current location
					searchingResultMapLayer.centerOnCurrentLocationAndNextStop(locationProvider.getLocation());
					searchingResultMapLayer.startLocationTracking();
				}
			}
		};
		
		centerButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Attaching here rather than in fill waits until the view has been laid out. Clearing the
		// flag stops later layout passes from attaching the same layer again.
		if(srAttachNeeded){
			searchingResultMapLayer.attach(mapView);
			srAttachNeeded = false;
			
			// Request current location
			searchingResultMapLayer.centerOnCurrentLocationAndNextStop(locationProvider.getLocation());
			searchingResultMapLayer.startLocationTracking();
		}
	}

	@Override
	public void fill(PConnectionRoute connectionRoute) {
		searchingResultMapLayer = new SearchingResultMapLayer(getContext(), connectionRoute, true);
		srAttachNeeded = true;
		// Forces an onLayout pass, which performs the pending attach.
		requestLayout();
	}

	@Override
	public void refreshOnNavigationAction() {
		// Until the layer is attached to the map there is nothing to reload, so the call is
		// skipped.
		if(!srAttachNeeded){
			searchingResultMapLayer.reload();
		}
	}

	@Override
	public void centerOnStep(PStickRoute stick, PRoutePoint point) {
		// Points with parents show the info of their last parent.
		if(point.getParents().size() > 0){
			// The last entry of the parent list is used; for example, with three parents index 2
			// is shown.
			searchingResultMapLayer.showStopInfo(point.getParents().get(point.getParents().size() - 1));
		}else{
			searchingResultMapLayer.showStopInfo(point);
		}
	}

	@Override
	public View getView() {
		return this;
	}
}
