/*
 * Provides a timetable search form with three buttons, for scope, line or stop, and date, which
 * share one selector dialog. The line selector is created lazily, and only after a scope is set;
 * picking a suggestion stores it as the stop, records it in history and hides the dialog.
 * getFormData joins the stop with the date, time and offset held by the base form. saveDataModel
 * and restoreDataModel move this state through TimeTableSearchingParamFormDataModel, and restore
 * rebuilds the selector before filling the fields.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.ESearchTypeScope;
import com.sylelix.epodroznik.android.datamodel.TimeTableSearchingParams;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.TTStopSuggestion;
import com.sylelix.epodroznik.android.datastore.history.TimeTableFavouritesStorage;
import com.sylelix.epodroznik.android.help.HelpDataProvider;
import com.sylelix.epodroznik.android.ui.components.SuggestionView;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.selectors.DateSelector;
import com.sylelix.epodroznik.android.ui.components.selectors.LineController;
import com.sylelix.epodroznik.android.ui.components.selectors.LineSelector;
import com.sylelix.epodroznik.android.ui.components.selectors.SelectorBase;

import java.util.List;

public class TimeTableSearchingParamsForm extends SearchingParamsForm implements IForm<TimeTableSearchingParams> {

	private SuggestionView lineButton;

	private Button scopeButton;

	private Button dateButton;

	private LineSelector lineSelector;
	
	private TTStopSuggestion point;
	
	public TimeTableSearchingParamsForm(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context, R.layout.component_form_time_table_searching_params);
		// In the layout editor the buttons are never looked up, so they stay null. refreshScope
		// still runs, which is why updateScopeButton checks scopeButton for null.
		if (!isInEditMode()) {
			retrieveComponenets();
			updateDateButtonText(dateButton);
		}
		refreshScope();
	}

	@Override
	protected DateSelector createDateSelector() {
		DateSelector dateSelector = super.createDateSelector();
		dateSelector.setTimePicketEnabled(true);
		dateSelector.setDatePicketEnabled(true);
		return dateSelector;
	}

	private void retrieveComponenets() {
		// One listener serves all three buttons and picks the selector content by view id; each
		// branch reuses the dialog returned by getSelectorDialog.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				final DialogBase dialog = getSelectorDialog();
				switch (v.getId()) {
				case R.id.component_time_table_search_param_date:
					dialog.setContent(getDateSelector(), 0);
					dialog.show();
					break;
				case R.id.component_time_table_search_param_line_stop_view:
					// The line selector needs a scope to search in, so without one the scope
					// button is marked as required and no dialog opens.
					if (getScope() == null) {
						scopeButton.setError(getContext().getString(R.string.ep_val_field_requied));
						return;
					}
					createLineSelector();
					lineSelector.setScope(getScope());
					dialog.setTitle(R.string.ep_str_line_stop_seletor_title);
					dialog.setContent(lineSelector, 0);
					dialog.show();
					break;
				case R.id.component_time_table_search_param_scope:
					dialog.setContent(getScopeSelector(), 0);
					dialog.setTitle(R.string.ep_str_city_selector_title);
					dialog.show();
					break;
				}
			}
		};

		this.scopeButton = findViewById(R.id.component_time_table_search_param_scope);
		this.lineButton = findViewById(R.id.component_time_table_search_param_line_stop_view);
		this.dateButton = findViewById(R.id.component_time_table_search_param_date);
		this.scopeButton.setOnClickListener(clickListener);
		this.lineButton.setOnClickListener(clickListener);
		this.dateButton.setOnClickListener(clickListener);
	}

	/**
	 * Builds the selector only once; later calls return straight away and keep the existing
	 * controller and listeners. The controller uses the device's configured locale.
	 */
	private void createLineSelector() {
		if (lineSelector == null) {
			final LineController controller = new LineController(getContext(), getContext().getResources()
					.getConfiguration().locale);
			this.lineSelector = new LineSelector(getContext(), controller);
			HelpDataProvider
					.attachDescriptionsFromXMLAndLog(lineSelector, R.xml.help_timetable_search_param_stop_line);
			SelectorBase.OnLocationSelectionResut<ISugesstion> lineResultListener = new SelectorBase.OnLocationSelectionResut<ISugesstion>() {
				@Override
				public void onResult(ISugesstion suggestion) {
					// Casts each result to TTStopSuggestion, so the controller is expected to
					// return only stop suggestions.
					point = (TTStopSuggestion)suggestion;
					lineButton.setError(null);
					setLocationData(lineButton, suggestion);
					addToSuggestionHistory(suggestion);
					DI.INSTANCE.getScopeDataAccessor().getScopeDataManagerForTimetables()
							.notifySuggestionSelected(suggestion);
					getSelectorDialog().hide();
				}
			};
			lineSelector.setOnResultListener(lineResultListener);
			lineSelector.setListener(new SelectorBase.ILocationSelectionListener() {
				@Override
				public void onSearchTextIsEmpty() {
					lineSelector.setSideBarVisibility(false);
					lineSelector.setTypeBarVisibility(false);
					lineSelector.switchViewToList();
					fillSelectorWithSelectedHistory(lineSelector, controller);
				}
			});
		}
	}

	private void addToSuggestionHistory(ISugesstion suggestion) {
		TimeTableFavouritesStorage dataStorage = EPApplication.getDataStore().getHistoryStorage().getTimeTableParams();
		dataStorage.addSuggestionToHistory(suggestion);
	}

	/**
	 * With saved history the header is set and the controller shows the history; without it the
	 * header is cleared and the controller's results are left unchanged.
	 */
	private void fillSelectorWithSelectedHistory(LineSelector selector, final LineController controller) {
		TimeTableFavouritesStorage dataStorage = EPApplication.getDataStore().getHistoryStorage().getTimeTableParams();
		if (dataStorage.hasSuggestionHistory()) {
			List<ISugesstion> sugesstionHistory = dataStorage.getSuggestionHistory();
			selector.setHeaderText(getContext().getString(R.string.ep_str_suggestion_selector_last_selected_time_table));
			controller.setResultsMapName(sugesstionHistory);
		}
		else {
			selector.setHeaderText(null);
		}
	}

	/**
	 * A null suggestion restores the button's default prompt text instead of clearing it.
	 */
	private void setLocationData(SuggestionView suggestionButton, ISugesstion suggestion) {
		if (suggestion != null) {
			suggestionButton.fill(suggestion);
		}
		else {
			suggestionButton.fill(getContext().getString(R.string.ep_str_time_table_searching_params_form_line_button));
		}
	}

	@Override
	public TimeTableSearchingParams getFormData() {
		// The stop may be null here; isValid is the check that reports a missing stop.
		TimeTableSearchingParams params = new TimeTableSearchingParams(getSearchDate(), getSearchTime(),
				getSearchOffset(), point);
		return params;
	}

	@Override
	public void clearForm() {
		
	}

	@Override
	public boolean isModified() {
		return true;
	}

	/**
	 * Checks both fields without stopping early, so the user sees errors on both buttons at once
	 * when the stop and the scope are both missing.
	 */
	@Override
	public boolean isValid() {
		boolean result = true;
		if (point == null) {
			lineButton.setError(getContext().getString(R.string.ep_val_field_requied));
			result = false;
		}
		if (getScope() == null) {
			scopeButton.setError(getContext().getString(R.string.ep_val_field_requied));
			result = false;
		}
		return result;
	}

	@Override
	public void dispose() {
		super.dispose();
		if (lineSelector != null) {
			lineSelector.dispose();
		}
	}

	@Override
	protected ESearchTypeScope initializeScopeType() {
		return ESearchTypeScope.TIMETABLE_SEARCH;
	}

	@Override
	protected void updateScopeButton() {
		// Clears any required-field error once a scope is present; the 0.6f value is passed to
		// setScopeText as given.
		if (scopeButton != null && getScope() != null) {
			setScopeText(scopeButton, getScope().getName(), 0.6f);
			scopeButton.setError(null);
		}
	}
	
	@Override
	protected void updateDateButton() {
		updateDateButtonText(dateButton);
	}

    @Override
    public void fill(TimeTableSearchingParams dataModel) {
    	this.point = dataModel.getStop();
		setLocationData(lineButton, point);
		setSearchDate(dataModel.getDate());
		setSearchTime(dataModel.getTime());
		updateDateButton();
    }
    
    public TimeTableSearchingParamFormDataModel saveDataModel() {
    	final TimeTableSearchingParamFormDataModel result = new TimeTableSearchingParamFormDataModel();
    	// Selector state is saved only if the line selector was ever opened; otherwise the
    	// snapshot holds just the parameters.
    	if (lineSelector != null) {
    		result.setSelectorDataModel(lineSelector.getController().saveDataModel());
    	}
    	result.setParams(getFormData());
    	return result;
    }
    
    public void restoreDataModel(TimeTableSearchingParamFormDataModel dm) {
    	// The selector is created before its controller state is restored, because
    	// createLineSelector is what builds the controller.
    	if (dm.getSelectorDataModel() != null) {
			createLineSelector();
			lineSelector.getController().restoreDataModel(dm.getSelectorDataModel());
    	}
    	if (dm.getParams() != null) {
    		fill(dm.getParams());
    	}
    }
    
	/**
	 * Reloads history only when history is visible and the search box is empty, so results the
	 * user is typing against are not replaced.
	 */
	private void refreshSelectorHistory(boolean isHistoryPassengersVisible, LineSelector selector) {
		if (selector != null && isHistoryPassengersVisible) {
			if (TextUtils.isEmpty(selector.getSearchText())) {
				fillSelectorWithSelectedHistory(selector, selector.getController());
			}
		}
	}
	
	public void refreshSuggestionsHistoryCheckingStatus(boolean isHistoryPassengersVisible) {
		refreshSelectorHistory(isHistoryPassengersVisible, lineSelector);
	}
}
