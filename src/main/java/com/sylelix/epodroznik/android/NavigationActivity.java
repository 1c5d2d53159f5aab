/*
 * Runs a journey navigation screen that either attaches to a navigation already running in the
 * navigation manager or loads a route for a chosen searching result from the web service and
 * starts a new one. The activity registers itself as an INavigationOutput, so the manager pushes
 * prompts, centering requests and late or lost notifications to it, and each such callback is
 * posted to the UI thread before it touches views or dialogs. onResume drives startNavigation,
 * onPause detaches the output and moves a running navigation to the background, and back-press or
 * dialog choices stop it. A LocationUpdateGuard registered beside the activity cancels a freshly
 * started navigation if the manager reports neither starting nor stopping before its delay runs
 * out, and guardSynchKey serialises its creation and removal.
 */
package com.sylelix.epodroznik.android;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylelix.epodroznik.android.common.PermissionHelper;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.activityBases.LocationProviderGuarantor;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.SingleToast;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.ThreeButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.map.SearchingResultMapLayer;
import com.sylelix.epodroznik.android.ui.components.navigation.INavigationContentView;
import com.sylelix.epodroznik.android.ui.components.navigation.NavigationFlatContent;
import com.sylelix.epodroznik.android.ui.components.navigation.NavigationLateDialogContent;
import com.sylelix.epodroznik.android.ui.components.navigation.NavigationMapContent;
import com.sylelix.epodroznik.android.ui.components.navigation.NavigationPrompt;
import com.sylelix.epodroznik.android.utils.CancellableDelayedAction;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.OsmConnectionRouteTask;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.ILocationProvider;
import com.sylelix.epodroznik.navigation.INavigationManager;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import java.util.concurrent.Future;

import outer.ALog;

public class NavigationActivity extends MainStateActivity implements IWebServiceListener, INavigationOutput {

    /**
     * Watchdog for the navigation started by startNewNavigation; null when none is armed. It is
     * read and written only inside guardSynchKey blocks.
     */
    private LocationUpdateGuard guard;
    /**
     * Set by onRequestPermissionsResult so that the onResume following a permission prompt
     * dismisses dialogs instead of running startNavigation again; onResume clears it every time.
     */
    private boolean isResumeFromPermissionRequest;

    /**
     * Which content view is shown; swithContentViewMode toggles between the two values.
     */
    private enum ViewMode {
        Map, Flat
    }

    private INavigationManager navigationManager;
    protected ILocationProvider locationProvider;
    private LocationProviderGuarantor locationProviderGuarantor;

    private ImageButton switchViewButton;
    /**
     * mapContent and flatContent are created lazily by setContentViewMode and kept for the
     * activity's lifetime; currentContentView points to whichever is visible, and is null before
     * the first mode switch.
     */
    private INavigationContentView mapContent;
    private INavigationContentView flatContent;
    private INavigationContentView currentContentView;

    private RelativeLayout contentLayout;
    private NavigationPrompt headerPrompt;
    private NavigationPrompt footerPrompt;

    /**
     * Route being shown, taken from the navigation manager on attach or after start;
     * getCurrentPoint reads it, and a content view is filled from it when first created.
     */
    private PConnectionRoute connectionRoute;

    /**
     * Mode last applied by setContentViewMode; it starts as Flat, so the first toggle goes to Map.
     */
    private ViewMode mode = ViewMode.Flat;

    /**
     * Result loaded from the data store through the intent index; its route id is compared with a
     * running navigation, and it is the input of the route task.
     */
    private SingleSearchingResult searchResult;
    private ThreeButtonDialog closeNavigationdialog;
    private ButtonDialog notificationDialog;

    private PendingGUIHelper pendingGUIHelper;
    private TwoButtonDialog closeRunningAndOpenNewNavigationDailog;

    private WebServiceExecutor webServiceExecutor;
    /**
     * Built once by createGetOsmConnectionRouteTask and reused on every later load.
     */
    private Runnable connectionRouteTask;

    /**
     * Lock for guard, since stopGuard runs from the guard's own callbacks as well as from
     * UI-thread code.
     */
    private final Object guardSynchKey = new Object();

    /**
     * Future of the route request, cancelled through killFutue when the user leaves with the back
     * button; null until the first request.
     */
    protected Future<?> webServicePending;

    private ThreeButtonDialog lateDetectedDialog;

    private NavigationLateDialogContent lateDialogContent;
    private PermissionHelper permissionHelper;
    private TwoButtonDialog gpsDisabledDialog;

    /**
     * navigationManager and locationProvider are assigned here, before onCreate, so every
     * lifecycle callback and the guarantor can use them.
     */
    public NavigationActivity() {
        super(false, true);
        navigationManager = DI.INSTANCE.getNavigationManager();
        locationProvider = DI.INSTANCE.getNaviLocationProvider();
        locationProviderGuarantor = new LocationProviderGuarantor(this);
        permissionHelper = getPermissionHelper();
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout must be set before retrievecomponents looks its views up by id.
        setContentView(R.layout.activity_navigation);
        pendingGUIHelper = getInProgressComponentsManager();
        webServiceExecutor = getWSTaskManager();
        retrievecomponents();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity stops receiving manager callbacks while paused; a navigation still in
        // progress is moved to background mode, which startNavigation reverses with stopBackground
        // on the next resume.
        navigationManager.removeOutput(this);
        if (navigationManager.isNavigationInProgress()) {
            navigationManager.startBackground();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers the permission result before the onResume that follows it, so this flag
        // decides what that resume does.
        isResumeFromPermissionRequest = PermissionHelper.isPermissionHelperRequest(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A normal resume re-evaluates the navigation state; a resume caused by a permission
        // prompt only clears pending dialogs.
        if (!isResumeFromPermissionRequest) {
            startNavigation();
        } else {
            pendingGUIHelper.dismissDialogs();
        }
        isResumeFromPermissionRequest = false;
    }

    private void retrievecomponents() {
        switchViewButton = (ImageButton) findViewById(R.id.activity_navigation_switch_view_button);
        contentLayout = (RelativeLayout) findViewById(R.id.activity_navigation_content);
        headerPrompt = (NavigationPrompt) findViewById(R.id.activity_navigation_header_prompt);
        footerPrompt = (NavigationPrompt) findViewById(R.id.activity_navigation_footer_prompt);
        // One listener dispatching on view id; only the switch button is registered with it, so
        // every other id falls to the empty default.
        View.OnClickListener listenr = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case (R.id.activity_navigation_switch_view_button):
                        swithContentViewMode();
                        break;
                    default:
                        break;
                }
            }
        };
        switchViewButton.setOnClickListener(listenr);
    }

    final private void switchContentViewToMap() {
        setContentViewMode(ViewMode.Map);
    }

    final private void switchContentViewToFlat() {
        setContentViewMode(ViewMode.Flat);
    }

    /**
     * Toggle used by the switch button: Flat goes to Map, and any other mode goes to Flat.
     */
    final private void swithContentViewMode() {
        if (mode == ViewMode.Flat) {
            switchContentViewToMap();
        } else {
            switchContentViewToFlat();
        }
    }

    /**
     * Stops the manager first, then the guard, then finishes the activity; stopping the guard
     * keeps its delayed action from cancelling a second time.
     */
    private void cancelNavigation() {
        navigationManager.stop();
        stopGuard();
        finish();
    }

    /**
     * The parameter shadows the mode field, which is updated only at the end, after the new view
     * is visible and centered.
     */
    final private void setContentViewMode(ViewMode mode) {
        // Only one content view is visible at a time; the previous one is hidden but stays in
        // contentLayout.
        if (currentContentView != null) {
            currentContentView.getView().setVisibility(View.INVISIBLE);
        }

        // In map mode the button gets the list icon and in flat mode the map icon, so it always
        // offers the other mode.
        if (mode == ViewMode.Map) {
            switchViewButton.setImageResource(R.drawable.icon_list);
            // Each view is created, added to contentLayout and filled with connectionRoute only on
            // its first selection; later switches just show it again.
            if (this.mapContent == null) {
                mapContent = new NavigationMapContent(getApplicationContext());
                this.contentLayout.addView(mapContent.getView());
                mapContent.fill(connectionRoute);
            }
            currentContentView = mapContent;
        } else {
            switchViewButton.setImageResource(R.drawable.icon_map);
            if (this.flatContent == null) {
                flatContent = new NavigationFlatContent(getApplicationContext());
                this.contentLayout.addView(flatContent.getView());
                flatContent.fill(connectionRoute);
            }
            currentContentView = flatContent;
        }

        currentContentView.getView().setVisibility(View.VISIBLE);
        // The view takes the container's layout width and height values before it is refreshed.
        currentContentView.getView().getLayoutParams().height = contentLayout.getLayoutParams().height;
        currentContentView.getView().getLayoutParams().width = contentLayout.getLayoutParams().width;
        currentContentView.refreshOnNavigationAction();

        // Centering uses the last visited point, so after a switch the view shows the traveller's
        // position; with nothing visited yet, no centering happens.
        PRoutePoint point = getCurrentPoint();
        if (point != null) {
            currentContentView.centerOnStep(point.getParentStick(), point);
        }

        this.mode = mode;
    }

    /**
     * Walks the regular points of all sticks in order and returns the point just before the first
     * unvisited one. Example: sticks [a visited, b visited] and [c unvisited] give b. If the very
     * first point is unvisited, or there are no points, the result is null; if every point is
     * visited, the last point is returned.
     */
    private PRoutePoint getCurrentPoint() {
        PRoutePoint prevPoint = null;
        for (PStickRoute stick : connectionRoute.getSticks()) {
            for (PRoutePoint point : stick.getRegularPoints()) {
                if (!point.isAlreadyVisited()) {
                    return prevPoint;
                } else {
                    prevPoint = point;
                }
            }
        }
        return prevPoint;
    }

    /**
     * Entry point from onResume. With an active location provider it decides between attaching to
     * a running navigation and starting a new one: a navigation opened from a searching result
     * attaches only when its route id equals the running route's id, otherwise the user is asked.
     * Without an active provider the guarantor is asked for one.
     */
    private void startNavigation() {
        if (locationProvider.isActive()) {
            if (gpsDisabledDialog != null) {
                gpsDisabledDialog.hide();
            }
            // The footer stays hidden until showNextStickPrompt receives a next stick.
            footerPrompt.setVisibility(View.INVISIBLE);
            boolean fromResultSearch = loadSearchingResultFromIntent();
            if (navigationManager.isNavigationInProgress()) {
                // Taking the running navigation out of background mode reverses what onPause did.
                navigationManager.stopBackground();
                if (fromResultSearch) {
                    if (searchResult.getConnectionRouteId().equals(navigationManager.getConnectionRoute().getId())) {
                        attachToRuningNavigation();
                    } else {
                        openAttachOrStartNewDialog();
                    }
                } else {
                    // Without a searching result in the intent there is nothing to compare, so the
                    // running navigation is reused.
                    attachToRuningNavigation();
                }
            } else {
                loadRouteAndStartNewNavigation();
            }
        } else {

            // The runnable handed to the guarantor cancels navigation and finishes the activity.
            locationProviderGuarantor.requestLocationProvider(new Runnable() {
                @Override
                public void run() {
                    cancelNavigation();
                }
            });
        }
    }

    /**
     * Asks whether to replace the running navigation with the selected route. The dialog is built
     * once and reused; it is hidden before its texts are set and shown again, and nothing is shown
     * while the activity is finishing.
     */
    private void openAttachOrStartNewDialog() {
        if (!isFinishing()) {
            if (closeRunningAndOpenNewNavigationDailog == null) {
                closeRunningAndOpenNewNavigationDailog = DialogUtils.createTwoButtonDialog(this, getString(R.string.ep_str_button_yes),
                        getString(R.string.ep_str_button_no));
                closeRunningAndOpenNewNavigationDailog.setOnButtonClickListener(new OnDialogResultListener() {
                    @Override
                    public void onDialogResult(DialogBase dialogBase, int which, int checkedPosition) {
                        closeRunningAndOpenNewNavigationDailog.hide();
                        // Result 1 stops the running navigation and loads the new route, 2
                        // attaches to the running one, 3 finishes the activity, and any other
                        // value only hides the dialog.
                        switch (which) {
                            case 3:
                                finish();
                                break;
                            case 2:
                                attachToRuningNavigation();
                                break;
                            case 1:
                                // The old navigation must be stopped before the new route is
                                // loaded and started.
                                navigationManager.stop();
                                loadRouteAndStartNewNavigation();
                                break;
                        }
                    }
                });
            }
            closeRunningAndOpenNewNavigationDailog.hide();
            closeRunningAndOpenNewNavigationDailog.setTitle(getString(R.string.ep_str_navigation_notification_title_other_in_bg));
            closeRunningAndOpenNewNavigationDailog.setMessageContent(getString(R.string.ep_str_navigation_already_runing_question));
            closeRunningAndOpenNewNavigationDailog.show();
        }
    }

    /**
     * Reads the result index from the intent extra, defaulting to -1 when it is absent. An index
     * of 0 or more loads searchResult and returns true, and a missing stored result for that index
     * is logged and thrown as IllegalStateException instead of returning false. A negative index
     * leaves searchResult unchanged and returns false.
     */
    private boolean loadSearchingResultFromIntent() {
        Integer index = getIntent().getIntExtra("SEARCH_RESULT_INTENT_KEY", -1);
        if (index > -1) {
            searchResult = EPApplication.getDataStore().getConnectionSingleSearchingResult(index);
            if (searchResult != null) {
                return true;
            } else {
                String errorMsg = "Can't get connection result from store, result index: " + index;
                ALog.e("navigation", errorMsg);
                throw new IllegalStateException(errorMsg);
            }
        }
        return false;
    }

    /**
     * Synchronized on the activity. While the manager is still initializing, a progress dialog is
     * shown for onNavigationStarting to hide later; otherwise any progress dialog is hidden at
     * once.
     */
    synchronized private void attachToRuningNavigation() {
        if (navigationManager.isInitializing()) {
            pendingGUIHelper.showInProgressDialog(getString(R.string.ep_str_navigation_dial__getting_location));
            navigationManager.addOutput(this);
        } else {
            pendingGUIHelper.hideInProgressDialog();
        }
        // Takes the manager's route so the content views show the running navigation.
        connectionRoute = navigationManager.getConnectionRoute();
        setContentViewMode(ViewMode.Flat);
        navigationManager.addOutput(this);
        // Pulls the manager's current prompt state now, so header and footer are filled at once
        // instead of waiting for the next manager callback.
        showNavigationPrompt(navigationManager.getCurrentStick(), navigationManager.getCurrentNavigationPrompt(),
                navigationManager.getCurrrentDistanceInfo(), navigationManager.getCurrentStickProgers(), navigationManager.getShowDistanceInfoAlert(),
                navigationManager.isWaitingForStickBegin());
        showNextStickPrompt(navigationManager.getNextStick(), navigationManager.getNextStickNavigationPrompt());
    }

    /**
     * Uses Integer.MAX_VALUE as the task id; the same id is passed to onWebServiceException on
     * failure.
     */
    private void loadRouteAndStartNewNavigation() {
        executeTask(Integer.MAX_VALUE);
    }

    /**
     * Any other id is not handled here and yields false.
     */
    @Override
    public boolean executeTask(int id) {
        if (id == Integer.MAX_VALUE) {
            createGetOsmConnectionRouteTask();
            this.webServiceExecutor.executeGUITask(connectionRouteTask);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The runnable shows a progress dialog, submits an OsmConnectionRouteTask built from the
     * stored user's info and searchResult, and blocks on the future. On any exception,
     * cancellation included, the error is handled on the UI thread and nothing starts; on success
     * it hides the progress dialog and calls startNewNavigation.
     */
    private void createGetOsmConnectionRouteTask() {
        if (connectionRouteTask == null) {
            connectionRouteTask = new Runnable() {

                @Override
                public void run() {
                    pendingGUIHelper.showInProgressDialog(getString(R.string.ep_str_data_load_in_progress));
                    User user = EPApplication.getDataStore().getUser();
                    OsmConnectionRouteTask task = new OsmConnectionRouteTask(user.getUserInfo(), searchResult);
                    // Kept in the field so onBackPressed can cancel the request while it is
                    // pending.
                    webServicePending = webServiceExecutor.executeCallable(task);
                    PConnectionRoute result = null;
                    try {
                        result = (PConnectionRoute) webServicePending.get();
                    } catch (final Exception exception) {
                        NavigationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                onWebServiceException(exception, Integer.MAX_VALUE);
                            }
                        });
                        return;
                    }
                    pendingGUIHelper.hideInProgressDialog();
                    startNewNavigation(result);
                }
            };
        }
    }

    /**
     * Route endpoints are adjusted with the stored search params before the route is used; the
     * rest runs on the UI thread.
     */
    private void startNewNavigation(final PConnectionRoute connectionRoute) {
        SearchingResultMapLayer.fixRouteEndpoinds(connectionRoute, EPApplication.getDataStore().getConnectionSearchingParams());
        NavigationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PStickRoute lastTransportStick = connectionRoute.getLastTransportStick();
                // If the last transport stick's final regular point has an arrival time already in
                // the past, the connection is over: an OK dialog is shown, and confirming it
                // cancels navigation. A route with no transport stick skips this check.
                if (lastTransportStick != null && lastTransportStick.getLastRegularPoint().getArrivalTime().getTime() < System.currentTimeMillis()) {
                    openOkDialog(getString(R.string.ep_str_navigation_notification_title_too_late),
                            getString(R.string.ep_str_navigation_dial_connection_finished), new OnDialogResultListener() {
                                @Override
                                public void onDialogResult(DialogBase dialogBase, int which, int checkedPosition) {
                                    notificationDialog.hide();
                                    cancelNavigation();

                                }
                            });
                } else {
                    // The progress dialog stays until onNavigationStarting hides it.
                    pendingGUIHelper.showInProgressDialog(getString(R.string.ep_str_navigation_dial__getting_location));
                    navigationManager.addOutput(NavigationActivity.this);
                    // Any earlier guard is cancelled and removed before a new one is created, so
                    // the manager holds at most one guard.
                    stopGuard();
                    synchronized (guardSynchKey) {
                        // The new guard starts its countdown in its constructor and is registered
                        // before start, so it receives the manager's starting or stopped callback.
                        guard = new LocationUpdateGuard();
                        navigationManager.addOutput(guard);
                    }
                    navigationManager.start(connectionRoute);
                    // The field is read back from the manager after start, not taken from the
                    // parameter.
                    NavigationActivity.this.connectionRoute = navigationManager.getConnectionRoute();
                }
            }
        });
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The work is posted to the UI thread because it touches views; it ends the wait shown by
     * startNewNavigation or attachToRuningNavigation and shows the flat view.
     */
    @Override
    public void onNavigationStarting() {
        NavigationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pendingGUIHelper.hideInProgressDialog();
                setContentViewMode(ViewMode.Flat);
            }
        });
    }

    @Override
    public void onNavigationStopped() {
    }

    @Override
    public void onTargetReached() {
    }

    /**
     * While navigation runs, back asks the user first. With no navigation running, it cancels any
     * pending route request and goes back at once.
     */
    @Override
    public void onBackPressed() {
        if (navigationManager.isNavigationInProgress()) {
            if (!isFinishing()) {
                if (closeNavigationdialog == null) {
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                    closeNavigationdialog = DialogUtils.createThreButtonDialog(this,
                            DialogUtils.createButton(getString(R.string.ep_str_button_yes), inflater, R.layout.style_button_accept_double_row, 0),
                            DialogUtils.createButton(getString(R.string.ep_str_navigation_btn_navi_bg), inflater, R.layout.style_button_accept_double_row, 0),
                            DialogUtils.createButton(getString(R.string.ep_str_button_no), inflater, R.layout.style_button_cancel_double_row, 0));
                    closeNavigationdialog.setOnButtonClickListener(new OnDialogResultListener() {
                        @Override
                        public void onDialogResult(DialogBase dialogBase, int which, int checkedPosition) {
                            closeNavigationdialog.hide();
                            // Result 1 stops navigation, cancels a pending route request and goes
                            // back; 2 cancels the request and goes back with navigation still
                            // running, which onPause then moves to background; any other value
                            // only hides the dialog.
                            switch (which) {
                                case 1:
                                    cancelNavigation();
                                    webServiceExecutor.killFutue(webServicePending);
                                    NavigationActivity.super.onBackPressed();
                                    break;
                                case 2:
                                    webServiceExecutor.killFutue(webServicePending);
                                    NavigationActivity.super.onBackPressed();
                                    break;
                            }
                        }
                    });
                }
                // The texts are reset every time before the reused dialog is shown.
                closeNavigationdialog.hide();
                closeNavigationdialog.setTitle(getString(R.string.ep_str_navigation_notification_title_finish));
                closeNavigationdialog.setMessageContent(getString(R.string.ep_str_navigation_close_question));
                closeNavigationdialog.show();
            }
        } else {
            webServiceExecutor.killFutue(webServicePending);
            super.onBackPressed();
        }
    }

    /**
     * Hides the progress dialog first so error handling is not covered by it; an exception thrown
     * by handleCommonException itself goes to handleUncaughtException.
     */
    @Override
    public void onWebServiceException(Exception e, int taskId) {
        pendingGUIHelper.hideInProgressDialog();
        try {
            pendingGUIHelper.handleCommonException(e, taskId);
        } catch (Exception ex) {
            pendingGUIHelper.handleUncaughtException(ex);
        }

    }

    /**
     * Ignored until a content view exists, which only setContentViewMode creates.
     */
    @Override
    public void centerOnStop(final PStickRoute currentStick, final PRoutePoint currentStop) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentContentView != null) {
                    currentContentView.refreshOnNavigationAction();
                    currentContentView.centerOnStep(currentStick, currentStop);
                }
            }
        });
    }

    /**
     * Both stick-stop notifications use the shared OK dialog, posted to the UI thread.
     */
    public void showStickLastStopNotification(final String stickInfo, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openOkDialog(stickInfo, message);
            }
        });
    }

    public void showBeforeStickLastStopNotification(final String stickInfo, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openOkDialog(stickInfo, message);
            }
        });
    }

    @Override
    public void hideNavigationNotification() {
        hideNotificationDialog();
    }

    /**
     * Hides the dialog only if it was ever created.
     */
    private void hideNotificationDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notificationDialog != null) {
                    notificationDialog.hide();
                }
            }
        });
    }

    /**
     * The default OK action just hides the dialog.
     */
    private void openOkDialog(final String title, final String message) {
        openOkDialog(title, message, new OnDialogResultListener() {
            public void onDialogResult(DialogBase dialog, int which, int checkedPosition) {
                notificationDialog.hide();
            }
        });
    }

    /**
     * One notificationDialog is shared by all OK messages. The title passed at creation is
     * replaced on every call, and each call swaps in its own listener, so a newer message replaces
     * an older one still on screen, and the newest listener decides what OK does.
     */
    private void openOkDialog(final String title, final String message, OnDialogResultListener listen) {
        if (!isFinishing()) {
            if (notificationDialog == null) {
                notificationDialog = DialogUtils.createOneButtonDialog(this, title, null, getString(R.string.ep_str_button_ok));
            }
            notificationDialog.hide();
            notificationDialog.setOnButtonClickListener(listen);
            notificationDialog.setTitle(title);
            notificationDialog.setHtmlMessageContent(message);
            notificationDialog.show();
        }
    }

    /**
     * The header shows the current stick: the vehicle icon, the name except on foot sticks, a time
     * icon while waiting for the stick to begin, red distance text when an alert is requested and
     * black otherwise, and a line color and height that depend on foot or transport. A null stick
     * leaves the header unchanged.
     */
    @Override
    public void showNavigationPrompt(final PStickRoute stick, final String navPrompt, final String distanceInfo, final float stickProgress,
            final boolean showDistanceAlert, final boolean isWaitingForStickBegin) {
        if (stick != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    headerPrompt.setIcon(DI.INSTANCE.getStickGraphicsProvider().getStickVehicleDrawableResourceId(stick));
                    if (stick.getTransportType() == ETransportType.FOOT) {
                        headerPrompt.hideName();
                    } else {
                        headerPrompt.setName(stick.getShortName());
                    }
                    if (isWaitingForStickBegin) {
                        headerPrompt.showTimeIcon();
                    } else {
                        headerPrompt.hideTimeIcon();
                    }
                    if (showDistanceAlert) {
                        headerPrompt.setDistanceInfoColor(Color.RED);
                    } else {
                        headerPrompt.setDistanceInfoColor(Color.BLACK);
                    }
                    headerPrompt.setLineColor(DI.INSTANCE.getStickColorProvider().getStickColor(stick));
                    if (stick.getTransportType() == ETransportType.FOOT) {
                        headerPrompt.setFootStickLineHeight();
                    } else {
                        headerPrompt.setTransportStickLineHeight();
                    }
                    headerPrompt.setNaviMessage(navPrompt);
                    headerPrompt.setDistanceInfo(distanceInfo);
                }
            });
        }
    }

    /**
     * The footer mirrors the header for the next stick, without distance and with the time icon
     * hidden; a null next stick hides the footer.
     */
    @Override
    public void showNextStickPrompt(final PStickRoute stick, final String navPrompt) {
        if (stick != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    footerPrompt.setVisibility(View.VISIBLE);
                    footerPrompt.setIcon(DI.INSTANCE.getStickGraphicsProvider().getStickVehicleDrawableResourceId(stick));
                    if (stick.getTransportType() == ETransportType.FOOT) {
                        footerPrompt.hideName();
                    } else {
                        footerPrompt.setName(stick.getShortName());
                    }
                    footerPrompt.hideTimeIcon();
                    footerPrompt.setLineColor(DI.INSTANCE.getStickColorProvider().getStickColor(stick));
                    if (stick.getTransportType() == ETransportType.FOOT) {
                        footerPrompt.setFootStickLineHeight();
                    } else {
                        footerPrompt.setTransportStickLineHeight();
                    }
                    footerPrompt.setNaviMessage(navPrompt);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    footerPrompt.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Dropped when the manager has no navigation context.
     */
    @Override
    public void showLateForStickNotification(final String lateMsg) {
        if (navigationManager.getNavigationContext() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openLateDetectedDialog(lateMsg);
                }
            });
        }
    }

    @Override
    public void refreshContentView() {

    }

    @Override
    public void showGotLostNotification(final String stick) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openOkDialog(getString(R.string.ep_str_navigation_dial_title), stick);
            }
        });
    }

    /**
     * The dialog is built once, with a content view that holds the late message and a
     * disable-late-alerts option. Result 1 opens the connection search screen from the next point
     * and cancels navigation, 2 only cancels, and 3 continues and, when the option is checked,
     * stops the manager's time accuracy checks.
     */
    private synchronized void openLateDetectedDialog(final String lateMsg) {
        if (!isFinishing()) {
            if (lateDetectedDialog == null) {
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                lateDetectedDialog = DialogUtils.createThreButtonDialog(
                        this,
                        DialogUtils.createButton(getString(R.string.ep_str_button_yes), inflater, R.layout.style_button_accept_double_row, 0),
                        DialogUtils.createButton(getString(R.string.ep_str_navigation_late_dial_close_navi), inflater, R.layout.style_button_accept_double_row, 0),
                        DialogUtils.createButton(getString(R.string.ep_str_navigation_late_dial_continue), inflater, R.layout.style_button_accept_double_row, 0));
                lateDialogContent = new NavigationLateDialogContent(this);
                lateDetectedDialog.setContent(lateDialogContent, 0);
                lateDetectedDialog.setOnButtonClickListener(new OnDialogResultListener() {
                    @Override
                    public void onDialogResult(DialogBase dialogBase, int which, int checkedPosition) {
                        lateDetectedDialog.hide();
                        switch (which) {
                            case 1:
                                // The search screen is started before cancelNavigation, so the
                                // caption is taken while the navigation context still exists.
                                openConnectionSearchParamSActivity();
                                cancelNavigation();
                                break;
                            case 2:
                                cancelNavigation();
                                break;
                            case 3:
                                if (lateDialogContent.isDisableLateAlertsChecked()) {
                                    navigationManager.stopTimeAccuracyChecking();
                                }
                                break;
                        }
                    }
                });
            }
            lateDetectedDialog.setTitle(getString(R.string.ep_str_navigation_late_dial_title));
            lateDialogContent.setLateMsg(lateMsg);
            lateDetectedDialog.show();
        }
    }

    /**
     * Gives the caption used as the new search start. On a foot stick it is the first regular
     * point of the next stick, or null on the last stick. On a transport stick it scans the
     * regular points of all non-foot sticks in route order and returns the stop after the current
     * point, matched by identity, which can lie in a later transport stick. Example: transport
     * sticks [A, B] and [C, D] with current point B give C; the last stop, or no current stick,
     * gives null.
     */
    protected synchronized String getNextPointCaption() {
        String caption = null;
        PStickRoute currentStick = navigationManager.getNavigationContext().getCurrentStick();
        if (currentStick != null) {
            if (currentStick.getTransportType() == ETransportType.FOOT) {
                if (currentStick.getNextStick() != null) {
                    caption = currentStick.getNextStick().getFirstRegularPoint().getCaption();
                }
            } else {
                PRoutePoint currentPoint = navigationManager.getNavigationContext().getCurrentPoint();
                boolean getNextStop = false;
                for (PStickRoute stick : navigationManager.getNavigationContext().getConnectionRoute().getSticks()) {
                    if (stick.getTransportType() != ETransportType.FOOT) {
                        for (PRoutePoint stop : stick.getRegularPoints()) {
                            if (currentPoint == stop) {
                                getNextStop = true;
                            } else if (getNextStop) {
                                caption = stop.getCaption();
                                return caption;
                            }
                        }
                    }
                }
            }
        }
        return caption;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing search activity in the task,
     * instead of stacking another one on top.
     */
    private synchronized void openConnectionSearchParamSActivity() {
        Intent intent = new Intent(this, ConnectionSearchParamsActivity.class);
        intent.putExtra("FROM_INTENT_KEY", getNextPointCaption());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Watchdog armed by startNewNavigation. It is an output that ignores every callback except
     * start and stop, either of which disarms it. If neither arrives before the delay built from
     * WAIT_TIME by the base action, executeAction shows a toast and cancels navigation.
     */
    private class LocationUpdateGuard extends CancellableDelayedAction implements INavigationOutput {

        private static final long WAIT_TIME = 90;

        public LocationUpdateGuard() {
            // The countdown begins as soon as the guard is constructed.
            super(WAIT_TIME);
            start();
        }

        @Override
        public void executeAction() {
            // Posted to the UI thread because it shows a toast and finishes the activity; the
            // guard is stopped first, so it is removed from the manager before navigation stops.
            NavigationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopGuard();
                    new SingleToast(NavigationActivity.this).show(getText(R.string.ep_str_no_location_update), Toast.LENGTH_SHORT);
                    cancelNavigation();
                }
            });
        }

        @Override
        public void onNavigationStarting() {
            stopGuard();
        }

        @Override
        public void centerOnStop(PStickRoute currentStick, PRoutePoint currentStop) {
        }

        @Override
        public void onNavigationStopped() {
            stopGuard();
        }

        @Override
        public void onTargetReached() {
        }

        @Override
        public void showStickLastStopNotification(String stickNotification, String label) {
        }

        @Override
        public void showBeforeStickLastStopNotification(String stickNotification, String label) {
        }

        @Override
        public void hideNavigationNotification() {
        }

        @Override
        public void showNavigationPrompt(PStickRoute stick, String prompt, String distanceInfo, float stickProgress, boolean showDistanceAlert,
                boolean isWaitingForStickBegin) {
        }

        @Override
        public void showNextStickPrompt(PStickRoute stick, String navPrompt) {
        }

        @Override
        public void showLateForStickNotification(String lateStickNotifiaction) {
        }

        @Override
        public void showGotLostNotification(String stick) {
        }
        
        @Override
        public boolean isEnabled() {
            return true;
        }
        
        @Override
        public void refreshContentView() {
            
        }

    }

    /**
     * A guard that is already cancelled is not cancelled or removed again, and the field is
     * cleared either way, so repeated calls from the guard's callbacks and from cancelNavigation
     * do nothing more.
     */
    private void stopGuard() {
        synchronized (guardSynchKey) {
            if (guard != null) {
                if (!guard.isCancelled()) {
                    guard.cancel();
                    navigationManager.removeOutput(guard);
                }
                guard = null;
            }
        }
    }
}
