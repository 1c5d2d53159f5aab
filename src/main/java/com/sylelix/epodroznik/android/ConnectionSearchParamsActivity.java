/*
 * Main search screen. On creation it restores the form state saved by the last search and, when
 * online, queues a background history check that afterwards updates the suggestion status and the
 * favourites drawer on the UI thread. Pressing search validates the form, stores the parameters
 * and the form state in the shared data store, clears earlier results, opens the results screen
 * and records the search in history. The drawer lists favourite and recent searches: picking one
 * fills the form, and toggling its mark moves it between the history and favourites lists.
 * Favourites are reloaded on every resume.
 */
package com.sylelix.epodroznik.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sylelix.epodroznik.android.common.ActivityUtils;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.datastore.history.ConnectionSearchingHistoryEntry;
import com.sylelix.epodroznik.android.datastore.history.ConnectionsFavourtiesStorage;
import com.sylelix.epodroznik.android.datastore.history.HistoryChecker;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.favourites.DrawerLayoutHandleToggle;
import com.sylelix.epodroznik.android.ui.components.favourites.FavouritesConnectionsView;
import com.sylelix.epodroznik.android.ui.components.favourites.FavouritesView;
import com.sylelix.epodroznik.android.ui.components.forms.ConnectionSearchingFormDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.ConnectionSearchingParamsForm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Main screen: the connection searching form with the favourite and recent searches in a drawer.
 */
public class ConnectionSearchParamsActivity extends MainStateActivity
{
	private ConnectionSearchingParamsForm form;
	private FavouritesConnectionsView favView;

	private DrawerLayoutHandleToggle drawerHandle;
	private DrawerLayout drawerLayout;

	private class CheckSuggestionsGUITask implements Runnable
	{
		@Override
		public void run()
		{
			// Runs on the task executor's thread, not the UI thread. The views are only touched
			// afterwards through runOnUiThread, because Android views may be changed only from the
			// UI thread.
			new HistoryChecker().checkConnectionHistory();

			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					refreshSuggestionsHistory(true);
					refreshFavourites();
				}
			});
		}

	}

	public ConnectionSearchParamsActivity()
	{
		super(true, true);
	}

	@Override
	public void onCreate(Bundle navigationBundle)
	{
		super.onCreate(navigationBundle);
		// The check is queued before the layout exists. Its UI callback is posted to the UI
		// thread, which is busy running onCreate, so the callback runs only after form and favView
		// are assigned. When offline, no check is queued and the suggestion status is not
		// refreshed here.
		if (EPApplication.getApplicationInstance().isInternetConnected())
			getWSTaskManager().executeGUITask(new CheckSuggestionsGUITask());
		setContentView(R.layout.activity_connection_search_params);
		retrieveComponenets();

		ConnectionSearchingFormDataModel connectionFormParams = EPApplication
			.getDataStore().getConnectionSearchingFormParams();

		// With no saved state the form keeps its layout defaults.
		if (connectionFormParams != null)
			form.restoreDataModel(connectionFormParams);
	}

	private void retrieveComponenets()
	{
		drawerLayout = (DrawerLayout) findViewById(R.id.activity_connection_search_params_drawer_layout);
		favView = (FavouritesConnectionsView) findViewById(R.id.activity_connection_search_params_form_favourites);
		View searchButton = findViewById(R.id.activity_connection_search_params_search_button);

		View.OnClickListener searchListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.activity_connection_search_params_search_button:
						// An invalid form does nothing here, so no data is stored and no
						// navigation happens.
						if (form.isValid())
						{
							ConnectionSearchingParams params = form.getFormData();
							EPApplication
								.getDataStore()
								.setConnectionSearchingParams(params);
							// Clearing the old results keeps the results screen from showing
							// connections of the previous search.
							EPApplication.getDataStore().clearSearchingConnectionResults();

							ConnectionSearchingFormDataModel paramsDataModel = form
								.saveDataModel();

							EPApplication.getDataStore()
								.setConnectionSearchingFormParams(paramsDataModel);
							ActivityUtils
								.startActivityAndCollapseStack(
									ConnectionSearchParamsActivity.this,
									ConnectionSearchResultActivity.class);

							// The search is added to history after the results screen is started,
							// but with the same parameters object that was stored for it.
							EPApplication.getDataStore().getHistoryStorage()
								.getSearchingParams().addToHistory(params);
						}
						break;
				}
			}
		};

		searchButton.setOnClickListener(searchListener);

		// The click and selection listeners read the form field only when invoked, so assigning it
		// after they are built works. It must still be set before any click can arrive.
		form = (ConnectionSearchingParamsForm) findViewById(R.id.activity_connection_search_params_form);

		View contentProxyView = findViewById(R.id.content_frame);

		drawerHandle = new DrawerLayoutHandleToggle(
			ConnectionSearchParamsActivity.this, drawerLayout,
			R.drawable.drawer_handle, R.drawable.drawer_handle,
			Gravity.LEFT, contentProxyView, favView);

		// The toggle is registered as the drawer listener so it follows opening and closing; it
		// also receives configuration changes from onConfigurationChanged below.
		drawerLayout.setDrawerListener(drawerHandle);

		favView.setListener(new FavouritesView.OnSelectionListener<ConnectionSearchingHistoryEntry>()
		{
			@Override
			public void onSelectListener(ConnectionSearchingHistoryEntry selected)
			{
				form.fill(selected.getParams());
				drawerLayout.closeDrawers();
			}

			@Override
			public void onSelectionChanged(
				ConnectionSearchingHistoryEntry entry, boolean selected)
			{
				IEPDataStore dataStore = EPApplication.getDataStore();

				// Marking an entry removes it from history and adds it to favourites; unmarking
				// does the reverse. Either way the entry is taken out of one list and put into the
				// other.
				if (selected)
				{
					dataStore.getHistoryStorage().getSearchingParams()
						.remHistory(entry);
					dataStore.getHistoryStorage().getSearchingParams()
						.addToFavourties(entry);
				}
				else
				{
					dataStore.getHistoryStorage().getSearchingParams()
						.remFromFavourties(entry);
					dataStore.getHistoryStorage().getSearchingParams()
						.addToHistory(entry);
				}
			}
		});
	}

	private void refreshFavourites()
	{
		Map<String, Collection<ConnectionSearchingHistoryEntry>> map = new HashMap<String, Collection<ConnectionSearchingHistoryEntry>>();

		ConnectionsFavourtiesStorage connectionParamsHistory = EPApplication
			.getDataStore().getHistoryStorage().getSearchingParams();

		map.put(FavouritesConnectionsView.FAVOURITES_KEY,
			connectionParamsHistory.getFavourites());

		map.put(FavouritesConnectionsView.HISTORY_KEY,
			connectionParamsHistory.getHistory());

		// The view receives both lists in one map, under keys defined by the view itself.
		favView.init(map);
	}

	private void refreshSuggestionsHistory(boolean status)
	{
		form.refreshSuggestionsHistoryCheckingStatus(status);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		drawerHandle.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloaded on each resume so that favourite and history changes made on other screens are
		// shown.
		refreshFavourites();
		form.refreshScope();
		form.onResume();
	}

	@Override
	protected void onPause()
	{
		// The form is paused before the activity's own pause runs, the reverse of the order used
		// in onResume.
		form.onPause();
		super.onPause();
	}

	@Override
	public void showHelpLayer()
	{
		// While the drawer is open, help is shown for the favourites list, with the header when
		// the screen has one; otherwise the default help layer is used.
		if (drawerLayout.isDrawerOpen(favView))
		{
			if (getHeader() != null)
				super.showHelp(favView, getHeader());
			else
				super.showHelp(favView);
		}
		else
			super.showHelpLayer();
	}
}
