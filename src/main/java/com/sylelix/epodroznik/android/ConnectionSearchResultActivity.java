/*
 * Shows the results of a connection search and keeps them up to date while the user pages to
 * earlier or later connections. On a fresh start the search params and any stored results are read
 * from the application data store. A search runs on the web-service executor, and each response is
 * merged into one shared result object, sorted and written back to the store before the screen is
 * redrawn on the UI thread. After the first successful search for a set of params, a second task
 * fetches an alternative header shown above the list. The int state field records progress and
 * decides how rendering and the back button behave.
 */
package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.sylelix.epodroznik.android.adapters.IResultListListener;
import com.sylelix.epodroznik.android.common.ConnectionSearchParamsUtils;
import com.sylelix.epodroznik.android.common.Door2DoorUtils;
import com.sylelix.epodroznik.android.common.SellingUtils;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.Door2DoorData;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;
import com.sylelix.epodroznik.android.datamodel.suggestions.CurrentLocationSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.MessageButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.ConnectionSearchExtenderController;
import com.sylelix.epodroznik.android.ui.components.forms.ConnectionSearchingParamsForm;
import com.sylelix.epodroznik.android.ui.components.forms.CurrentUserLocationController;
import com.sylelix.epodroznik.android.ui.components.searchingResult.EmptySerarchingResultViewController;
import com.sylelix.epodroznik.android.ui.components.searchingResult.ISearchingResultViewController;
import com.sylelix.epodroznik.android.ui.components.searchingResult.ListSearchingResultViewController;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.ExternalSalesSystemTaskFactory;
import com.sylelix.epodroznik.android.webservice.task.SearchConnectionWithSellingDataTask;
import com.sylelix.epodroznik.android.webservice.task.SearchingForAlternativeResultsTask;
import com.sylelix.epodroznik.android.webservice.task.TraceableObjectTaskFactory;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSNoConnException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

import outer.ALog;

/**
 * Implements IWebServiceListener so that executeTask and onWebServiceException can be dispatched
 * by task id.
 */
public class ConnectionSearchResultActivity extends MainStateActivity implements IWebServiceListener {

	/**
	 * Intent extra key that carries a result id to the detail and ticket screens;
	 * onSaveInstanceState also uses it as the bundle key for the saved results.
	 */
	public static final String SEARCH_RESULT_INTENT_KEY = "SEARCH_RESULT_INTENT_KEY";
	public static final String SEARCH_PARAMS = "SEARCH_PARAMS";
	private static final String TAG = "ConnectionSearchResultActivity";
	/**
	 * The state values are labels, not a sequence. STATE_CREATED makes upadateState load from the
	 * store and search, SEARCH_RESULT follows a started search, CONNECTIONS_FOUND and
	 * NO_CONNECTIONS_FOUND are set by the view switches, and CONNECTIONS_CANCELED follows a back
	 * press that stopped a running search.
	 */
	private static final int STATE_SEARCH_RESULT = 1;
	private static final int STATE_CONNECTIONS_FOUND = 3;
	private static final int STATE_CONNECTIONS_CANCELED = 4;
	private static final int STATE_NO_CONNECTIONS_FOUND = 2;
	private static final int STATE_CREATED = 0;
	/**
	 * Task id for the alternatives search in executeTask; Integer.MAX_VALUE is the id of the main
	 * search.
	 */
	private static final int ALTERNATIVES_TASK = 77788111;
	/**
	 * fixCurrentLocation waits this many ms in total for a certain location and polls every
	 * WAIT_FOR_BETTER_LOCATION_TIME ms, so with 3000 and 300 it makes at most about ten polls.
	 */
	private static final int WAIT_FOR_PRECISE_LOCATION_TIME = 3000;
	private static final int WAIT_FOR_BETTER_LOCATION_TIME = 300;

	private static final String SAVE_STATE_KEY = "STATE_KEY";

	/**
	 * Points at emptyControler or resultControler, whichever view is on screen; onResume and the
	 * alternatives update compare it by identity.
	 */
	private ISearchingResultViewController currentControler;
	private ListSearchingResultViewController resultControler;
	private ISearchingResultViewController emptyControler;
	private ConnectionSearchingParamsForm searchingParamsForm;

	/**
	 * The live params, which paging and the location fix change. searchParamsClone is a snapshot
	 * taken at load that prefills the criteria dialog, and backSeatchParams comes from
	 * getBackParams and prefills the return-trip dialog.
	 */
	private ConnectionSearchingParams searchParams;
	private ConnectionSearchingParams searchParamsClone;
	private ConnectionSearchingParams backSeatchParams;
	/**
	 * The accumulated results, shared with the data store under the same reference.
	 */
	private SearchingResultWithSellingData searchingResults;
	/**
	 * wsFuture is the web-service call itself, which a back press can kill. wsGuiFuture wraps the
	 * whole search runnable and makes the paging and criteria buttons ignore clicks while it runs.
	 */
	private Future wsFuture;
	private Future wsGuiFuture;
	private Runnable searchTask;
	private WebServiceExecutor webServiceExecutor;

	private TwoButtonDialog dialog;

	private int state = STATE_CREATED;

	/**
	 * Volatile because the worker runnables read it while the UI thread writes it. It stays true
	 * only until a paging click or the alternatives task, so alternatives are fetched at most once
	 * per params.
	 */
	private volatile boolean isFirstSearchForParams = true;
	private Runnable alternativesSearchTask;

	private PendingGUIHelper pendingHelper;
	/**
	 * -1 means no result has been chosen yet; onResume refreshes only ids of 0 or more.
	 */
	private volatile int chosenResultId = -1;
	private MessageButtonDialog infoDialog;
	private ButtonDialog d2dDialog;

	public ConnectionSearchResultActivity() {
		super(true, true);
	}

	/**
	 * The executor and both tasks must exist before upadateState runs, because upadateState calls
	 * executeTask.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.webServiceExecutor = this.getWSTaskManager();
		this.createTasks();
		pendingHelper = getInProgressComponentsManager();

		@SuppressWarnings("unused")
		final View.OnClickListener onClickDetailListener = new View.OnClickListener() {
			public void onClick(View container) {
				Intent resultIntent = new Intent(ConnectionSearchResultActivity.this, ConnectionDetailActivity.class);
				SingleSearchingResult result = (SingleSearchingResult) container.getTag();
				int searchResultId = result.getId();
				resultIntent.putExtra(SEARCH_RESULT_INTENT_KEY, searchResultId);
				chosenResultId = searchResultId;
				startActivity(resultIntent);
			}
		};
		@SuppressWarnings("unused")
		final View.OnClickListener onBuyTicketClick = new View.OnClickListener() {
			public void onClick(View container) {
				SingleSearchingResult result = (SingleSearchingResult) container.getTag();
				switch (result.getBuyTicketType()) {
				case ACTIVE:
					StickWithSellingData data = Door2DoorUtils.getD2DStick(result);
					chosenResultId = result.getId();
					if (data != null) {
						showDoor2DoorDialog(data);
					} else {
						goToDefineTicket(null);
					}
					break;
				case EXTERNAL_SALE_SYSTEM_LINK:
					onExternalSaleSystemLinkClicked(result);
					break;
				case INACTIVE:
					OnUnavaibleSellableItemCliked(result);
					break;
				default:
					break;
				}
				if (result.getTraceObject() != null) {
					saveResultTraceObject(result.getTraceObject());
				}
			}
		};
		// The empty controller is built first so that upadateState can make it current while the
		// first search shows progress.
		emptyControler = new EmptySerarchingResultViewController(this, this.getInProgressComponentsManager());

		final ConnectionSearchExtenderController conextExtender = getConnectionSearchExtenderController();
		final IResultListListener listListener = getResultListListener(conextExtender);
		resultControler = new ListSearchingResultViewController(this, listListener);

		// On a fresh start this loads and searches. On recreation only the current controller is
		// set here, and onRestoreInstanceState later restores the fields and redraws without a new
		// search.
		if (savedInstanceState == null) {
			upadateState(null, null);
		} else {
			currentControler = emptyControler;
		}
		this.isFirstSearchForParams = true;
	}

	/**
	 * Opens the result's external sale link through a runnable on the executor, with the pending
	 * helper showing progress.
	 */
	private void onExternalSaleSystemLinkClicked(SingleSearchingResult result) {
		User user = EPApplication.getDataStore().getUser();
		ExternalSalesSystemTaskFactory factory = new ExternalSalesSystemTaskFactory();

		Runnable task = factory.getOpenExternalSaleSystemLinkTask(result.getExternalSaleSystemLinkDataBag(), user,
				this, pendingHelper);
		webServiceExecutor.executeRunnable(task);
	}

	/**
	 * The door-to-door dialog is created once and reused; ordering from it goes to the ticket
	 * screen with the chosen door-to-door data.
	 */
	private void showDoor2DoorDialog(StickWithSellingData data) {
		if (d2dDialog == null) {
			d2dDialog = Door2DoorUtils.createDoor2DoorDialog(this, new Door2DoorUtils.OnD2DDialogListener() {

				@Override
				public void onDoor2DoorOrdered(Door2DoorData d2dData) {
					goToDefineTicket(d2dData);
				}
			});
		}
		Door2DoorUtils.showDoor2DoorDialog(d2dDialog, data);

	}

	/**
	 * Relies on chosenResultId having been set by the buy click; the door-to-door data may be null
	 * when the result has no such stick.
	 */
	private void goToDefineTicket(Serializable data) {
		Intent resultIntent = new Intent(ConnectionSearchResultActivity.this, TicketBuyActivity.class);
		resultIntent.putExtra(SEARCH_RESULT_INTENT_KEY, chosenResultId);
		resultIntent.putExtra("D2D_DATA_INTENT_KEY", data);
		startActivity(resultIntent);
	}

	/**
	 * The info dialog is created lazily and only hides itself on its button.
	 */
	private void OnUnavaibleSellableItemCliked(SingleSearchingResult result) {
		if (this.infoDialog == null) {
			this.infoDialog = DialogUtils.createMessageButtonDialog(this, "", getResources().getString(
					R.string.ep_str_button_ok), null, R.layout.style_button_static);
			infoDialog.setTitle(R.string.ep_str_button_buy_ticket);
			this.infoDialog.setOnButtonClickListener(new OnDialogResultListener() {

				@Override
				public void onDialogResult(DialogBase source, int resultCode, int itemId) {
					infoDialog.hide();
				}
			});
		}

		// The message is HTML. Without a search date it is one bullet line ending in <br />; with
		// a date it is the reason from SellingUtils.
		StringBuilder info = new StringBuilder();
		if (searchParams.getDate() == null) {
			info.append("\u2022 " + getString(R.string.ep_str_connection_item_no_date));
			info.append("<br />");
		} else {
			String msg = SellingUtils.getNotSellableReason(this, result);
			info.append(msg);
		}
		this.infoDialog.setMessage(Html.fromHtml(info.toString()));
		infoDialog.show();

	}

	/**
	 * A new intent here means new params may be in the store, for example after the criteria
	 * dialog, so everything is reloaded.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		restartActivity();
	}

	private List<SingleSearchingResult> getMergedResultList() {
		if (this.searchingResults != null) {
			return this.searchingResults.getResults();
		}
		return null;
	}

	/**
	 * Clears both views and the results, then goes back to STATE_CREATED so upadateState reloads
	 * params and results from the store and searches again.
	 */
	private void restartActivity() {
		this.state = STATE_CREATED;
		this.emptyControler.clear();
		this.resultControler.clear();
		this.searchingResults = null;
		upadateState(null, null);
	}

	/**
	 * The loading branch runs only in STATE_CREATED, so later calls just redraw. It makes sure a
	 * non-null result object sits in the store, derives the return and snapshot params, starts the
	 * search and moves to SEARCH_RESULT.
	 */
	private void upadateState(ConnectionSearchingParams params, List<SingleSearchingResult> result) {
		if (state == STATE_CREATED) {
			this.searchParams = EPApplication.getDataStore().getConnectionSearchingParams();
			this.searchingResults = EPApplication.getDataStore().getConnectionSearchingResult();
			if (this.searchingResults == null) {
				this.searchingResults = new SearchingResultWithSellingData();
				EPApplication.getDataStore().setConnectionSearchingResult(this.searchingResults);
			}
			this.backSeatchParams = ConnectionSearchParamsUtils.getBackParams(searchParams);
			this.searchParamsClone = ConnectionSearchParamsUtils.getClonedParams(searchParams);

			// Integer.MAX_VALUE selects the main search in executeTask.
			executeTask(Integer.MAX_VALUE);
			currentControler = emptyControler;
			state = STATE_SEARCH_RESULT;
		}
		updateUIState(params, result);

	}

	/**
	 * Swaps the content view to the empty controller and records NO_CONNECTIONS_FOUND.
	 */
	private void switchGUIToEmptyState() {
		if (currentControler != this.emptyControler) {
			currentControler = this.emptyControler;
		}
		setContentView(emptyControler.getView());
		state = STATE_NO_CONNECTIONS_FOUND;
	}

	/**
	 * Swaps the content view to the list and records CONNECTIONS_FOUND.
	 */
	private void switchGUIToResultsList() {
		if (currentControler != this.resultControler) {
			currentControler = this.resultControler;
		}
		setContentView(resultControler.getView());
		state = STATE_CONNECTIONS_FOUND;
	}

	/**
	 * Once the list is shown it stays, even when a later call brings an empty result, and it is
	 * filled from the merged results, not from the result argument. For example, 3 results first
	 * show the list, and a later empty page keeps those 3.
	 */
	public void updateUIState(ConnectionSearchingParams params, List<SingleSearchingResult> result) {
		if (state != STATE_CONNECTIONS_FOUND && (result == null || result.size() == 0)) {
			switchGUIToEmptyState();
			currentControler.fill(params, result);

		} else {
			switchGUIToResultsList();
			currentControler.fill(params, searchingResults.getResults());
		}
	}

	/**
	 * Alternatives are drawn only while the list is on screen. Otherwise they stay only in
	 * searchingResults, from where a restore can draw them.
	 */
	public void updateUIState(AlternativeHeaderResultContent alternativeResult) {
		if (state == STATE_CONNECTIONS_FOUND && currentControler == resultControler) {
			currentControler.fillAlternatives(alternativeResult);
		}
	}

	/**
	 * The controller gets the negated arrival flag of the current params.
	 */
	private void showInProgress() {
		this.currentControler.showInProgress(!searchParams.isRadioArrival());

	}

	private void hideInProgress() {
		this.currentControler.hideInProgress();
	}

	/**
	 * Merges the response into the accumulated results, re-sorts them by the keys for the params'
	 * sort choice, and stores the merged object back in the data store.
	 */
	private void updateSearchResults(ConnectionSearchingParams searchParams,
			SearchingResultWithSellingData searchResult) {
		this.searchingResults.mergeAndUpdateResults(searchResult, searchParams);
		this.searchingResults.sort(this.searchingResults.getSortingKeys(searchParams.getSortBy()), false);
		EPApplication.getDataStore().setConnectionSearchingResult(searchingResults);
	}

	/**
	 * Redraws first, then copies the result id and the next earlier and later timestamps from the
	 * merged results into the params, but only when the response had a result list.
	 */
	private void updateActivityState(ConnectionSearchingParams searchParams,
			SearchingResultWithSellingData searchResult) {
		List<SingleSearchingResult> result = searchResult != null ? searchResult.getResults() : null;
		this.upadateState(searchParams, result);
		if (searchResult != null && searchResult.getResults() != null) {

			searchParams.setResultId(searchingResults.getResultsId());

			if (searchingResults.getNextBackwardTimestamp() != null)
				searchParams.setNextEarlierTime(new Date(searchingResults.getNextBackwardTimestamp()));

			if (searchingResults.getNextForwardTimestamp() != null)
				searchParams.setNextLaterTime(new Date(searchingResults.getNextForwardTimestamp()));
		}
	}

	/**
	 * Also called with a null result after a cancel or a no-connection error, which shows the
	 * empty view unless the list is already up.
	 */
	protected void onSearchResult(ConnectionSearchingParams searchParams, SearchingResultWithSellingData searchResult) {
		updateSearchResults(searchParams, searchResult);
		updateActivityState(searchParams, searchResult);

	}

	/**
	 * The alternative header is kept on the result object so a saved state can redraw it.
	 */
	protected void onAlternativeResult(AlternativeHeaderResultContent alternativeResult) {
		searchingResults.setAlternativeResult(alternativeResult);
		updateUIState(searchingResults.getAlternativeResult());

	}

	/**
	 * Paging and criteria actions ignore clicks while the GUI search task still runs. Paging
	 * clears isFirstSearchForParams so the alternatives task will not run again.
	 */
	private ConnectionSearchExtenderController getConnectionSearchExtenderController() {
		return new ConnectionSearchExtenderController() {

			@Override
			public void onSearchEarlier() {
				isFirstSearchForParams = false;
				if (wsGuiFuture != null && !wsGuiFuture.isDone()) {
					return;
				}
				// After a cancel the params are not shifted. The state goes back to SEARCH_RESULT
				// when results exist, or NO_CONNECTIONS_FOUND otherwise, and the same search is
				// run again.
				if (state != STATE_CONNECTIONS_CANCELED) {
					// Searching earlier extends the date backwards and switches to arrival mode;
					// searching later extends it forwards in departure mode.
					searchParams.extendSearchDate(true);
					searchParams.setRadioArrival(true);
				} else {
					if (searchingResults != null && searchingResults.hasResults()) {
						state = STATE_SEARCH_RESULT;
					} else {
						state = STATE_NO_CONNECTIONS_FOUND;
					}
				}
				executeTask(Integer.MAX_VALUE);
			}

			@Override
			public void onSearchLater() {
				isFirstSearchForParams = false;
				if (wsGuiFuture != null && !wsGuiFuture.isDone()) {
					return;
				}
				if (state != STATE_CONNECTIONS_CANCELED) {
					searchParams.extendSearchDate(false);
					searchParams.setRadioArrival(false);
				} else {
					if (searchingResults != null && searchingResults.hasResults()) {
						state = STATE_SEARCH_RESULT;
					} else {
						state = STATE_NO_CONNECTIONS_FOUND;
					}
				}
				executeTask(Integer.MAX_VALUE);

			}

			// The criteria dialog opens with the snapshot params; onBackway opens it with the
			// return-trip params.
			@Override
			public void onChangeCriteria() {
				if (wsGuiFuture != null && !wsGuiFuture.isDone()) {
					return;
				}
				showSearchingCriteriaSelector(false);

			}

			@Override
			public void onBackway() {
				if (wsGuiFuture != null && !wsGuiFuture.isDone()) {
					return;
				}
				showSearchingCriteriaSelector(true);
			}
		};
	}

	/**
	 * List callbacks: paging is forwarded to the extender, and item clicks open the detail screen
	 * or start a purchase.
	 */
	private IResultListListener getResultListListener(final ConnectionSearchExtenderController conextExtender) {
		return new IResultListListener() {

			@Override
			public void onSearchEalierClicked() {
				conextExtender.onSearchEarlier();

			}

			@Override
			public void onSearchLaterClicked() {
				conextExtender.onSearchLater();

			}

			// Records the chosen id so that onResume can refresh this item when the user returns.
			@Override
			public void onResultItemClicked(SingleSearchingResult result) {
				Intent resultIntent = new Intent(ConnectionSearchResultActivity.this, ConnectionDetailActivity.class);
				int searchResultId = result.getId();
				resultIntent.putExtra(SEARCH_RESULT_INTENT_KEY, searchResultId);
				chosenResultId = searchResultId;
				startActivity(resultIntent);

			}

			// For ACTIVE tickets a door-to-door stick opens the door-to-door dialog, otherwise the
			// ticket screen opens at once. INACTIVE ones show why they can't be sold. Any result
			// carrying a trace object has it saved, whatever the type.
			@Override
			public void onResultBuyButtonClicked(SingleSearchingResult result) {
				switch (result.getBuyTicketType()) {
				case ACTIVE:
					StickWithSellingData data = Door2DoorUtils.getD2DStick(result);
					chosenResultId = result.getId();
					if (data != null) {
						showDoor2DoorDialog(data);
					} else {
						goToDefineTicket(null);
					}
					break;
				case EXTERNAL_SALE_SYSTEM_LINK:
					onExternalSaleSystemLinkClicked(result);
					break;
				case INACTIVE:
					OnUnavaibleSellableItemCliked(result);
					break;
				default:
					break;
				}
				if (result.getTraceObject() != null) {
					saveResultTraceObject(result.getTraceObject());
				}

			}

			// Only records the click trace; nothing is opened here.
			@Override
			public void onAlternativeResultClicked(AlternativeHeaderResultContent alternativeHeaderResultContent) {
				saveResultTraceObject(alternativeHeaderResultContent.getClickTraceParams());

			}

		};
	}

	/**
	 * The state is set after onSearchResult because its redraw sets the state through the view
	 * switches, and CANCELED must win over that.
	 */
	private void onSearchingCancel() {
		onSearchResult(searchParams, null);
		state = STATE_CONNECTIONS_CANCELED;

	}

	/**
	 * killFutue returning true means a running search was stopped, and then back cancels the
	 * search instead of leaving. Only the CONNECTIONS_FOUND case also redraws through
	 * onSearchingCancel; in the created and no-connections states back always leaves.
	 */
	@Override
	public void onBackPressed() {
		switch (state) {
		case STATE_CONNECTIONS_FOUND:
			if (this.webServiceExecutor.killFutue(wsFuture)) {
				onSearchingCancel();
			} else {
				super.onBackPressed();
			}
			break;
		case STATE_SEARCH_RESULT:
		case STATE_CONNECTIONS_CANCELED:
			if (!this.webServiceExecutor.killFutue(wsFuture)) {
				super.onBackPressed();
			}
			break;
		default:
			super.onBackPressed();
		}
	}

	/**
	 * Orientation changes reach the controller only once the GUI search task has finished.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.wsGuiFuture != null && wsGuiFuture.isDone()) {
			this.currentControler.onOrientationChanged(newConfig.orientation);
		}
	}

	/**
	 * Saves the state, the results and all three param sets so onRestoreInstanceState can redraw
	 * without searching again.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(SAVE_STATE_KEY, state);
		outState.putSerializable(SEARCH_RESULT_INTENT_KEY, this.searchingResults);
		outState.putSerializable(SEARCH_PARAMS, this.searchParams);
		outState.putSerializable("SEARCH_PARAMS_CLONE", this.searchParamsClone);
		outState.putSerializable("BACK_SEARCH_PARAMS", this.backSeatchParams);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Expects saved results to be present, because getResults is called on them. The list or empty
	 * view is drawn first, then the alternatives, which show only if the list came up.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		searchParams = (ConnectionSearchingParams) savedInstanceState.getSerializable(SEARCH_PARAMS);
		searchParamsClone = (ConnectionSearchingParams) savedInstanceState.getSerializable("SEARCH_PARAMS_CLONE");
		backSeatchParams = (ConnectionSearchingParams) savedInstanceState.getSerializable("BACK_SEARCH_PARAMS");
		state = savedInstanceState.getInt(SAVE_STATE_KEY);
		searchingResults = (SearchingResultWithSellingData) savedInstanceState
				.getSerializable(SEARCH_RESULT_INTENT_KEY);
		this.updateUIState(searchParams, searchingResults.getResults());
		this.updateUIState(searchingResults.getAlternativeResult());

	}

	/**
	 * Creates the dialog on first use and refills the form with the chosen params each time.
	 */
	@SuppressWarnings("deprecation")
	private void showSearchingCriteriaSelector(boolean isBackway) {
		if (this.dialog == null) {
			createCriteriaDialog();
		}

		if (!isBackway) {
			searchingParamsForm.fill(searchParamsClone);
		} else {
			searchingParamsForm.fill(backSeatchParams);
		}
		this.dialog.show();
	}

	/**
	 * Result code 1 is the search button. A valid form stores the new params, clears stored
	 * results and starts this activity again. An invalid form leaves the dialog open, and any
	 * other code just hides it.
	 */
	@SuppressWarnings("deprecation")
	public void createCriteriaDialog() {
		this.dialog = DialogUtils.createTwoButtonDialog(this, getString(R.string.ep_str_button_search),
				getString(R.string.ep_str_button_cancel));
		this.dialog.setFullscreen(true);
		this.searchingParamsForm = new ConnectionSearchingParamsForm(this, null);
		this.dialog.setContent(this.searchingParamsForm, 0);
		this.dialog.setTitle(R.string.ep_str_connection_searching_citeria_dialog_title);
		this.dialog.setTopPadding(0);

		this.dialog.setOnButtonClickListener(new OnDialogResultListener() {

			@Override
			public void onDialogResult(DialogBase source, int resultCode, int itemId) {
				if (1 == resultCode) {
					if (searchingParamsForm.isValid()) {
						source.hide();
						ConnectionSearchingParams newParams = searchingParamsForm.getFormData();
						EPApplication.getDataStore().setConnectionSearchingParams(newParams);
						EPApplication.getDataStore().clearSearchingConnectionResults();
						Intent intent = new Intent(ConnectionSearchResultActivity.this,
								ConnectionSearchResultActivity.class);
						startActivity(intent);

					}

				} else {
					source.hide();
				}
			};
		});
	}

	// ------------------------------------------------------------------------
	// SEARCHING TASK
	// ------------------------------------------------------------------------
	private void createTasks() {
		// Runs on an executor thread. It shows progress on the UI thread, may resolve the current
		// location, blocks on the web-service call, merges the results and posts the redraw. On
		// the first search it then chains the alternatives task.
		this.searchTask = new Runnable() {
			SearchConnectionWithSellingDataTask task;

			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						showInProgress();
					}
				});

				User user = EPApplication.getDataStore().getUser();
				// The location is resolved only when the origin is the user's current location.
				if (searchParams.getFromEntity() != null
						&& searchParams.getFromEntity().getType() == ESugesstionType.CURRENT_LOCATION)
					this.fixCurrentLocation();
				// The callable is created once and refilled with the current user and params on
				// later runs.
				if (this.task == null) {
					this.task = new SearchConnectionWithSellingDataTask(user, searchParams);
				} else {
					this.task.fill(user, searchParams);
				}
				Future wsFuture = ConnectionSearchResultActivity.this.webServiceExecutor.executeCallable(this.task);
				// Kept in the field so that a back press can kill this call.
				ConnectionSearchResultActivity.this.wsFuture = wsFuture;

				SearchingResultWithSellingData searchResult = null;
				Exception ex = null;
				try {
					// Blocks this worker thread; a killed or failed call lands in the exception
					// branch.
					searchResult = (SearchingResultWithSellingData) wsFuture.get();
				} catch (Exception e) {
					ex = e;
				}
				if (ex == null) {
					// Merging happens on the worker before the redraw is posted, so
					// updateActivityState reads the merged timestamps.
					ConnectionSearchResultActivity.this.updateSearchResults(searchParams, searchResult);
					final SearchingResultWithSellingData finalSearchResult = searchResult;
					ConnectionSearchResultActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hideInProgress();
							updateActivityState(searchParams, finalSearchResult);
						}
					});

					// The alternatives task also checks the flag and clears it, so it runs once.
					if (isFirstSearchForParams) {
						ConnectionSearchResultActivity.this.executeTask(ALTERNATIVES_TASK);
					}
				} else {
					final Exception exception = ex;
					ConnectionSearchResultActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							hideInProgress();
							// Errors are reported with the main search id so that a retry through
							// executeTask reruns the search.
							ConnectionSearchResultActivity.this.onWebServiceException(exception, Integer.MAX_VALUE);
						}
					});

				}

			}

			// Polls the controller for a certain location every 300 ms until one is found or 3000
			// ms pass. Nothing notifies the private monitor, so wait acts as a timed sleep, and an
			// interrupt only starts the next poll. Failing that, an uncertain location is used. If
			// either is found, the origin becomes a coordinate suggestion; if not, it stays as it
			// was. Location updates are stopped afterwards.
			private void fixCurrentLocation() {
				CurrentUserLocationController locationController = EPApplication.getDataStore()
						.retrieveCurrentUserLocationController();
				if (locationController != null) {
					PUserLocationInfo bastKnownLocation = null;
					long t = System.currentTimeMillis();
					long end = t + WAIT_FOR_PRECISE_LOCATION_TIME;
					Object monitor = new Object();
					synchronized (monitor) {
						while (bastKnownLocation == null && System.currentTimeMillis() < end) {
							try {
								monitor.wait(WAIT_FOR_BETTER_LOCATION_TIME);
								bastKnownLocation = locationController.getBestCertainLocation();
							} catch (InterruptedException e) {
								//ignored
							}
						}
					}
					if (bastKnownLocation == null) {
						bastKnownLocation = locationController.getBestUncertainLocation();
					}
					if (bastKnownLocation != null) {
						PRouteLocation routeLocation = bastKnownLocation.getLocation();
						ConnectionSearchResultActivity.this.searchParams.setFromEntity(new CurrentLocationSuggestion(
								routeLocation.getLatitude(), routeLocation.getLongitude()));
					}
					locationController.stopUsingUserLocationAsSource();
				}
			}
		};

		// Fetches the alternative header once per params. The flag is cleared before the call, a
		// failure is only logged, and a null result is still posted so that progress is hidden.
		this.alternativesSearchTask = new Runnable() {

			private SearchingForAlternativeResultsTask alternativesTask;

			public void run() {
				if (isFirstSearchForParams) {
					isFirstSearchForParams = false;
					User user = EPApplication.getDataStore().getUser();
					if (alternativesTask != null) {
						this.alternativesTask.fill(user, searchParams, searchingResults);
					} else {
						alternativesTask = new SearchingForAlternativeResultsTask(user, searchParams, searchingResults);
					}
					AlternativeHeaderResultContent result = null;
					Future future = ConnectionSearchResultActivity.this.webServiceExecutor
							.executeCallable(alternativesTask);
					try {
						result = (AlternativeHeaderResultContent) future.get();
					} catch (Exception e) {
						ALog.e("AlternativeSearchingResult", e);
					}
					final AlternativeHeaderResultContent alterResult = result;
					ConnectionSearchResultActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ConnectionSearchResultActivity.this.hideInProgress();
							onAlternativeResult(alterResult);
						}
					});
					// The display trace is saved only for a real result.
					if (result != null) {
						saveResultTraceObject(result.getDisplayTraceParams());
					}

				}
			}
		};

	}

	/**
	 * Saves a trace entry in the background; its outcome is not awaited.
	 */
	private void saveResultTraceObject(PWSObjectTraceParams params) {
		User user = EPApplication.getDataStore().getUser();
		TraceableObjectTaskFactory factory = new TraceableObjectTaskFactory();
		Runnable task = factory.getSaveTraceableObjectTask(params, user);
		webServiceExecutor.executeRunnable(task);
	}

	/**
	 * Exceptions that handleCommonException throws back are sorted here. Validation errors show
	 * their formatted message, no-connection shows the empty result, and anything else goes to the
	 * uncaught handler with the original exception.
	 */
	@Override
	public void onWebServiceException(Exception e, int taskId) {
		try {
			pendingHelper.handleCommonException(e, taskId);
		} catch (PWSValidationException vex) {
			String validationErrorMessage = ExceptionCauseFormatter.formatPWSValidationExcpetion(vex);
			pendingHelper.showErrorDialog(validationErrorMessage);

		} catch (PWSNoConnException noConn) {
			onSearchResult(searchParams, null);
		} catch (Exception ex) {
			pendingHelper.handleUncaughtException(e);
		}

	}

	/**
	 * Only the main search future is kept in wsGuiFuture, so the button guards and the orientation
	 * check follow that task alone. Unknown ids return false.
	 */
	@Override
	public boolean executeTask(int taskId) {
		boolean taskOccured = false;
		if (taskId == Integer.MAX_VALUE) {
			wsGuiFuture = this.webServiceExecutor.executeGUITask(searchTask);
			taskOccured = true;
		} else if (taskId == ALTERNATIVES_TASK) {
			this.webServiceExecutor.executeGUITask(alternativesSearchTask);
			taskOccured = true;
		}
		return taskOccured;
	}

	/**
	 * Lets the criteria form resume its own state when the activity comes back from being stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (this.searchingParamsForm != null) {
			this.searchingParamsForm.onResume();
		}
	}

	/**
	 * On return from the detail or ticket screen, the chosen result is refreshed only while the
	 * list is the current view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.currentControler == resultControler) {
			if (this.chosenResultId >= 0) {
				this.resultControler.refreshResult(this.chosenResultId);
			}
		}
	}

}
