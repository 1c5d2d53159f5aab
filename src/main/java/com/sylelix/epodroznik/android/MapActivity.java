/*
 * Shows the route of one connection search result on a map. The result index comes from the
 * SEARCH_RESULT_INTENT_KEY extra and is resolved through the application data store; if nothing is
 * found, creation fails with IllegalStateException. The route is loaded by a GUI task with the id
 * Integer.MAX_VALUE, which shows a progress dialog, waits on the web service future, and then
 * fixes the route endpoints. After that, a SearchingResultMapLayer is attached on the UI thread.
 * The center button works only once that layer exists.
 */
package com.sylelix.epodroznik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.map.EpMapView;
import com.sylelix.epodroznik.android.ui.components.map.SearchingResultMapLayer;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.OsmConnectionRouteTask;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;

import java.util.concurrent.Future;

import outer.ALog;

public class MapActivity extends MainStateActivity implements
		IWebServiceListener {
	private WebServiceExecutor webServiceExecutor;
	/**
	 * Future of the route request, which onBackPressed passes to killFutue.
	 */
	protected Future<?> webServicePending;
	private PendingGUIHelper dialogHelper;
	private Runnable connectionRouteTask;
	private EpMapView mapView;
	private ImageButton centerButton;
	private SearchingResultMapLayer searchingResultMapLayer;
	private SingleSearchingResult searchResult;

	public MapActivity() {
		super(true, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		retrieveComponenets();
		dialogHelper = this.getInProgressComponentsManager();
		webServiceExecutor = this.getWSTaskManager();

		loadSearchingResultFromIntent();
		loadRoute();
	}

	private void retrieveComponenets() {

		mapView = (EpMapView) findViewById(R.id.map_activity_map_view);
		centerButton = (ImageButton) findViewById(R.id.activity_map_center_button);
		View.OnClickListener oCl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.activity_map_center_button
						&& searchingResultMapLayer != null) {
					searchingResultMapLayer.centerViewOnSearchingResult();
				}
			}
		};
		centerButton.setOnClickListener(oCl);
	}

	private void loadSearchingResultFromIntent() {
		Integer resultIndex = this.getIntent().getIntExtra(
				"SEARCH_RESULT_INTENT_KEY", -1);
		searchResult = EPApplication.getDataStore()
				.getConnectionSingleSearchingResult(resultIndex);
		if (searchResult == null) {
			String msg = "Can't get connection result from store, result index: "
					+ resultIndex;
			ALog.e("map", msg);
			throw new IllegalStateException(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.invalidate();
	}

	@Override
	public void onBackPressed() {
		// If killFutue returns true, the back press is spent on cancelling the pending request and
		// the activity stays open.
		if (webServiceExecutor.killFutue(webServicePending))
			return;
		super.onBackPressed();
	}

	private void loadRoute() {
		executeTask(Integer.MAX_VALUE);
	}

	@Override
	public boolean executeTask(int taskID) {
		// Integer.MAX_VALUE is the only task id this screen handles, both at start-up and on any
		// later executeTask call with that id.
		if (taskID == Integer.MAX_VALUE) {
			createGUITask();
			webServiceExecutor.executeGUITask(connectionRouteTask);
		} else
			return false;

		return true;
	}

	private void createGUITask() {
		// The runnable is built once and reused, so a repeated call runs the same loading steps
		// again.
		if (connectionRouteTask == null)
			connectionRouteTask = new Runnable() {

				@Override
				public void run() {
					dialogHelper
							.showInProgressDialog(getString(R.string.ep_str_data_load_in_progress));
					User user = EPApplication.getDataStore().getUser();
					final OsmConnectionRouteTask task = new OsmConnectionRouteTask(
							user.getUserInfo(), searchResult);
					webServicePending = webServiceExecutor
							.executeCallable(task);

					final PConnectionRoute route;
					try {
						// Blocks this GUI task until the route arrives, and exceptions from the
						// request surface here.
						route = (PConnectionRoute) webServicePending.get();
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Errors are handed to the UI thread, and the dialog is hidden
								// inside onWebServiceException.
								onWebServiceException(e, Integer.MAX_VALUE);
							}
						});
						return;
					}
					dialogHelper.hideInProgressDialog();
					onRouteLoaded(route);
				}
			};
	}

	@Override
	public void onWebServiceException(Exception e, int taskId) {
		dialogHelper.hideInProgressDialog();
		try {
			dialogHelper.handleCommonException(e, taskId);
		} catch (Exception e2) {
			dialogHelper.handleUncaughtException(e2);
		}
	}

	private void onRouteLoaded(final PConnectionRoute route) {
		// The endpoints are adjusted on the calling thread, before the layer is built on the UI
		// thread.
		SearchingResultMapLayer.fixRouteEndpoinds(route, EPApplication
				.getDataStore().getConnectionSearchingParams());
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Assigning the layer here is what enables the center button.
				searchingResultMapLayer = new SearchingResultMapLayer(
						MapActivity.this, route, false);
				searchingResultMapLayer.attach(mapView);
			}
		});

	}
}
