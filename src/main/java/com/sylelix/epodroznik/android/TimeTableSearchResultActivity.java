/*
 * Shows the timetable found for the stop search kept in the application data store, either an
 * intercity timetable or the urban lines that serve a stop. onCreate reads the search parameters,
 * fills the criteria header and calls search, which starts a background task under id
 * Integer.MAX_VALUE; that task calls the web service and posts the result to fill, which builds
 * the expandable list. For city timetables a line group may arrive without its minutes;
 * contentNeeded then starts a per-group task whose id is the group position plus
 * AUTOMATIC_WEB_TASK_ID, and that task posts the minutes back into the adapter. Tapping minute or
 * group labels opens a popup with advices, and the favourite checkbox moves the search between
 * history and favourites.
 */
package com.sylelix.epodroznik.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylelix.epodroznik.android.adapters.expandable.ExpandListAdapter;
import com.sylelix.epodroznik.android.adapters.expandable.IExpandableContentListener;
import com.sylelix.epodroznik.android.common.ActivityUtils;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.datamodel.ETimeTableType;
import com.sylelix.epodroznik.android.datamodel.SuggestionList;
import com.sylelix.epodroznik.android.datamodel.SuggestionsRequestType;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.Minute;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.TimeTableSubGroup;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroupStub;
import com.sylelix.epodroznik.android.datamodel.TimeTableSearchResult;
import com.sylelix.epodroznik.android.datamodel.TimeTableSearchingParams;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.suggestions.City;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.LineSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.StopSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionFiller;
import com.sylelix.epodroznik.android.datamodel.suggestions.TTStopSuggestion;
import com.sylelix.epodroznik.android.datastore.history.FavouritesStorage;
import com.sylelix.epodroznik.android.datastore.history.TimeTableFavouritesStorage;
import com.sylelix.epodroznik.android.datastore.history.TimeTableSearchingHistoryEntry;
import com.sylelix.epodroznik.android.help.HelpDataProvider;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.DateView;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.SuggestionView;
import com.sylelix.epodroznik.android.ui.components.TimeTableStopTableView;
import com.sylelix.epodroznik.android.ui.components.TimeTableStopTableView.IMinuteLabelClickListener;
import com.sylelix.epodroznik.android.ui.components.expandableList.TimeTableViewDecorator;
import com.sylelix.epodroznik.android.ui.components.items.TimeTableGroupItem;
import com.sylelix.epodroznik.android.ui.components.selectors.SearchLocationController.ESRequestKind;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.GetSuggestionsTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTTSearchingParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSEmptyTimeTableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStopQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimeTableQuery;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class TimeTableSearchResultActivity extends MainStateActivity implements IWebServiceListener, IExpandableContentListener<TimeTableGroupStub> {
	/**
	 * Ids at or above this value carry a group position: executeTask subtracts it to get the
	 * position back, so group 3 is requested as id 1003. Integer.MAX_VALUE is also above it and is
	 * handled separately, before this range is tested.
	 */
	private static final int AUTOMATIC_WEB_TASK_ID = 1000;

	private ExpandableListView expandList;
	private ExpandListAdapter<TimeTableGroupStub, List<TimeTableGroup.TimeTableSubGroup>> expAdapter;

	private DateView dateView;

	private SuggestionView pointName;

	private CheckBox favouriteCheckBox;

	private TextView warningInfoView;

	/**
	 * Handle of the running main search task; executeTask kills it before starting a new search so
	 * only one search runs at a time.
	 */
	private Future future;

	private PendingGUIHelper helper;

	private PopupWindow advicesPopup;

	/**
	 * Current search criteria, replaced by search() and read by fill, contentNeeded and both GUI
	 * tasks.
	 */
	private TimeTableSearchingParams searchingParams;

	/**
	 * One listener instance, given by the adapter to every child table view it creates.
	 */
	private IMinuteLabelClickListener minuteLabelListener;

	/**
	 * Fetches an intercity timetable for one stop and date. The user and query are converted in
	 * the constructor, on the thread that builds it; call() only sends the request and converts
	 * the reply.
	 */
	private class GetTimeTable implements Callable<TimeTableSearchResult> {
		private PWSUserInfo wsUser;
		private PWSTTSearchingParams params;

		private GetTimeTable(final User user, final TimeTableSearchingParams ttsp) {
			wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
			params = new PWSTTSearchingParams();
			params.setDate(ttsp.getDate());
			params.setStopId(ttsp.getStop().getId());
		}

		@Override
		public TimeTableSearchResult call() throws Exception {
			return DataModelConverter.convertTimeTable(WebServiceHelper.getWebService().getTimeTable(params, wsUser));
		}
	}

	/**
	 * Fetches the minutes of one urban line towards its destination stop, on the searched date.
	 */
	private class GetUrbanTimeTable implements Callable<List<TimeTableGroup.TimeTableSubGroup>> {
		private PWSUserInfo wsUser;
		private PWSUrbanTimeTableQuery params;

		private GetUrbanTimeTable(final User user, final LineSuggestion line, final TimeTableSearchingParams ttsp, boolean isSameLine) {
			wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
			params = new PWSUrbanTimeTableQuery();
			params.setDate(ttsp.getDate());
			params.setDestinationStopId(line.getDestinationStopId());
			params.setLineId(line.getId());

			// A stop that belongs to a stop group is queried by its group id, except when the
			// requested line equals the stop's own parent line; in that case, and for stops
			// without a group, the single stop id is sent.
			if (ttsp.getStop().isAssociatedWithGroup() && !isSameLine) {
				params.setStopGroupId(ttsp.getStop().getStopGroupId());
			} else {
				params.setStopId(ttsp.getStop().getId());
			}

		}

		@Override
		public List<TimeTableGroup.TimeTableSubGroup> call() throws Exception {
			return DataModelConverter.convertUrbanTimeTable(WebServiceHelper.getWebService().getUrbanTimetable(params, wsUser));
		}
	}

	/**
	 * Fetches the urban lines serving the searched stop (or its stop group) and returns them
	 * sorted by line name.
	 */
	private class GetUrbanLinesForStop implements Callable<TimeTableSearchResult> {
		private SuggestionComparator comparator;
		private PWSUserInfo wsUser;
		private PWSUrbanLinesAtStopQuery params;

		private GetUrbanLinesForStop(final User user, final TimeTableSearchingParams ttsp) {
			wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
			params = new PWSUrbanLinesAtStopQuery();

			if (ttsp.getStop().isAssociatedWithGroup()) {
				params.setStopGroupId(ttsp.getStop().getStopGroupId());
			} else {
				params.setStopId(ttsp.getStop().getId());
			}
			comparator = new SuggestionComparator();
		}

		@Override
		public TimeTableSearchResult call() throws Exception {
			TimeTableSearchResult dataObject = DataModelConverter.convertLines(WebServiceHelper.getWebService().getUrbanLinesAtStop(params, wsUser));
			// Sorts the returned stub list in place; fill adds groups in this order, so it also
			// fixes the group positions that per-group task ids are built from.
			Collections.sort(dataObject.getStubList(), comparator);
			return dataObject;
		}

		private class SuggestionComparator implements Comparator<TimeTableGroupStub> {
			@Override
			public int compare(final TimeTableGroupStub arg0, final TimeTableGroupStub arg1) {
				// Case-insensitive name order, so "a" sorts before "B".
				return arg0.getSuggestion().getName().compareToIgnoreCase(arg1.getSuggestion().getName());
			}
		}
	}

	public TimeTableSearchResultActivity() {
		super(true, true);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_table_search_result);

		// searchingParams must be set before retrieveComponents, which builds the favourites entry
		// from it; fillCriteria and search then use the same object.
		helper = getInProgressComponentsManager();
		searchingParams = EPApplication.getDataStore().getTimeTableSearchingParams();

		retrieveComponents();

		fillCriteria(searchingParams);
		search(searchingParams);
	}

	/**
	 * Wczytuje komponenty GUI i ustawia ich obsługę.
	 */
	public void retrieveComponents() {
		expandList = (ExpandableListView) findViewById(R.id.activity_time_table_search_result_stop_list_view);

		dateView = (DateView) findViewById(R.id.activity_time_table_search_result_date_view);

		pointName = (SuggestionView) findViewById(R.id.activity_time_table_search_point_text_view);
		warningInfoView = (TextView) findViewById(R.id.activity_time_table_search_result_warning_info);

		pointName.setShowFullInfo(false);
		pointName.setIconVisibility(View.GONE);

		// Label clicks without advices are ignored. For a minute, the text holds an optional
		// alternative-stop line plus one bulleted line per legend entry, each ending in a newline;
		// the last newline is then removed so the popup has no empty final line.
		minuteLabelListener = new IMinuteLabelClickListener() {

			@Override
			public void onMinuteLabelClick(final Minute minute) {
				if (!minute.isHasAdvices()) {
					return;
				}

				StringBuilder toastInfo = new StringBuilder();

				if (minute.getAlterStop() != null) {
					toastInfo.append(getString(R.string.ep_str_time_table_alternative_stop)).append(": ").append(minute.getAlterStop().getName()).append('\n');
				}

				if (minute.getLegend() != null) {
					for (String legend : minute.getLegend()) {
						toastInfo.append("\u2022" + " " + legend.trim()).append('\n');
					}
				}
				toastInfo.deleteCharAt(toastInfo.length() - 1);
				showAdvicesView(toastInfo.toString());
			}

			@Override
			public void onGroupLabelClick(final TimeTableSubGroup group) {
				if (!group.hasAdvices()) {
					return;
				}

				StringBuilder toastInfo = new StringBuilder();
				// Dates are joined with ", " and the trailing separator is cut: two dates give "
				// label: d1, d2, ", then setLength removes the last two characters and a newline
				// is added.
				if (group.getExceptionGoDates() != null && group.getExceptionGoDates().size() > 0) {
					toastInfo.append(" ").append(getString(R.string.ep_str_time_table_exception_go_date)).append(": ");
					for (Date date : group.getExceptionGoDates()) {
						toastInfo.append(DateUtils.formatDateWithoutTimeWithMonthNames(date)).append(", ");
					}
					toastInfo.setLength(toastInfo.length() - 2);
					toastInfo.append('\n');
				}

				if (group.getExceptionPauseDates() != null && group.getExceptionPauseDates().size() > 0) {
					toastInfo.append(" ").append(getString(R.string.ep_str_time_table_pause_date)).append(": ");
					for (Date date : group.getExceptionPauseDates()) {
						toastInfo.append(DateUtils.formatDateWithoutTimeWithMonthNames(date)).append(", ");
					}
					toastInfo.setLength(toastInfo.length() - 2);
					toastInfo.append('\n');
				}

				// Drops the newline that ends the last section before the text is shown.
				toastInfo.deleteCharAt(toastInfo.length() - 1);
				showAdvicesView(toastInfo.toString());
			}

			@Override
			public void onMinuteLabelLongClick(final Minute minute) {
			}
		};

		// Intercity results use the stop help descriptions; all other types use the line help.
		int helpId;
		if (EPApplication.getDataStore().getTimeTableSearchingParams().getTimeTableType().equals(ETimeTableType.INTERCITY)) {
			helpId = R.xml.help_timetable_result_stop;
		} else {
			helpId = R.xml.help_timetable_result_line;
		}
		HelpDataProvider.attachDescriptionsFromXMLAndLog(getContentRoot(), helpId);

		expandList.setFastScrollEnabled(false);

		// Selecting the group that was just expanded brings it into view.
		expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(final int groupPosition) {
				expandList.setSelectedGroup(groupPosition);
			}
		});

		favouriteCheckBox = (CheckBox) findViewById(R.id.activity_time_table_search_favourite_checkbox);
		TimeTableSearchingHistoryEntry entry = new TimeTableSearchingHistoryEntry(searchingParams);
		FavouritesStorage timeTableParams = EPApplication.getDataStore().getHistoryStorage().getTimeTableParams();
		// The initial state is set before the listener is attached, so restoring it does not
		// change the stored history or favourites.
		favouriteCheckBox.setChecked(timeTableParams.favouritesContains(entry));
		favouriteCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				TimeTableFavouritesStorage timeTableParams = EPApplication.getDataStore().getHistoryStorage().getTimeTableParams();
				// Checking moves the current search from history to favourites; unchecking moves
				// it back from favourites to history.
				if (isChecked) {
					timeTableParams.remHistory(searchingParams);
					timeTableParams.addToFavourties(searchingParams);
				} else {
					timeTableParams.remFromFavourties(searchingParams);
					timeTableParams.addToHistory(searchingParams);
				}
			}
		});

		// A tap anywhere in the surrounding area toggles the checkbox, which in turn fires the
		// listener above.
		findViewById(R.id.activity_time_table_search_favourite_checkbox_area).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				favouriteCheckBox.toggle();
			}
		});

		// The data warning with its link is shown only for intercity timetables.
		if (ETimeTableType.INTERCITY == searchingParams.getTimeTableType()) {
			prepareTimeTableDataWarnInfo();
			warningInfoView.setVisibility(View.VISIBLE);
		} else {
			warningInfoView.setVisibility(View.GONE);
		}

	}

	/**
	 * The warning text has the link text inserted into it, and a clickable span covers the first
	 * place where the link text occurs. Clicking clears the connection form parameters, restarts
	 * the activity stack and finishes this activity.
	 */
	private void prepareTimeTableDataWarnInfo() {
		final String linkString = getString(R.string.ep_str_time_table_warninfo_link);
		final String warninfoText = getString(R.string.ep_str_time_table_warninfo, linkString);
		SpannableStringBuilder spannable = new SpannableStringBuilder(warninfoText);
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(final View view) {
				Activity context = TimeTableSearchResultActivity.this;
				EPApplication.getDataStore().setConnectionSearchingFormParams(null);
				ActivityUtils.restartStack(context);
				context.finish();
			}

			@Override
			public void updateDrawState(final TextPaint ds) {
				// Draws the link in the link colour, without an underline.
				ds.setColor(getResources().getColor(R.color.link_color));
				ds.setUnderlineText(false);
			}
		}, warninfoText.indexOf(linkString), warninfoText.indexOf(linkString) + linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		warningInfoView.setText(spannable);
		warningInfoView.setHighlightColor(Color.TRANSPARENT);
		// A LinkMovementMethod is needed for the ClickableSpan to get clicks; the transparent
		// highlight hides the selection colour while it is pressed.
		warningInfoView.setMovementMethod(new LinkMovementMethod());
	}

	private PopupWindow createAdvicesPopup() {
		TextView view = new TextView(this);
		final int padding = getResources().getDimensionPixelSize(R.dimen.epodroznik_content_padding);
		view.setPadding(padding, padding, padding, padding);
		view.setTextColor(getResources().getColor(R.color.ep_def_font_color));
		// The popup is not focusable and may be touched outside; the touch interceptor closes it
		// on any touch and consumes that touch.
		final PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		popup.setOutsideTouchable(true);

		popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.time_table_toast_info_bg));
		popup.setTouchable(true);
		popup.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				popup.dismiss();
				return true;
			}
		});
		return popup;
	}

	/**
	 * The popup is built on first use and then reused; each call replaces its text and shows it
	 * centred over the content root.
	 */
	private void showAdvicesView(final String info) {
		if (advicesPopup == null) {
			advicesPopup = createAdvicesPopup();
		}
		((TextView) advicesPopup.getContentView()).setText(info);
		advicesPopup.showAtLocation(getContentRoot(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Metoda mająca na celu wczytanie dotychczasowych kryteriów.
	 */
	private void fillCriteria(final TimeTableSearchingParams searchingParams) {
		pointName.fill(searchingParams.getStop());
		// With neither date nor time set, the date view is hidden; otherwise both are merged into
		// one value to display.
		if (searchingParams.getDate() == null && searchingParams.getTime() == null) {
			dateView.setVisibility(View.GONE);
		} else {
			dateView.setDate(DateUtils.mergeTimeAndDate(searchingParams.getTime(), searchingParams.getDate()));
		}
	}

	/**
	 * The adapter is created once and each stub is appended as a group with its subgroups; a group
	 * whose subgroups are null is loaded later through contentNeeded. The adapter is attached to
	 * the list only the first time.
	 */
	private void fill(final TimeTableSearchResult stubList) {
		if (expAdapter == null) {
			expAdapter = new TimeTableAdapter(this, this);
		}

		for (TimeTableGroupStub stub : stubList.getStubList()) {
			expAdapter.addGroup(stub, stub.getSubGroups());
		}
		if (expandList.getAdapter() == null) {
			expandList.setAdapter(expAdapter);
		}

		final TTStopSuggestion ttStop = searchingParams.getStop();

		// For a city search from a stop that has a parent line, the first group with the same line
		// id and destination is expanded and selected. This branch casts every group to
		// LineSuggestion, so city results are expected to hold only lines.
		if (searchingParams.getTimeTableType().equals(ETimeTableType.CITY) && ttStop.getParent() != null) {
			for (int i = 0; i < expAdapter.getGroupCount(); i++) {
				LineSuggestion ls = (LineSuggestion) expAdapter.getGroup(i).getSuggestion();
				if (equalLine(ttStop.getParent(), ls)) {
					expandList.expandGroup(i);
					expandList.setSelectedGroup(i);
					break;
				}
			}
		}
	}

	/**
	 * Lines match on id and destination stop id; null on either side gives false.
	 */
	private boolean equalLine(final LineSuggestion line1, final LineSuggestion line2) {
		return line1 != null && line2 != null && line1.getId().equals(line2.getId()) && line1.getDestinationStopId() == line2.getDestinationStopId();
	}

	/**
	 * Each group has exactly one child view, holding the table of all of that group's subgroups. A
	 * child is a decorator that wraps either a progress indicator or the table, and
	 * isMatureChildView tells the two apart.
	 */
	private class TimeTableAdapter extends ExpandListAdapter<TimeTableGroupStub, List<TimeTableSubGroup>> {

		public TimeTableAdapter(final Context context, final IExpandableContentListener listener) {
			super(context, listener, false);
		}

		@Override
		public void fillGroupView(final View view, final TimeTableGroupStub groupInfo) {
			TimeTableGroupItem item = (TimeTableGroupItem) view;
			// The group title depends on the general suggestion type: line label, name, decoration
			// and target for lines; name with city and carriers for stops; name only for cities.
			switch (groupInfo.getSuggestion().getType().getGenralType()) {
			case LINE:
				LineSuggestion ls = (LineSuggestion) groupInfo.getSuggestion();

				StringBuilder lineTitle = new StringBuilder();
				lineTitle.append(getContext().getString(R.string.ep_str_timetable_line));
				lineTitle.append(" ");
				lineTitle.append(ls.getName());
				lineTitle.append(" ");
				lineTitle.append(SuggestionFiller.lineDirectionDecoration);
				lineTitle.append(" ");
				lineTitle.append(ls.getTargetLine());
				item.setTitle(lineTitle.toString());
				item.setSubTitle(ls.getCarrierName());
				break;
			case STOP:
				StopSuggestion ss = (StopSuggestion) groupInfo.getSuggestion();
				item.setTitle(ss.getName());
				item.setSubTitle(ss.getCityName() + " " + ss.getCarriers());
				break;
			case CITY:
				City cs = (City) groupInfo.getSuggestion();
				item.setTitle(cs.getName());
				item.setSubTitle(null);
				break;
			}
		}

		@Override
		public void fillChildView(final View view, final int groupPosition, final List<TimeTableSubGroup> minutesList) {
			TimeTableViewDecorator decoretor = (TimeTableViewDecorator) view;
			TimeTableStopTableView table = (TimeTableStopTableView) decoretor.getView();
			// The decorator is expected to hold a table here, as built by createChildView.
			table.fill(minutesList);
		}

		@Override
		public View createGroupView() {
			TimeTableGroupItem item = new TimeTableGroupItem(getContext(), null);
			return item;
		}

		@Override
		public View createChildView() {
			TimeTableViewDecorator decoretor = new TimeTableViewDecorator(getContext(), null);
			TimeTableStopTableView grid = new TimeTableStopTableView(getContext(), null);
			grid.setListener(minuteLabelListener);
			decoretor.setView(grid);
			return decoretor;
		}

		@Override
		public boolean isMatureChildView(final View view) {
			return ((TimeTableViewDecorator) view).getView() instanceof TimeTableStopTableView;
		}

		/**
		 * Placeholder child shown while a group's content is still loading, with an embedded
		 * progress message.
		 */
		@Override
		public View createInProgressComponent() {
			TimeTableViewDecorator decoretor = new TimeTableViewDecorator(getContext(), null);
			helper.showEmbededInProgress(decoretor, getContext().getString(R.string.ep_str_data_getting_in_progress));
			return decoretor;
		}

		@Override
		public int getChildrenCount(final int groupPosition) {
			return 1;
		}
	}

	/**
	 * Subgroups already held by the stub are given to the adapter at once. Otherwise only city
	 * timetables can be loaded on demand: other types throw, and city groups start the per-group
	 * task, so position 2 becomes id 1002.
	 */
	@Override
	public void contentNeeded(final int position, final TimeTableGroupStub groupInfo) {
		if (groupInfo.getSubGroups() != null) {
			expAdapter.setGroupChild(position, groupInfo.getSubGroups());
		} else {
			if (!searchingParams.getTimeTableType().equals(ETimeTableType.CITY)) {
				throw new RuntimeException("Dynamiczne pobieranie danych tabliczek międzymiastowych nie zostało zaimplementowane!");
			}
			executeTask(position + AUTOMATIC_WEB_TASK_ID);
		}

	}

	@Override
	public void onWebServiceException(final Exception e, final int id) {
		// The dialog is hidden first. Exceptions that handleCommonException throws are then
		// mapped: an empty timetable and validation errors show a dialog, and anything else goes
		// to handleUncaughtException.
		getInProgressComponentsManager().hideInProgressDialog();
		try {
			getInProgressComponentsManager().handleCommonException(e, id);
		} catch (PWSEmptyTimeTableException e1) {
			getInProgressComponentsManager().showErrorDialog(getString(R.string.ep_str_time_table_empty_error));
		} catch (PWSValidationException e1) {
			getInProgressComponentsManager().showErrorDialog(ExceptionCauseFormatter.formatPWSValidationExcpetion(e1));
		} catch (Exception e1) {
			getInProgressComponentsManager().handleUncaughtException(e1);
		}
	}

	@Override
	public boolean executeTask(final int id) {
		// Integer.MAX_VALUE is tested first because it also passes the range test below. Only the
		// main search is tracked and killed before a restart; per-group tasks run untracked. Ids
		// below AUTOMATIC_WEB_TASK_ID are not handled and return false.
		if (id == Integer.MAX_VALUE) {
			GetTimeTableGroupsGUITask task = new GetTimeTableGroupsGUITask(searchingParams);
			getWSTaskManager().killFutue(future);
			future = getWSTaskManager().executeGUITask(task);
		} else if (id >= AUTOMATIC_WEB_TASK_ID) {
			int position = id - AUTOMATIC_WEB_TASK_ID;
			LineSuggestion line = (LineSuggestion) expAdapter.getGroup(position).getSuggestion();
			GetTimeTableGUITask task = new GetTimeTableGUITask(position, line, searchingParams);
			getWSTaskManager().executeGUITask(task);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Replaces the criteria and restarts the main search.
	 */
	public void search(final TimeTableSearchingParams searchingParams) {
		this.searchingParams = searchingParams;
		executeTask(Integer.MAX_VALUE);
	}

	/**
	 * Runs the main search on a worker thread. The Handler is bound to the thread that constructs
	 * the task, and every change to views is posted through it.
	 */
	private class GetTimeTableGroupsGUITask implements Runnable {
		protected Future webServicePending;
		private User user = EPApplication.getDataStore().getUser();
		private TimeTableSearchingParams pattern;
		private Handler handler;

		private GetTimeTableGroupsGUITask(final TimeTableSearchingParams pattern) {
			this.pattern = pattern;
			handler = new Handler();
		}

		@Override
		public void run() {
			final TimeTableSearchResult dataObject;
			getInProgressComponentsManager().showInProgressDialog(getString(R.string.ep_str_searching_for_timetables));
			try {
				// fixStopsList may change the stop in place; the header is then refilled from the
				// data store's parameters on the handler's thread.
				if (fixStopsList(searchingParams.getStop(), user)) {
					handler.post(new Runnable() {
						public @Override
						void run() {
							fillCriteria(EPApplication.getDataStore().getTimeTableSearchingParams());
						}
					});
				}
				Callable<TimeTableSearchResult> searchable;
				// Intercity searches fetch a full timetable; all other types fetch the list of
				// lines at the stop.
				if (pattern.getTimeTableType().equals(ETimeTableType.INTERCITY)) {
					searchable = new GetTimeTable(user, pattern);
				} else {
					searchable = new GetUrbanLinesForStop(user, pattern);
				}

				getWSTaskManager().killFutue(webServicePending);
				webServicePending = getWSTaskManager().executeCallable(searchable);
				// get() blocks this worker thread until the web call ends; a failure arrives as an
				// ExecutionException and is reported through the catch below.
				dataObject = (TimeTableSearchResult) webServicePending.get();

				handler.post(new Runnable() {

					@Override
					public void run() {
						fill(dataObject);
					}
				});
			} catch (Exception e) {
				// The error is reported under the main search id; the finally block hides the
				// progress dialog on success and on failure.
				getInProgressComponentsManager().handleExceptionInGUIThread(e, Integer.MAX_VALUE, TimeTableSearchResultActivity.this);
			} finally {
				getInProgressComponentsManager().hideInProgressDialog();
			}
		}

		/**
		 * Only stop suggestions whose city info is null or blank are changed. A stop-name
		 * suggestion query, limited to the stop's city, is run and blocked on; the first result's
		 * city info is copied into the stop. Returns true only when that copy happened.
		 */
		private boolean fixStopsList(final ISugesstion ts, final User user) throws InterruptedException, ExecutionException {
			if (ts.getType().getGenralType().equals(ESugesstionType.STOP) && (ts.getCityAdditionalInfo() == null || ts.getCityAdditionalInfo().trim().length() == 0)) {
				StopSuggestion stopSuggestion = (StopSuggestion) ts;
				GetSuggestionsTask gst = new GetSuggestionsTask(user, ts.getName(), ESRequestKind.SOURCE, SuggestionsRequestType.STOPS, true, null, ts.getCityId());
				Future sug = getWSTaskManager().executeCallable(gst);

				SuggestionList suggestion = (SuggestionList) sug.get();
				List<ISugesstion> list = suggestion.getSuggestionsList();
				if (list != null && !list.isEmpty()) {
					stopSuggestion.setCityAdditionalInfo(list.get(0).getCityAdditionalInfo());
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Loads the minutes of one line group on a worker thread and posts them into the adapter at
	 * groupId.
	 */
	private class GetTimeTableGUITask implements Runnable {
		protected Future webServicePending;
		private User user = EPApplication.getDataStore().getUser();
		private TimeTableSearchingParams pattern;
		private Handler handler;
		private int groupId;
		private LineSuggestion line;

		private GetTimeTableGUITask(final int groupId, final LineSuggestion line, final TimeTableSearchingParams pattern) {
			this.pattern = pattern;
			handler = new Handler();
			this.groupId = groupId;
			this.line = line;
		}

		@Override
		public void run() {
			// Tells GetUrbanTimeTable whether the requested line is the stop's own parent line,
			// which decides whether the stop or its stop group is queried.
			boolean isSameLine = equalLine(line, searchingParams.getStop().getParent());

			GetUrbanTimeTable urbanGst = new GetUrbanTimeTable(user, line, pattern, isSameLine);
			getWSTaskManager().killFutue(webServicePending);
			webServicePending = getWSTaskManager().executeCallable(urbanGst);

			try {
				final List<TimeTableGroup.TimeTableSubGroup> minutesList = (List<TimeTableGroup.TimeTableSubGroup>) webServicePending.get();
				handler.post(new Runnable() {

					@Override
					public void run() {
						expAdapter.setGroupChild(groupId, minutesList);
					}
				});
			} catch (Exception e) {
				// The error is reported under the same id that executeTask decodes back to this
				// group, and a null child is then posted for the group.
				getInProgressComponentsManager().handleExceptionInGUIThread(e, groupId + AUTOMATIC_WEB_TASK_ID, TimeTableSearchResultActivity.this);
				handler.post(new Runnable() {

					@Override
					public void run() {
						expAdapter.setGroupChild(groupId, null);
					}
				});
			}

		}
	}
}
