/*
 * Timetable search form with a drawer of favourite and recent searches. On creation, if the device
 * is online, a task checks the stored search history and then refreshes the form's suggestion
 * status and the drawer on the UI thread. A valid search stores the parameters and form state in
 * the data store, opens the results screen with the stack collapsed, and adds the parameters to
 * history. Selecting a drawer entry fills the form, and marking or unmarking an entry moves it
 * between history and favourites.
 */
package com.sylelix.epodroznik.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sylelix.epodroznik.android.common.ActivityUtils;
import com.sylelix.epodroznik.android.datamodel.TimeTableSearchingParams;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.datastore.history.FavouritesStorage;
import com.sylelix.epodroznik.android.datastore.history.HistoryChecker;
import com.sylelix.epodroznik.android.datastore.history.TimeTableSearchingHistoryEntry;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.favourites.DrawerLayoutHandleToggle;
import com.sylelix.epodroznik.android.ui.components.favourites.FavouritesTimeTableView;
import com.sylelix.epodroznik.android.ui.components.favourites.FavouritesView;
import com.sylelix.epodroznik.android.ui.components.forms.TimeTableSearchingParamFormDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.TimeTableSearchingParamsForm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TimeTableSearchParamsActivity extends MainStateActivity
{
	private TimeTableSearchingParamsForm form;
	private FavouritesTimeTableView favView;

	private DrawerLayoutHandleToggle drawerHandle;
	private DrawerLayout drawerLayout;

	/**
	 * Task for the task manager: checks the timetable history, then posts the suggestion and
	 * drawer refresh to the UI thread because they touch views.
	 */
	private class CheckSuggestionsGUITask implements Runnable
	{
		@Override
		public void run()
		{
			new HistoryChecker().checkTimeTableHistory();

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

	public TimeTableSearchParamsActivity()
	{
		super(true, true);
	}

	@Override
	public void onCreate(Bundle navigationBundle)
	{
		super.onCreate(navigationBundle);
		// The history check is queued only when online; offline, the suggestion status is not
		// refreshed here.
		if (EPApplication.getApplicationInstance().isInternetConnected())
			getWSTaskManager().executeGUITask(new CheckSuggestionsGUITask());
		setContentView(R.layout.activity_time_table_search_param);
		retrieveComponenets();

		// With the RESTORE_INSTANCE extra, the form is refilled from the model saved by the last
		// search. A missing model leaves the form as inflated.
		if (getIntent().getBooleanExtra("RESTORE_INSTANCE",
			false))
		{
			TimeTableSearchingParamFormDataModel timeTableFormParams = EPApplication
				.getDataStore().getTimeTableFormParams();

			if (timeTableFormParams != null)
				form.restoreDataModel(timeTableFormParams);
		}
	}


	private void retrieveComponenets()
	{
		drawerLayout = (DrawerLayout) findViewById(R.id.component_time_table_search_param_drawer_layout);
		favView = (FavouritesTimeTableView) findViewById(R.id.activity_connection_search_params_form_favourites);
		View searchButton = findViewById(R.id.component_time_table_search_param_search_button);

		View.OnClickListener searchListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.component_time_table_search_param_search_button:
						// An invalid form does nothing here. On success the params and form model
						// are saved before the results screen starts, and the params are added to
						// history afterwards.
						if (form.isValid())
						{
							TimeTableSearchingParams params = form.getFormData();
							EPApplication
								.getDataStore()
								.setTimeTableSearchingParams(params);

							TimeTableSearchingParamFormDataModel paramsDataModel = form
								.saveDataModel();

							EPApplication.getDataStore()
								.setTimeTableFormParams(paramsDataModel);
							ActivityUtils
								.startActivityAndCollapseStack(
									TimeTableSearchParamsActivity.this,
									TimeTableSearchResultActivity.class);

							EPApplication.getDataStore().getHistoryStorage()
								.getTimeTableParams().addToHistory(params);
						}
						break;
				}
			}
		};

		searchButton.setOnClickListener(searchListener);

		form = (TimeTableSearchingParamsForm) findViewById(R.id.component_time_table_search_param_search_form);

		View contentProxyView = findViewById(R.id.content_frame);

		drawerHandle = new DrawerLayoutHandleToggle(
			TimeTableSearchParamsActivity.this, drawerLayout,
			R.drawable.drawer_handle, R.drawable.drawer_handle,
			Gravity.LEFT, contentProxyView, favView);

		drawerLayout.setDrawerListener(drawerHandle);

		favView.setListener(new FavouritesView.OnSelectionListener<TimeTableSearchingHistoryEntry>()
		{
			@Override
			public void onSelectListener(TimeTableSearchingHistoryEntry selected)
			{
				form.fill(selected.getParams());
				drawerLayout.closeDrawers();
			}

			@Override
			public void onSelectionChanged(
				TimeTableSearchingHistoryEntry entry, boolean selected)
			{
				IEPDataStore dataStore = EPApplication.getDataStore();

				// Marking an entry removes it from history and adds it to favourites, and
				// unmarking does the reverse, so an entry sits in one list at a time.
				if (selected)
				{
					dataStore.getHistoryStorage().getTimeTableParams()
						.remHistory(entry);
					dataStore.getHistoryStorage().getTimeTableParams()
						.addToFavourties(entry);
				}
				else
				{
					dataStore.getHistoryStorage().getTimeTableParams()
						.remFromFavourties(entry);
					dataStore.getHistoryStorage().getTimeTableParams()
						.addToHistory(entry);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void refreshFavourites()
	{
		// Both lists are passed to the view in one map under fixed keys. The map is rebuilt on
		// every resume and after the history check.
		Map<String, Collection<TimeTableSearchingHistoryEntry>> map = new HashMap<String, Collection<TimeTableSearchingHistoryEntry>>();

		FavouritesStorage<TimeTableSearchingHistoryEntry> connectionParamsHistory = EPApplication
			.getDataStore().getHistoryStorage().getTimeTableParams();

		map.put("FAVOURITES_KEY",
			connectionParamsHistory.getFavourites());

		map.put("HISTORY_KEY",
			connectionParamsHistory.getHistory());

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
		// The drawer toggle needs configuration changes forwarded to it.
		drawerHandle.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on each return to the screen, so the drawer is rebuilt from the current history
		// storage and the form re-reads its scope.
		refreshFavourites();
		form.refreshScope();

	}

	@Override
	public void showHelpLayer()
	{
		// With the drawer open, help is shown for the favourites view, using the header if there
		// is one; otherwise the default help layer is shown.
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
