/*
 * Runs the line search behind LineSelector. A GetSuggestionsGUITask calls the web service on an
 * executor thread, then posts the groups, footer and countries to the LineAdapter, the spinner
 * adapter and the view through a Handler. contentNeeded loads one line's stops as its group's
 * children and keeps the task for replayLastStopsTask. saveDataModel and restoreDataModel copy
 * this state to and from a LineSelectorDataModel. setView and setCountriesAdapter must be called
 * first, because the tasks and both data model methods use the view and spinner adapter unchecked.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.os.Handler;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.adapters.LineAdapter;
import com.sylelix.epodroznik.android.adapters.StopsList;
import com.sylelix.epodroznik.android.adapters.expandable.IExpandableContentListener;
import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.datamodel.SuggestionList;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.LineSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;
import com.sylelix.epodroznik.android.ui.components.selectors.LineSelectorDataModel.SuggestionListEntry;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.GetSuggestionsTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSStopsOnLineInDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class LineController implements ISelectorController, IExpandableContentListener<LineAdapterGroup>{
	
	/**
	 * The last task handed to the executor. onSearch and contentNeeded both overwrite it, so a new
	 * search also kills a stops request that is still running.
	 */
	private Future future ;
	protected WebServiceExecutor webServiceExecutor = new WebServiceExecutor();
	private LineAdapter adapter;
	private LineSelector view;
	private CountriesSpinnerAdapter countrySpinnerAdapter;
	
	/**
	 * Passed with countryScopeId to every suggestions request, and recomputed from the countries
	 * in each response.
	 */
	private boolean forcingScopeCountryId;
	private Long countryScopeId;
	
	private Locale locale;
	
	private Runnable stopsGUITask; //last stops request, replayed by replayLastStopsTask
	private IWebServiceListener listener;
	
	public LineController(Context context, Locale locale){
		this.locale = locale;
		adapter = new LineAdapter(context, this);
	}
	
	public void setView(LineSelector view){
		this.view = view;
		view.setAdapter(adapter);
	}
	
	@Override
	public void setView(ISelectorView view) {
		this.setView((LineSelector) view);
	}
	
	/**
	 * Each call builds a fresh task, whose Handler belongs to the calling thread, and kills the
	 * previous future first. isMore asks for the extended list.
	 */
	public void onSearch(String txt, Scope scope, boolean isMore){
		GetSuggestionsGUITask getSuggestionsTask = new GetSuggestionsGUITask(txt, isMore);
		webServiceExecutor.killFutue(future);
		future = webServiceExecutor.executeGUITask(getSuggestionsTask);
	}
	
	public void onMapSearch(double latitude, double longitude) {
	}
	
	/**
	 * Only suggestions whose general type is LINE request stops. position is the group index the
	 * result is written to.
	 */
	public void contentNeeded(int position, LineAdapterGroup group) {
		if (group.getSuggestion().getType().getGenralType().equals(ESugesstionType.LINE)) {
			LineSuggestion line = (LineSuggestion) group.getSuggestion();
			GetStopsByLineGUITask lineStopsTask = new GetStopsByLineGUITask(position, line);
			stopsGUITask = lineStopsTask;
			future = webServiceExecutor.executeGUITask(lineStopsTask);
		}
	}
	
	/**
	 * Returns false when no stops task is recorded, either because none ran or because a newer
	 * suggestion list cleared it. A replay reuses the stored position.
	 */
	public boolean replayLastStopsTask() {
		if(stopsGUITask!=null) {
			future = webServiceExecutor.executeGUITask(stopsGUITask);
			return true;
		} else 
			return false;
	}

	public void setCountryScopeId(Long scopeCountryId) {
		this.countryScopeId = scopeCountryId;
	}
	
	public void setForcingScopeCountryId(boolean forceScopeCountry) {
		this.forcingScopeCountryId =  forceScopeCountry;
	}
	
	public void setCountriesAdapter(CountriesSpinnerAdapter spinnerAdapter){
		this.countrySpinnerAdapter=spinnerAdapter;
	}

	/**
	 * The count is lowered by one when a footer is set, so only suggestion groups are copied: with
	 * a footer and a count of 6, entries 0 to 4 are saved and needMore is true.
	 */
	public LineSelectorDataModel saveDataModel() {
		LineSelectorDataModel dataModel = new LineSelectorDataModel();
		
		int groupCount = adapter.getGroupCount();
		if(adapter.getFooterView()!=null)
			--groupCount;
		
		ArrayList<SuggestionListEntry> entries = new ArrayList<LineSelectorDataModel.SuggestionListEntry>(groupCount);
		
		for (int i = 0, e = groupCount; i < e; ++i) {
			SuggestionListEntry suggestionListEntry = new SuggestionListEntry();
			suggestionListEntry.setGroup(adapter.getGroup(i));
			suggestionListEntry.setStopsList(adapter.getGroupChild(i));
			entries.add(suggestionListEntry);
		}
		
		List<SuggestionCountry> countriesList = new ArrayList<SuggestionCountry>(countrySpinnerAdapter.getCount());
		for (int i = 0, e = countrySpinnerAdapter.getCount(); i < e; ++i) {
			countriesList.add(countrySpinnerAdapter.getItem(i));
		}
		
		dataModel.setCountries(countriesList);
		dataModel.setSuggestionList(entries);
		dataModel.setNeedMore(adapter.getFooterView()!=null);
		dataModel.setSearchWord(view.getSearchText());
		return dataModel;
	}

	/**
	 * Groups are appended with their saved stops lists, so lines loaded before saving keep their
	 * stops without a new request.
	 */
	public void restoreDataModel(LineSelectorDataModel dataModel) {
		for (SuggestionListEntry entry : dataModel.getSuggestionList()) {
			adapter.addGroup(entry.getGroup(), entry.getStopsList());
		}
		
		if(dataModel.isNeedMore()) {
			adapter.setFooterView(view.getMoreView());
		} else {
			adapter.setFooterView(null);
		}
		
		List<SuggestionCountry> countries = dataModel.getCountries();
		countrySpinnerAdapter.clear();
		countrySpinnerAdapter.calculateItemsToShow(countries);
		
		view.setHeaderText(null);
		view.onResultsListChanged();
		view.getSearchEditText().setText(dataModel.getSearchWord());
	}
	
	/**
	 * Runs on an executor thread: it blocks on the web service future and posts every view and
	 * adapter change to handler, the thread that built the task.
	 */
	private class GetSuggestionsGUITask implements Runnable {

		private Handler handler;
		private String pattern;
		protected Future<SuggestionList> webServicePending;
		private boolean requestingExtendedList;
		
		private User user = EPApplication.getDataStore().getUser();

		private GetSuggestionsGUITask(String pattern, boolean more){
			requestingExtendedList = more;
			this.pattern = pattern;
			handler = new Handler();
		}
		
		public void run() {
			
			GetSuggestionsTask task = new GetSuggestionsTask(
					user, 
					pattern, 
					SearchLocationController.ESRequestKind.TIMETABLES, 
					null, 
					countryScopeId,
					forcingScopeCountryId,
					requestingExtendedList,
					locale);
			
			webServiceExecutor.killFutue(webServicePending);
			webServicePending = webServiceExecutor.executeCallable(task);
			
			// A new search shows progress and hides the header. An extended request keeps the list
			// and shows progress in the footer instead.
			handler.post(new Runnable(){
				public void run(){
					if(!requestingExtendedList){
						view.showInProgress();
						view.setHeaderText(null);
					} else 
						adapter.setFooterView(view.getInProgessView());
				}
			});
			
			try {
				final SuggestionList sugList = webServicePending.get();
				// For a plain search the server's flag is kept (false ^ m is m). For an extended
				// request it is inverted, so a response flagged false gives true and the more
				// footer appears again.
				sugList.setMore(requestingExtendedList^sugList.isMore());
				
				final List<LineAdapterGroup> groupList = new ArrayList<LineAdapterGroup>();
				
				for (final ISugesstion sugesstion : sugList.getSuggestionsList()){
					LineAdapterGroup group = new LineAdapterGroup(sugesstion);
					group.setName(sugesstion.getName());
					groupList.add(group);
				}
				
				forcingScopeCountryId = SelectorControllerHelper.containsSelectedCountry(sugList.getCountries(), countryScopeId);
				
				// On the handler thread the groups are replaced, the spinner is rebuilt, and the
				// stops task is dropped because its group position belongs to the old list.
				handler.post(new Runnable() {
					public void run() {
						if (sugList.isMore())
							adapter.setFooterView(view.getMoreView());
						else
							adapter.setFooterView(null);
						adapter.setGroupsValues(groupList);
						countrySpinnerAdapter.clear();
						countrySpinnerAdapter.calculateItemsToShow(sugList.getCountries());
						view.onResultsListChanged();
						stopsGUITask = null; // brutal cleaning 
					}
				});
				
			} catch (Exception e) {
				// Integer.MAX_VALUE is the task type that LineSelector.executeTask passes to its
				// base class on retry.
				onWebServiceException(e, Integer.MAX_VALUE);
				handler.post(new Runnable() {
					public void run() {
						adapter.clear();
					}
				});
			} finally {
				// Progress is hidden only if webServicePending is null or done. If the wait ended
				// while the call was still running, the progress state is left unchanged.
				if(webServicePending==null
						||webServicePending.isDone()){
					handler.post(new Runnable(){
						public void run(){
							if(requestingExtendedList)
								adapter.setFooterView(null);
							view.hideInProgress(!adapter.isEmpty());
						}
					});
				}
			}
		}
	}

	/**
	 * Loads one line's stops into group groupId, or sets null on failure. Failures are reported as
	 * GET_LINE_STOPS_TASK so a retry replays this same object.
	 */
	private class GetStopsByLineGUITask implements Runnable {

		private Handler handler;
		private LineSuggestion line;
		private int groupId;
		protected Future webServicePending;
		private User user = EPApplication.getDataStore().getUser();
		
		private GetStopsByLineGUITask(int groupId, LineSuggestion line){
			this.groupId = groupId;
			this.line = line;
			handler = new Handler();
		}
		
		public void run() {
			
			GetStopsByLine task = new GetStopsByLine(user, line);
			
			// When this object is replayed, its previous web call is killed before the new one
			// starts.
			webServiceExecutor.killFutue(webServicePending);
			webServicePending = webServiceExecutor.executeCallable(task);
			try {
				
				final StopsList sugList = (StopsList) webServicePending.get();
				
				handler.post(new Runnable() {
					public void run() {
						adapter.setGroupChild(groupId, sugList);
					}
				});
			} catch (Exception e) {
				onWebServiceException(e, LineSelector.GET_LINE_STOPS_TASK);
				handler.post(new Runnable(){
					public void run() {
						adapter.setGroupChild(groupId, null);
					}
				});
			} 
		}
	}

	/**
	 * Converts the user's info once, then fetches the line's stops toward its destination stop and
	 * converts them into a StopsList.
	 */
	private class GetStopsByLine implements Callable<StopsList> {
		private LineSuggestion line;
		private PWSUserInfo wsUser;
		
		private GetStopsByLine(User user, LineSuggestion line){
			wsUser=DataModelConverter.convertUserInfo(user.getUserInfo());
			this.line=line;
		}
		
		public StopsList call() throws Exception {
			PWSStopsOnLineInDirection result = WebServiceHelper.getWebService()
			.getStopsOnLineInDirection(line.getId(), line.getDestinationStopId(), wsUser);
			
			return DataModelConverter.convertStopOnLine(line, result);
		}

	}
	
	public boolean hasSuggestions(){
		return adapter!=null&&!adapter.isEmpty();
	}
	
	public void setWebServiceListener(IWebServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is null while the selector is detached, and the error is then dropped.
	 */
	private void onWebServiceException(Exception e, int taskType){
		if (listener != null)
			listener.onWebServiceException(e, taskType);
	}
	
	/**
	 * Replaces the list with these suggestions and no footer, without cancelling a running search
	 * or rebuilding the spinner.
	 */
	public void setResultsMapName(List<ISugesstion> suggestions){
		List<LineAdapterGroup> groupList = new ArrayList<LineAdapterGroup>();
		
		for(ISugesstion sugesstion : suggestions){
			LineAdapterGroup group = new LineAdapterGroup(sugesstion);
			group.setName(sugesstion.getName());
			groupList.add(group);
		}
		
		adapter.clear();
		adapter.setGroupsValues(groupList);
		adapter.setFooterView(null);
	}
}
