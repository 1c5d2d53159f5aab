/*
 * Form panel for connection search options. It inflates one layout and binds radio groups for
 * arrival versus departure, travel type and result sorting, plus four carrier-type toggles and a
 * sellable-only checkbox. Each setter maps a model enum to a widget id or check state, and each
 * getter maps back, falling back to a default when nothing matching is checked. Two enable flags
 * hide their sections and make the carrier and sellable getters ignore the widgets and return
 * fixed answers.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EResultsSortType;
import com.sylelix.epodroznik.android.datamodel.ESearchCarrierTypes;
import com.sylelix.epodroznik.android.datamodel.ETravelType;

import java.util.ArrayList;
import java.util.List;

public class ExtendedSearchOptions extends LinearLayout {
    
    private RadioGroup searchTypeGroup;
    private RadioGroup travelTypeGroup;
    private RadioGroup sortTypeGroup;
    
    private CompoundButton minibusCarrierType;
    private CompoundButton trainCarrierType;
    private CompoundButton busCarrierType;
    private CompoundButton cityCarrierType;
    private CheckBox focusedOnSellable;
    
    /**
     * Both flags start false, so until the enable setters are called the getters report every
     * carrier and not focused on sellable, whatever the widgets show.
     */
    private boolean isCarriesTypeSelectorEnabled;
    private boolean isfocusedOnSellableSelectorEnabled;
    
    private View carrierTypeSelectorHeader;
    private View carrierTypeSelectorContent;
    
    private View focusedOnSellableHeader;
    
    
    /**
     * Both constructors do the same setup; the attribute set only reaches the LinearLayout
     * superclass.
     */
    public ExtendedSearchOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        retrieveComponents();
    }
    
    public ExtendedSearchOptions(Context context) {
        super(context);
        
        retrieveComponents();
    }
    
    private void retrieveComponents() {
        // Inflating with this view as parent attaches the layout's children directly, which the
        // lookups below rely on.
        View.inflate(getContext(), R.layout.component_connection_search_extended_options, this);
        
        searchTypeGroup = (RadioGroup) findViewById(R.id.component_connection_search_extended_options_search_type);
        travelTypeGroup = (RadioGroup) findViewById(R.id.component_connection_search_extended_options_travel_type);
        sortTypeGroup = (RadioGroup) findViewById(R.id.component_connection_search_extended_options_sort_by);
        
        minibusCarrierType = (CompoundButton) findViewById(R.id.component_connection_search_extended_options_carrier_type_minibus);
        trainCarrierType = (CompoundButton) findViewById(R.id.component_connection_search_extended_options_carrier_type_rail);
        busCarrierType = (CompoundButton) findViewById(R.id.component_connection_search_extended_options_carrier_type_bus);
        cityCarrierType = (CompoundButton) findViewById(R.id.component_connection_search_extended_options_carrier_type_urban);
        
        focusedOnSellableHeader = findViewById(R.id.component_connection_search_extended_options_focusedonsellable_header);
        focusedOnSellable = (CheckBox) findViewById(R.id.component_connection_search_extended_options_focusedonsellable);
        
        // Each icon is drawn above its toggle's label at intrinsic size; the pairing in the four
        // calls below, not the resource names, decides which icon each toggle shows.
        Drawable dr = getContext().getResources().getDrawable(R.drawable.checkbox_vehicle_bus);
        Drawable dr1 = getContext().getResources().getDrawable(R.drawable.checkbox_vehicle_rail);
        Drawable dr2 = getContext().getResources().getDrawable(R.drawable.checkbox_vehicle_coach);
        Drawable dr3 = getContext().getResources().getDrawable(R.drawable.checkbox_vehicle_tramway);
        minibusCarrierType.setCompoundDrawablesWithIntrinsicBounds(null, dr, null, null);
        trainCarrierType.setCompoundDrawablesWithIntrinsicBounds(null, dr1, null, null);
        busCarrierType.setCompoundDrawablesWithIntrinsicBounds(null, dr2, null, null);
        cityCarrierType.setCompoundDrawablesWithIntrinsicBounds(null, dr3, null, null);
        
        carrierTypeSelectorHeader = findViewById(R.id.component_connection_search_extended_carrier_type_selector_header);
        carrierTypeSelectorContent = findViewById(R.id.component_connection_search_extended_carrier_type_selector_content);
    }
    
    public boolean getIsArrival() {
        // Any checked button other than the arrival one, including no selection (-1), counts as
        // departure.
        return searchTypeGroup.getCheckedRadioButtonId() == R.id.component_connection_search_extended_options_arrival;
    }
    
    public void setIsArrival(boolean isArrival) {
        if (isArrival) {
            searchTypeGroup.check(R.id.component_connection_search_extended_options_arrival);
        } else {
            searchTypeGroup.check(R.id.component_connection_search_extended_options_departure);
        }
    }
    
    /**
     * Builds a new list on each call in the fixed order minibus, rail, coach, city. With the
     * selector enabled and nothing checked it returns an empty list, never ALL.
     */
    public List<ESearchCarrierTypes> getSelectedCarrierTypes() {
        List<ESearchCarrierTypes> list = new ArrayList<ESearchCarrierTypes>();
        if (isCarriesTypeSelectorEnabled) {
            if (minibusCarrierType.isChecked()) list.add(ESearchCarrierTypes.MINIBUS);
            if (trainCarrierType.isChecked()) list.add(ESearchCarrierTypes.RAIL);
            if (busCarrierType.isChecked()) list.add(ESearchCarrierTypes.COACH);
            if (cityCarrierType.isChecked()) list.add(ESearchCarrierTypes.CITY);
        } else {
            // With the selector off, every concrete type is reported regardless of the toggles'
            // check states, rather than a single ALL entry.
            list.add(ESearchCarrierTypes.MINIBUS);
            list.add(ESearchCarrierTypes.RAIL);
            list.add(ESearchCarrierTypes.COACH);
            list.add(ESearchCarrierTypes.CITY);
        }
        
        return list;
    }
    
    /**
     * Hides all four toggles first, so only the listed types end up visible. Duplicates are
     * harmless, ALL shows every toggle, an empty list leaves all hidden, and a null list throws
     * when iterated.
     */
    public void setVisibleCarrierTypes(List<ESearchCarrierTypes> types) {
        minibusCarrierType.setVisibility(GONE);
        trainCarrierType.setVisibility(GONE);
        busCarrierType.setVisibility(GONE);
        cityCarrierType.setVisibility(GONE);
        
        // Visibility alone does not affect getSelectedCarrierTypes: a hidden toggle that is
        // checked is still reported.
        for (ESearchCarrierTypes type : types) {
            switch (type) {
            case MINIBUS:
                minibusCarrierType.setVisibility(VISIBLE);
                break;
            case RAIL:
                trainCarrierType.setVisibility(VISIBLE);
                break;
            case COACH:
                busCarrierType.setVisibility(VISIBLE);
                break;
            case CITY:
                cityCarrierType.setVisibility(VISIBLE);
                break;
            case ALL:
                minibusCarrierType.setVisibility(VISIBLE);
                trainCarrierType.setVisibility(VISIBLE);
                busCarrierType.setVisibility(VISIBLE);
                cityCarrierType.setVisibility(VISIBLE);
                break;
            }
        }
    }
    
    /**
     * Clears every check first, so the result is exactly the listed types; e.g. [RAIL, CITY]
     * leaves the minibus and bus toggles unchecked, while ALL checks all four.
     */
    public void setSelectedCarrierTypes(List<ESearchCarrierTypes> types) {
        minibusCarrierType.setChecked(false);
        trainCarrierType.setChecked(false);
        busCarrierType.setChecked(false);
        cityCarrierType.setChecked(false);
        
        for (ESearchCarrierTypes type : types) {
            switch (type) {
            case MINIBUS:
                minibusCarrierType.setChecked(true);
                break;
            case RAIL:
                trainCarrierType.setChecked(true);
                break;
            case COACH:
                busCarrierType.setChecked(true);
                break;
            case CITY:
                cityCarrierType.setChecked(true);
                break;
            case ALL:
                minibusCarrierType.setChecked(true);
                trainCarrierType.setChecked(true);
                busCarrierType.setChecked(true);
                cityCarrierType.setChecked(true);
                break;
            }
        }
    }
    
    /**
     * Stores the flag read by getSelectedCarrierTypes and shows or hides both the header and the
     * toggles; GONE removes them from layout.
     */
    public void setCarrierTypeSelectorEnabled(boolean enabled) {
        isCarriesTypeSelectorEnabled = enabled;
        int visibility = enabled ? VISIBLE : GONE;
        carrierTypeSelectorHeader.setVisibility(visibility);
        carrierTypeSelectorContent.setVisibility(visibility);
    }
    
    /**
     * Same pattern for the sellable section: the flag gates isFocusedOnSellable, while the
     * checkbox keeps its checked state while hidden.
     */
    public void setFocusedOnSellableSelectorEnabled(boolean enabled) {
        isfocusedOnSellableSelectorEnabled = enabled;
        int visibility = enabled ? VISIBLE : GONE;
        focusedOnSellable.setVisibility(visibility);
        focusedOnSellableHeader.setVisibility(visibility);
    }
    
    /**
     * Enum constants map to radio ids with differently spelled names: COMFORTABLE to the easly
     * button and FAST to the qucikly one. A null type throws, since switching on an enum
     * dereferences it.
     */
    public void setSelectedTravelType(ETravelType type) {
        switch (type) {
        case COMFORTABLE:
            travelTypeGroup
                    .check(R.id.component_connection_search_extended_options_travel_type_easly);
            break;
        case NORMAL:
            travelTypeGroup
                    .check(R.id.component_connection_search_extended_options_travel_type_normally);
            break;
        case FAST:
            travelTypeGroup
                    .check(R.id.component_connection_search_extended_options_travel_type_qucikly);
            break;
        }
    }
    
    /**
     * Inverse of setSelectedTravelType; with no button checked the group returns -1, and the
     * default case yields NORMAL.
     */
    public ETravelType getSelectedTravelType() {
        switch (travelTypeGroup.getCheckedRadioButtonId()) {
        case R.id.component_connection_search_extended_options_travel_type_easly:
            return ETravelType.COMFORTABLE;
        case R.id.component_connection_search_extended_options_travel_type_normally:
            return ETravelType.NORMAL;
        case R.id.component_connection_search_extended_options_travel_type_qucikly:
            return ETravelType.FAST;
            
        default:
            return ETravelType.NORMAL;
        }
    }
    
    /**
     * A null sort type throws here in the same way as in setSelectedTravelType.
     */
    public void setSortType(EResultsSortType resultsSortType) {
        switch (resultsSortType) {
        case DEPARTURE_TIME:
            sortTypeGroup.check(R.id.component_connection_search_extended_options_sort_departure_time);
            break;
        case PRICE:
            sortTypeGroup.check(R.id.component_connection_search_extended_options_sort_price);
            break;
        case DURATION:
            sortTypeGroup.check(R.id.component_connection_search_extended_options_sort_duration);
            break;
        }
    }
    
    /**
     * The cases are ordered differently from the setter but map the same ids; no selection falls
     * back to DEPARTURE_TIME.
     */
    public EResultsSortType getSortType() {
        switch (sortTypeGroup.getCheckedRadioButtonId()) {
        case R.id.component_connection_search_extended_options_sort_departure_time:
            return EResultsSortType.DEPARTURE_TIME;
            
        case R.id.component_connection_search_extended_options_sort_duration:
            return EResultsSortType.DURATION;
        case R.id.component_connection_search_extended_options_sort_price:
            return EResultsSortType.PRICE;
        default:
            return EResultsSortType.DEPARTURE_TIME;
        }
    }
    
    public boolean isFocusedOnSellable() {
        // The checkbox counts only while its section is enabled; when the section is hidden the
        // answer is always false.
        if (isfocusedOnSellableSelectorEnabled) {
            return focusedOnSellable.isChecked();
        } else {
            return false;
        }
    }
    
    public void setFocusedOnSellable(boolean focused) {
        // Sets the checkbox even while the section is disabled, so the value shows again if the
        // section is enabled later.
        focusedOnSellable.setChecked(focused);
    }
}
