/*
 * A form view that collects the parameters of a connection search: origin, destination, search
 * scope, date and time, and extended options. Tapping the origin or destination button lazily
 * builds a dialog hosting a selector that switches between a suggestion list and a map. A pick
 * from either view is stored in fromEntity or toEntity, added to the stored suggestion history and
 * drawn on the button. getFormData packs the state into ConnectionSearchingParams and fill
 * reverses it; saveDataModel and restoreDataModel also carry the selectors' controller state. The
 * origin can follow the device location through CurrentUserLocationController, and setLocation
 * writes a fix into the origin only while that controller reports it is in use.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.AnimatedDrawablesFactory;
import com.sylelix.epodroznik.android.common.PermissionHelper;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.ESearchCarrierTypes;
import com.sylelix.epodroznik.android.datamodel.ESearchTypeScope;
import com.sylelix.epodroznik.android.datamodel.GeoPoint;
import com.sylelix.epodroznik.android.datamodel.suggestions.CurrentLocationSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.GeoPointSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datastore.history.ConnectionsFavourtiesStorage;
import com.sylelix.epodroznik.android.help.HelpDataProvider;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.ExtendedSearchOptions;
import com.sylelix.epodroznik.android.ui.components.SuggestionView;
import com.sylelix.epodroznik.android.ui.components.ToggleView;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.selectors.ISelectorFactory;
import com.sylelix.epodroznik.android.ui.components.selectors.LocationSelector;
import com.sylelix.epodroznik.android.ui.components.selectors.MapLocationSelector;
import com.sylelix.epodroznik.android.ui.components.selectors.SearchLocationComponent;
import com.sylelix.epodroznik.android.ui.components.selectors.SearchLocationController;
import com.sylelix.epodroznik.android.ui.components.selectors.SelectorBase;
import com.sylelix.epodroznik.android.ui.components.selectors.SwitchableSelector;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionSearchingParamsForm extends SearchingParamsForm implements IForm<ConnectionSearchingParams>
{
    private SuggestionView fromButton, toButton;
    private Button scopeButton, dateButton;
    private ExtendedSearchOptions extendedOptions;
    /**
     * Both selectors are built on first access by getFromSelector and getToSelector; saveDataModel
     * checks the fields directly so that saving never builds them.
     */
    private SwitchableSelector fromSelector, toSelector;
    private DialogBase fromDialog, toDialog;

    /**
     * Decides whether setLocation may overwrite the origin, and is told to stop whenever the user
     * picks an origin by hand or swaps the places.
     */
    private CurrentUserLocationController currentUserLocationController;

    /**
     * The chosen origin and destination; null means not chosen, which isValid reports and
     * updateLocationButtons draws as a placeholder.
     */
    private ISugesstion fromEntity, toEntity;

    private PermissionHelper permissionHelper;

    public ConnectionSearchingParamsForm(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The cast requires the hosting context to be a MainStateActivity; inflating this view
        // anywhere else throws ClassCastException.
        permissionHelper = ((MainStateActivity) context).getPermissionHelper();
        currentUserLocationController = new CurrentUserLocationController();

        initializeLayoutBasics(context, R.layout.component_form_connection_searching_params);

        // The views must be looked up before the calls below, which write text into the scope,
        // date and location buttons.
        retrieveComponenets();
        refreshScope();
        // The search date defaults to the moment the form is created.
        setDate(new Date());
        updateDateButtonText(dateButton);
        updateLocationButtons();
    }

    /**
     * Wires one SwitchableSelector with a factory that builds its list view and its map view, each
     * given the parent as its switcher so it can swap back. Callers pass a marker drawable
     * resource id as mapCenter and the previous geo point, if any, as mapDefaultPoint.
     */
    private SwitchableSelector createLocationSelector(final SelectorBase.OnLocationSelectionResut<ISugesstion> locationListener, final MapLocationSelector.OnMapSelectionListener mapListener,
                                                      final int mapCenter, final GeoPoint mapDefaultPoint, final SearchLocationController.ESRequestKind kind)
    {
        final SwitchableSelector parentSelector = new SwitchableSelector(getContext(), permissionHelper);

        ISelectorFactory factory = new ISelectorFactory()
        {
            @Override
            public LocationSelector getSuggestionSelectorView()
            {
                // Each list view gets its own controller, bound to the request kind (source or
                // destination) and the device locale.
                final SearchLocationController controller = new SearchLocationController(getContext(), kind,
                        getContext().getResources().getConfiguration().locale);

                final SearchLocationComponent selector = new SearchLocationComponent(getContext(), controller);
                HelpDataProvider.attachDescriptionsFromXMLAndLog(selector, R.xml.help_connection_search_param_to);
                selector.setOnResultListener(locationListener);
                selector.setSwitcher(parentSelector);
                // The controller sends web-service results to the selector, and the selector sends
                // picks to locationListener, so the link runs both ways.
                controller.setWebServiceListener(selector);

                selector.setListener(new SelectorBase.ILocationSelectionListener()
                {
                    @Override
                    public void onSearchTextIsEmpty()
                    {
                        selector.setSideBarVisibility(false);
                        selector.setTypeBarVisibility(false);
                        selector.switchViewToList();
                        fillSelectorWithSelectedHistory(controller, kind);
                    }
                });

                return selector;
            }

            @Override
            public MapLocationSelector getMapSelectorView()
            {
                final MapLocationSelector selector = new MapLocationSelector(getContext(), mapCenter);
                selector.setOnMapResultListener(mapListener);
                selector.setSwitcher(parentSelector);

                // The map opens on the previously picked point when the entity was a GEO_POINT;
                // otherwise it uses fixed default coordinates.
                if (mapDefaultPoint != null)
                {
                    selector.setMarkerLocation(mapDefaultPoint);
                } else
                {
                    selector.setLocation(54, 19, 6);
                }

                return selector;
            }
        };

        parentSelector.setFactory(factory);

        return parentSelector;
    }

    /**
     * Puts the stored history for the kind into a one-entry map keyed by a localized heading and
     * passes it to the controller. If the storage reports no history, the controller is left
     * untouched and keeps whatever it showed before.
     */
    private void fillSelectorWithSelectedHistory(SearchLocationController controller, SearchLocationController.ESRequestKind kind)
    {
        final Map<String, List<ISugesstion>> map = new HashMap<String, List<ISugesstion>>();
        final ConnectionsFavourtiesStorage searchingParams = EPApplication.getDataStore().getHistoryStorage().getSearchingParams();
        if (searchingParams.hasSuggestionHistory())
        {
            final List<ISugesstion> list = searchingParams.getSuggestionHistory(kind);
            map.put(getContext().getString(R.string.ep_str_suggestion_selector_last_selected_connections), list);
            controller.setResultsMapName(map, null, false);
        }
    }

    /**
     * Builds the origin selector once and caches it. startPoint is read only here, so a geo point
     * picked later does not move the map's initial position.
     */
    private SwitchableSelector getFromSelector()
    {
        if (fromSelector == null)
        {
            final SelectorBase.OnLocationSelectionResut<ISugesstion> resultListener = new SelectorBase.OnLocationSelectionResut<ISugesstion>()
            {
                @Override
                public void onResult(ISugesstion result)
                {
                    fromEntity = result;

                    // Stops location tracking so a later location fix cannot overwrite this manual
                    // choice; setLocation writes the origin only while tracking is on.
                    currentUserLocationController.stopUsingUserLocationAsSource();

                    fromButton.setError(null);
                    // A list pick is reported to the connection scope data manager and stored in
                    // the source history before the button is redrawn.
                    DI.INSTANCE.getScopeDataAccessor().getScopeDataManagerForConnections().notifySuggestionSelected(result);
                    addToSuggestionHistory(SearchLocationController.ESRequestKind.SOURCE, result);
                    setLocationData(fromButton, result);
                    getFromDialog().hide();
                }
            };

            MapLocationSelector.OnMapSelectionListener mapListener = new MapLocationSelector.OnMapSelectionListener()
            {
                @Override
                public void onResult(double latitude, double longitude)
                {
                    getFromDialog().hide();

                    currentUserLocationController.stopUsingUserLocationAsSource();

                    fromEntity = new GeoPointSuggestion(latitude, longitude);
                    addToSuggestionHistory(SearchLocationController.ESRequestKind.SOURCE, fromEntity);
                    setLocationData(fromButton, fromEntity);
                }
            };

            int markerResourceId = R.drawable.map_pointer_a;

            GeoPoint startPoint = null;

            if (fromEntity != null && fromEntity.getType() == ESugesstionType.GEO_POINT)
            {
                startPoint = new GeoPoint(fromEntity.getLatitude(), fromEntity.getLongitude());
            }

            fromSelector = createLocationSelector(resultListener, mapListener, markerResourceId, startPoint,
                    SearchLocationController.ESRequestKind.SOURCE);
            fromSelector.switchToSuggestion();
        }
        return fromSelector;
    }

    /**
     * Mirrors getFromSelector for the destination, with a different marker and request kind. The
     * destination never follows the device location, so there is no location controller call here.
     */
    private SwitchableSelector getToSelector()
    {
        if (toSelector == null)
        {
            final SelectorBase.OnLocationSelectionResut<ISugesstion> resultListener = new SelectorBase.OnLocationSelectionResut<ISugesstion>()
            {
                @Override
                public void onResult(ISugesstion result)
                {
                    toEntity = result;

                    toButton.setError(null);
                    DI.INSTANCE.getScopeDataAccessor().getScopeDataManagerForConnections().notifySuggestionSelected(result);
                    addToSuggestionHistory(SearchLocationController.ESRequestKind.DESTINATION, result);
                    setLocationData(toButton, result);
                    getToDialog().hide();
                }
            };

            MapLocationSelector.OnMapSelectionListener mapListener = new MapLocationSelector.OnMapSelectionListener()
            {
                @Override
                public void onResult(double latitude, double longitude)
                {
                    getToDialog().hide();

                    toEntity = new GeoPointSuggestion(latitude, longitude);
                    addToSuggestionHistory(SearchLocationController.ESRequestKind.DESTINATION, toEntity);
                    setLocationData(toButton, toEntity);
                }
            };

            int markerResourceId = R.drawable.map_pointer_b;

            GeoPoint startPoint = null;

            if (toEntity != null && toEntity.getType() == ESugesstionType.GEO_POINT)
            {
                startPoint = new GeoPoint(toEntity.getLatitude(), toEntity.getLongitude());
            }

            toSelector = createLocationSelector(resultListener, mapListener, markerResourceId, startPoint,
                    SearchLocationController.ESRequestKind.DESTINATION);
            toSelector.switchToSuggestion();
        }
        return toSelector;
    }

    private void retrieveComponenets()
    {
        scopeButton = (Button) findViewById(R.id.component_form_connection_search_params_scope);
        fromButton = (SuggestionView) findViewById(R.id.component_form_connection_search_params_from);
        toButton = (SuggestionView) findViewById(R.id.component_form_connection_search_params_to);
        dateButton = (Button) findViewById(R.id.component_form_connection_search_params_date);

        // One listener serves every button on the form and dispatches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.component_form_connection_search_params_invert_params:
                        onInvertParams();
                        break;
                    case R.id.component_form_connection_search_params_from_gps:
                        // Location is fetched only once fine-location permission is granted. A
                        // plain denial does nothing, and a denial marked never ask again shows the
                        // rationale dialog instead.
                        permissionHelper.check(Manifest.permission.ACCESS_FINE_LOCATION).
                                onSuccess(new Runnable() {
                                    @Override
                                    public void run() {
                                        onGetCurrentLocation();
                                    }
                                }).
                                onDenied(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }).
                                onNeverAskAgain(new Runnable() {
                                    @Override
                                    public void run() {
                                        permissionHelper.getLocalisationRationaleMessageDialog().show();
                                    }
                                }).run();
                        break;
                    case R.id.component_form_connection_search_params_scope:
                        DialogBase selectorDialog = getSelectorDialog();
                        selectorDialog.setContent(getScopeSelector(), Gravity.NO_GRAVITY);
                        selectorDialog.setTitle(R.string.ep_str_search_connection_scope_title);
                        selectorDialog.show();
                        break;
                    case R.id.component_form_connection_search_params_from:
                    {
                        // A scope is required before the origin or destination dialog opens,
                        // because getFromDialog and getToDialog pass the current scope to the
                        // selector. With no scope, the error is shown on the scope button instead.
                        if (getScope() == null)
                        {
                            scopeButton.setError(getContext().getString(R.string.ep_val_field_requied));
                        } else
                        {
                            getFromDialog().show();
                        }
                    }
                    break;
                    case R.id.component_form_connection_search_params_to:
                    {
                        if (getScope() == null)
                        {
                            scopeButton.setError(getContext().getString(R.string.ep_val_field_requied));
                        } else
                        {
                            getToDialog().show();
                        }
                    }
                    break;
                    case R.id.component_form_connection_search_params_date:
                        DialogBase dialog = getSelectorDialog();
                        dialog.setContent(getDateSelector(), Gravity.NO_GRAVITY);
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }
        };

        scopeButton.setOnClickListener(clickListener);
        fromButton.setOnClickListener(clickListener);
        toButton.setOnClickListener(clickListener);
        dateButton.setOnClickListener(clickListener);

        findViewById(R.id.component_form_connection_search_params_invert_params).setOnClickListener(clickListener);
        findViewById(R.id.component_form_connection_search_params_from_gps).setOnClickListener(clickListener);

        extendedOptions = (ExtendedSearchOptions) findViewById(R.id.component_form_connection_search_params_extended);

        // The toggle button is given the extended options view, which is the view it controls.
        ToggleView extendedOptionsToggle = (ToggleView) findViewById(R.id.component_form_connection_search_params_extended_toggle_button);
        extendedOptionsToggle.setView(extendedOptions);
    }


    /**
     * Picks are written to the persistent searching-params history under their request kind, and
     * fillSelectorWithSelectedHistory reads them back from there.
     */
    private void addToSuggestionHistory(SearchLocationController.ESRequestKind kind, ISugesstion suggestion)
    {
        EPApplication.getDataStore().getHistoryStorage().getSearchingParams().addSuggestionToHistory(kind, suggestion);
    }

    private void setLocationData(SuggestionView button, ISugesstion result)
    {
        button.fill(result);
    }

    /**
     * Does no validation, so either entity may be null here; call isValid first. initSearchRange
     * runs last, after date, time and all other fields have been set on the result.
     */
    @Override
    public ConnectionSearchingParams getFormData()
    {
        ConnectionSearchingParams result = new ConnectionSearchingParams();
        result.setDate(getSearchDate());
        result.setTime(getSearchTime());

        result.setFromEntity(fromEntity);
        result.setToEntity(toEntity);
        result.setScope(getScope());

        result.setSortBy(extendedOptions.getSortType());
        result.setCarrierTypes(extendedOptions.getSelectedCarrierTypes());
        result.setRadioArrival(extendedOptions.getIsArrival());
        result.setTravelType(extendedOptions.getSelectedTravelType());
        result.setFocusedOnSellable(extendedOptions.isFocusedOnSellable());

        result.initSearchRange();

        return result;
    }

    /**
     * Restores fields in the reverse order of getFormData, and only touches the form state, not
     * the selectors. If the restored origin is a current-location suggestion, location tracking
     * restarts before the buttons are redrawn.
     */
    @Override
    public void fill(ConnectionSearchingParams result)
    {
        fromEntity = result.getFromEntity();
        toEntity = result.getToEntity();
        setScope(result.getScope());
        updateScopeButton();
        setSearchDate(result.getDate());
        setSearchTime(result.getTime());
        updateDateButtonText(dateButton);
        extendedOptions.setSortType(result.getSortBy());
        extendedOptions.setIsArrival(result.isRadioArrival());
        extendedOptions.setSelectedTravelType(result.getTravelType());
        extendedOptions.setSelectedCarrierTypes(result.getCarrierTypes());
        extendedOptions.setFocusedOnSellable(result.isFocusedOnSellable());

        checkForCurrentLocationUpdate();

        updateLocationButtons();
    }

    /**
     * The given carrier types become both the visible set and the selected set, so each supported
     * type starts out checked.
     */
    public void setSupportedCarrierTypes(List<ESearchCarrierTypes> types)
    {
        extendedOptions.setVisibleCarrierTypes(types);
        extendedOptions.setSelectedCarrierTypes(types);
    }

    public void setCarrierTypeSelectorEnabled(boolean enabled) {
        extendedOptions.setCarrierTypeSelectorEnabled(enabled);
    }

    public void setFocusedOnSellableSelectorEnabled(boolean enabled) {
        extendedOptions.setFocusedOnSellableSelectorEnabled(enabled);
    }

    /**
     * Resets only the two places; scope, date and extended options keep their values, and location
     * tracking is not stopped here.
     */
    @Override
    public void clearForm()
    {
        fromEntity = null;
        toEntity = null;
        updateLocationButtons();
    }

    /**
     * Each check runs without short-circuiting, so every missing field gets its own error marker.
     * For example, with a scope but no origin or destination, both location buttons show the error
     * and the result is false.
     */
    @Override
    public boolean isValid()
    {
        boolean result = true;
        if (fromEntity == null)
        {
            fromButton.setError(getContext().getString(R.string.ep_val_field_requied));
            result = false;
        }

        if (toEntity == null)
        {
            toButton.setError(getContext().getString(R.string.ep_val_field_requied));
            result = false;
        }

        if (getScope() == null)
        {
            scopeButton.setError(getContext().getString(R.string.ep_val_field_requied));
            result = false;
        }

        return result;
    }

    /**
     * Always reports true, so callers treat the form as changed whatever its contents.
     */
    @Override
    public boolean isModified()
    {
        return true;
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    @Override
    protected ESearchTypeScope initializeScopeType()
    {
        return ESearchTypeScope.CONNECTION_SEARCH;
    }

    /**
     * Does nothing until the scope button has been looked up and a scope is chosen. In that case
     * the button keeps its previous text and error.
     */
    @Override
    protected void updateScopeButton()
    {
        if (scopeButton != null && getScope() != null)
        {
            setScopeText(scopeButton, getScope().getName(), 0.6f);
            scopeButton.setError(null);
        }
    }

    @Override
    protected void updateDateButton()
    {
        updateDateButtonText(dateButton);
    }

    /**
     * Creates the origin dialog once. The back key hides it and consumes the event, so the same
     * dialog and selector, with their search state, are reused next time.
     */
    private DialogBase getFromDialog()
    {
        if (fromDialog == null)
        {
            fromDialog = createDialog();
            fromDialog.setContent(getFromSelector(), Gravity.NO_GRAVITY);
            fromDialog.setTitle(R.string.ep_str_search_connection_from_title);
            fromDialog.getDialogWindow().setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        fromDialog.hide();
                        return true;
                    }

                    return false;
                }
            });
        }

        // The scope is pushed to the selector on every call, including the first, so searches use
        // the scope chosen most recently.
        SwitchableSelector fromSelector = getFromSelector();
        fromSelector.setScope(getScope());

        return fromDialog;
    }

    private DialogBase getToDialog()
    {
        if (toDialog == null)
        {
            toDialog = createDialog();
            toDialog.setTitle(R.string.ep_str_search_connection_to_title);
            toDialog.setContent(getToSelector(), Gravity.NO_GRAVITY);
            toDialog.getDialogWindow().setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        toDialog.hide();
                        return true;
                    }

                    return false;
                }
            });
        }

        getToSelector().setScope(getScope());

        return toDialog;
    }

    /**
     * Replaces the button's content with a loading text and a running small loader animation; the
     * parameter may be any suggestion button.
     */
    private void showAnimationOnButton(SuggestionView fromButton)
    {
        AnimationDrawable animationDrawable = AnimatedDrawablesFactory.getSmallLoaderAnimation(getContext());
        fromButton.fill(getContext().getString(R.string.ep_str_connection_params_form_getting_location), null, animationDrawable);
        animationDrawable.start();
    }

    /**
     * A manually chosen origin is dropped so it is not shown while the fix is awaited. An existing
     * current-location origin is kept so the button still shows it until the new position arrives.
     */
    public void onGetCurrentLocation()
    {
        if (fromEntity != null && fromEntity.getType() != ESugesstionType.CURRENT_LOCATION)
        {
            fromEntity = null;
        }

        currentUserLocationController.startUsingUserLocationAsSource(this);
    }

    /**
     * Swaps origin and destination. A current-location origin is frozen into a plain
     * GeoPointSuggestion before it moves, because the destination never follows the device.
     * Tracking stops so the next fix cannot overwrite the new origin. For example, origin =
     * current location at (lat, lng) and destination = station X become origin = X and destination
     * = GeoPointSuggestion(lat, lng).
     */
    private void onInvertParams()
    {
        ISugesstion tmp = fromEntity;
        if (tmp != null && tmp.getType() == ESugesstionType.CURRENT_LOCATION)
        {
            tmp = new GeoPointSuggestion(tmp.getLatitude(), tmp.getLongitude());
        }

        if (currentUserLocationController.isUsingUserLocation())
        {
            currentUserLocationController.stopUsingUserLocationAsSource();
        }

        fromEntity = toEntity;
        toEntity = tmp;

        updateLocationButtons();
    }

    /**
     * Ignores the fix unless tracking is on, but always redraws both buttons. When tracking is on,
     * userLocationInfo and its location must be non-null.
     */
    public void setLocation(PUserLocationInfo userLocationInfo)
    {
        if (currentUserLocationController.isUsingUserLocation())
        {
            fromEntity = new CurrentLocationSuggestion(userLocationInfo.getLocation().getLatitude(), userLocationInfo.getLocation()
                    .getLongitude());
        }

        updateLocationButtons();
    }

    /**
     * Draws each picked place, or a placeholder text and the from or to icon when that place is
     * null.
     */
    public void updateLocationButtons()
    {
        if (fromEntity != null)
        {
            setLocationData(fromButton, fromEntity);
        } else
        {
            fromButton.fill(getContext().getString(R.string.ep_str_connection_params_form_from_button),
                    getContext().getString(R.string.searchLocationSourceTargetDesc), R.drawable.icon_from);
        }

        if (toEntity != null)
        {
            setLocationData(toButton, toEntity);
        } else
        {
            toButton.fill(getContext().getString(R.string.ep_str_connection_params_form_to_button),
                    getContext().getString(R.string.searchLocationSourceTargetDesc), R.drawable.icon_to);
        }
    }

    public void showAnimationOnFromButton()
    {
        showAnimationOnButton(fromButton);
    }

    /**
     * Restarts tracking after the screen resumes if the origin is a current-location suggestion;
     * onPause hands the pause to the controller.
     */
    public void onResume()
    {
        checkForCurrentLocationUpdate();
    }

    public void onPause()
    {
        currentUserLocationController.onPause();
    }

    public CurrentUserLocationController getCurrentUserLocationController()
    {
        return currentUserLocationController;
    }

    /**
     * Tracking starts only for a non-null origin of type CURRENT_LOCATION; any other origin leaves
     * the controller as it is.
     */
    private void checkForCurrentLocationUpdate()
    {
        if (fromEntity != null)
        {
            if (fromEntity.getType() == ESugesstionType.CURRENT_LOCATION)
            {
                currentUserLocationController.startUsingUserLocationAsSource(this);
            }
        }
    }

    /**
     * Saves controller state only for selectors that already exist. The casts assume the list
     * view's controller is a SearchLocationController, as createLocationSelector builds it. The
     * form fields are always included through getFormData.
     */
    public ConnectionSearchingFormDataModel saveDataModel()
    {
        ConnectionSearchingFormDataModel result = new ConnectionSearchingFormDataModel();

        if (fromSelector != null)
        {
            result.setFromSelectorDataModel(((SearchLocationController) fromSelector.getSuggestionView().getController()).saveDataModel());
        }

        if (toSelector != null)
        {
            result.setToSelectorDataModel(((SearchLocationController) toSelector.getSuggestionView().getController()).saveDataModel());
        }

        result.setFormParams(getFormData());

        return result;
    }

    /**
     * getFromSelector and getToSelector build the selectors if needed, so a saved controller state
     * always has somewhere to go. The controllers are restored before fill restores the form
     * fields.
     */
    public void restoreDataModel(ConnectionSearchingFormDataModel dataModel)
    {
        if (dataModel.getFromSelectorDataModel() != null)
        {
            ((SearchLocationController) getFromSelector().getSuggestionView().getController()).restoreDataModel(dataModel
                    .getFromSelectorDataModel());
        }

        if (dataModel.getToSelectorDataModel() != null)
        {
            ((SearchLocationController) getToSelector().getSuggestionView().getController()).restoreDataModel(dataModel.getToSelectorDataModel());
        }

        if (dataModel.getFormParams() != null)
        {
            fill(dataModel.getFormParams());
        }
    }

    /**
     * History is reloaded only when checkStatus is true and the query box is empty, so results for
     * a typed query are never replaced.
     */
    private void refreshSelectorHistory(boolean checkStatus, SwitchableSelector selector, SearchLocationController.ESRequestKind kind)
    {
        if (selector != null)
        {
            if (checkStatus && TextUtils.isEmpty(selector.getSuggestionView().getSearchText()))
            {
                fillSelectorWithSelectedHistory((SearchLocationController) selector.getSuggestionView().getController(),
                        kind);
            }
        }
    }

    /**
     * Calling getFromSelector and getToSelector here builds both selectors if they do not exist
     * yet, then refreshes the source and destination history in each.
     */
    public void refreshSuggestionsHistoryCheckingStatus(boolean checkingStatus)
    {
        refreshSelectorHistory(checkingStatus, getFromSelector(), SearchLocationController.ESRequestKind.SOURCE);
        refreshSelectorHistory(checkingStatus, getToSelector(), SearchLocationController.ESRequestKind.DESTINATION);
    }
}
