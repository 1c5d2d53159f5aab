/*
 * Shows a connection route in an expandable list backed by a route adapter. The layout is inflated
 * at construction, but the list view and adapter are bound only in fill. refreshOnNavigationAction
 * and centerOnStep use them, so fill has to run first.
 */
package com.sylelix.epodroznik.android.ui.components.navigation;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.NavigationOsmConnectionRouteAdapter;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public class NavigationFlatContent extends LinearLayout implements INavigationContentView{

	private ExpandableListView sticksView;

	private NavigationOsmConnectionRouteAdapter sticksViewAdapter;

	public NavigationFlatContent(Context context) {
		super(context);
		initializeLayout(context);
		retrieveComponenets();
	}

	private void initializeLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_navigation_flat_content, this);
	}
	
	@Override
	public void fill(PConnectionRoute connectionRoute) {
		// Each fill builds a fresh adapter over the given route and replaces the one the list held
		// before.
		sticksViewAdapter = new NavigationOsmConnectionRouteAdapter(getContext(),
				connectionRoute);
		
		sticksView = (ExpandableListView) findViewById(R.id.component_navigation_flat_content_items_list);
		// Passing null removes the default expand/collapse arrow from group rows.
		sticksView.setGroupIndicator(null);
		sticksView.setAdapter(sticksViewAdapter);

	}

	@Override
	public void refreshOnNavigationAction() {
		sticksViewAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void centerOnStep(PStickRoute stick, PRoutePoint point) {
		// A null stick leaves the list where it is.
		if(stick != null) {
			int stickGroupPos = sticksViewAdapter.getStickGroupPos(stick);
			int stickPos = sticksViewAdapter.getPosition(stick, point);

			// A negative group position means the adapter has no group for this stick, so nothing
			// is expanded; the scroll below still runs with the position the adapter returned.
			if (stickGroupPos >= 0) {
				sticksView.expandGroup(stickGroupPos);
			}
			
			// smoothScrollToPosition is available from API level 8; older devices jump straight to
			// the row with setSelection.
			if (Build.VERSION.SDK_INT >= 8) {
				sticksView.smoothScrollToPosition(stickPos);
			} else {
				sticksView.setSelection(stickPos);
			}
		}
		
	}
	
	private void retrieveComponenets() {
		
	}

	@Override
	public View getView() {
		// The component is its own root view, so callers add this object directly.
		return this;
	}
}
