/*
 * Holds a serializable snapshot of the timetable search form: the line selector's saved state and
 * the search parameters. saveDataModel in the form fills it, and restoreDataModel reads it back.
 * Either field may be null.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import com.sylelix.epodroznik.android.datamodel.TimeTableSearchingParams;
import com.sylelix.epodroznik.android.ui.components.selectors.LineSelectorDataModel;

import java.io.Serializable;

public class TimeTableSearchingParamFormDataModel implements Serializable {
	
	private static final long serialVersionUID = 2021074306010788848L;

	private LineSelectorDataModel selectorDataModel;

	private TimeTableSearchingParams params;

	public LineSelectorDataModel getSelectorDataModel() {
		return selectorDataModel;
	}

	public TimeTableSearchingParams getParams() {
		return params;
	}

	public void setSelectorDataModel(LineSelectorDataModel selectorDataModel) {
		this.selectorDataModel = selectorDataModel;
	}

	public void setParams(TimeTableSearchingParams params) {
		this.params = params;
	}

}
