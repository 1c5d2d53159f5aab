/*
 * Shows either a location suggestion list or a map selector inside one ViewSwitcher, creating each
 * child on first use through the factory given to setFactory. switchToSuggestion and switchToMap
 * both go through switchState, which creates the needed view, adjusts the soft keyboard and picks
 * the displayed child by index. The scope is kept in a field so it reaches the suggestion view
 * whether setScope runs before or after that view exists.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewSwitcher;

import com.sylelix.epodroznik.android.common.PermissionHelper;
import com.sylelix.epodroznik.android.datamodel.Scope;

public class SwitchableSelector extends ViewSwitcher implements ISelectorSwitcher {

    /**
     * Both constants are used as child indices by setDisplayedChild, so they match the children
     * only when the suggestion view is added before the map view.
     */
    private static final int SUGGESTION_STATE = 0;
    private static final int MAP_STATE = 1;
    private ISelectorFactory factory;
    private LocationSelector suggestionView;
    private View mapView;
    private Scope scope;
    private PermissionHelper permissionHelper;

    public SwitchableSelector(final Context context, final PermissionHelper permissionHelper) {
        super(context);
        this.permissionHelper = permissionHelper;
    }

    public void setFactory(final ISelectorFactory factory) {
        this.factory = factory;
    }

    protected void switchState(final int state) {
        final InputMethodManager service = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        switch(state) {
            case SUGGESTION_STATE: {
                // Creates the suggestion view if needed, so setFactory must already have been
                // called or the factory call throws NullPointerException.
                getSuggestionView();

                // With no suggestions to show, the keyboard is raised for typing; otherwise it is
                // hidden so the list stays visible.
                if (!suggestionView.hasSuggestions()) {
                    service.showSoftInput(suggestionView.getSearchEditText(), 0);
                } else {
                    service.hideSoftInputFromWindow(this.getWindowToken(), 0);
                }

                setDisplayedChild(SUGGESTION_STATE);
                break;
            }
            case MAP_STATE: {
                getMapView();
                service.hideSoftInputFromWindow(this.getWindowToken(), 0);
                setDisplayedChild(MAP_STATE);
                break;
            }
            default: break;
        }
    }

    private View getMapView() {
        if (mapView == null) {
            mapView = factory.getMapSelectorView();
            addView(mapView);
        }

        return mapView;
    }

    public LocationSelector getSuggestionView() {
        if (suggestionView == null) {
            suggestionView = factory.getSuggestionSelectorView();

            if (scope != null) {
                suggestionView.setScope(scope);
            }
            addView(suggestionView);
        }

        return suggestionView;
    }

    @Override
    public void switchToSuggestion() {
        switchState(SUGGESTION_STATE);
    }

    @Override
    public void switchToMap() {
        switchState(MAP_STATE);
    }

    public void setScope(final Scope scope) {
        if (suggestionView != null) {
            suggestionView.setScope(scope);
        }
        this.scope = scope;
    }
}
