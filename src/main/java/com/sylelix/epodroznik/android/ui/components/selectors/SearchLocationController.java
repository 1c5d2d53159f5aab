/*
 * Runs location-suggestion searches on a background executor and shows the results as titled
 * sections in a selector view. onSearch passes the previous future to killFutue and submits a
 * GetSuggestionsGUITask. That task builds a GetSuggestionsTask from the controller's current
 * fields, waits for its SuggestionList, and posts progress, results or clearing through a Handler.
 * Results are grouped by general suggestion type, wrapped in AdapterKey sections and given to
 * SearchLocationAdapter, while the returned countries refill the optional spinner adapter. setView
 * must be called before searching or restoring, since those paths use the view.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.datamodel.SuggestionList;
import com.sylelix.epodroznik.android.datamodel.SuggestionsRequestType;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionFiller;
import com.sylelix.epodroznik.android.ui.components.SuggestionView;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.GetSuggestionsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

public class SearchLocationController implements ISelectorController {

	private SearchLocationAdapter adapter;
	private Runnable GUITask;
	private Future future;
	private SuggestionsRequestType reguestType;
	/**
	 * Sent with every request and read when a task runs, not when it is created.
	 */
	private Long countryScopeId;
	/**
	 * Sent with every request and recomputed by setResults after each result set, so one search's
	 * countries decide the flag for the next request.
	 */
	private boolean forcingScopeCountryId;
	private ISelectorView view;
	private CountriesSpinnerAdapter countrySpinnerAdapter;
	private ESRequestKind kind;
	private IWebServiceListener listener;
	protected WebServiceExecutor webServiceExecutor;
	private Locale locale;

	public enum ESRequestKind {
		SOURCE, DESTINATION, TIMETABLES, WITHOUT_CONTEXT;
	}

	public SearchLocationController(Context context, ESRequestKind kind,
			Locale locale) {
		super();
		this.adapter = new SearchLocationAdapter(context);
		this.webServiceExecutor = new WebServiceExecutor();
		this.locale = locale;
		this.kind = kind;
	}

	@Override
	public void setView(ISelectorView view) {
		this.view = view;
		this.view.setAdapter(adapter);
	}

	public SuggestionsRequestType getReguestType() {
		return reguestType;
	}

	public void setReguestType(SuggestionsRequestType reguestType) {
		this.reguestType = reguestType;
	}

	/**
	 * The scope argument is not used; the country scope comes from countryScopeId. Each call
	 * replaces GUITask and passes the previous future to killFutue before submitting the new task.
	 */
	@Override
	public void onSearch(String pattern, final Scope scope,
			boolean requestingExtendedList) {

		GUITask = new GetSuggestionsGUITask(pattern, requestingExtendedList);

		webServiceExecutor.killFutue(future);
		future = webServiceExecutor.executeGUITask(GUITask);

	}

	public void setCountriesAdapter(CountriesSpinnerAdapter countrySpinnerAdapter) {
		this.countrySpinnerAdapter = countrySpinnerAdapter;
	}

	public ESRequestKind getKind() {
		return kind;
	}

	/**
	 * Blocks on the web-service call on the executor thread, then posts every view and adapter
	 * change through handler, so those changes run in posting order on the handler's thread.
	 */
	private class GetSuggestionsGUITask implements Runnable {

		/**
		 * Created in the constructor, so it posts to the looper of the thread that called
		 * onSearch.
		 */
		private Handler handler;
		/**
		 * Belongs to this task instance, so killFutue at the start of run only sees a future that
		 * this same instance started earlier.
		 */
		protected Future<SuggestionList> webServicePending;
		/**
		 * Read from the data store when the task is constructed, not when it runs.
		 */
		private User user = EPApplication.getDataStore().getUser();
		private boolean requestingExtendedList;

		private String pattern;



		private GetSuggestionsGUITask(String pattern,
				boolean requestingExtendedList) {
			this.pattern = pattern;
			this.requestingExtendedList = requestingExtendedList;
			this.handler = new Handler();

		}

		@Override
		public void run() {

			// reguestType, countryScopeId and forcingScopeCountryId are read here on the executor
			// thread, so changes made after onSearch but before run still take effect.
			final GetSuggestionsTask task = new GetSuggestionsTask(user,
					pattern, kind, reguestType, countryScopeId,
					forcingScopeCountryId, requestingExtendedList, locale);

			webServiceExecutor.killFutue(webServicePending);
			webServicePending = webServiceExecutor.executeCallable(task);

			// For an extended request the progress indicator goes in the list footer; otherwise
			// the view shows its own indicator.
			handler.post(new Runnable() {
				@Override
				public void run() {

					if (requestingExtendedList) {
						adapter.setFooterView(view.getInProgessView());
					} else {
						view.showInProgress();
					}
					

				}
			});

			try {
				// Blocks until the request finishes; any exception, including one from the result
				// handling below, goes to the catch block.
				final SuggestionList sugList = webServicePending.get();
				// XOR with requestingExtendedList: for a normal request isMore keeps the returned
				// value; for an extended request it is inverted, so true becomes false and false
				// becomes true.
				sugList.setMore(requestingExtendedList ^ sugList.isMore());

				final Map<ESugesstionType, List<ISugesstion>> map = groupSuggestionList(sugList
						.getSuggestionsList());

				// Posted after the progress runnable, so the results replace the list only after
				// the progress state has been shown.
				handler.post(new Runnable() {
					@Override
					public void run() {
						setResultsMapType(map, sugList.getCountries(),
								sugList.isMore());
						view.onResultsListChanged();

					}
				});

			} catch (Exception e) {

				// The listener is called directly on the executor thread; only the adapter
				// clearing goes through handler.
				onWebServiceException(e);

				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.clear();

					}

				});

			} finally {

				// Posted after the results runnable, so for an extended request it removes
				// whatever footer setResults installed. hideInProgress receives whether the
				// adapter has any row at run time, and a footer counts as a row.
				if (webServicePending == null || webServicePending.isDone()) {

					handler.post(new Runnable() {
						@Override
						public void run() {
							if (requestingExtendedList) {
								adapter.setFooterView(null);
							}
							view.hideInProgress(!adapter.isEmpty());

						}
					});
				}

			}

		}
	}

	@Override
	public void setCountryScopeId(Long countryScopeId) {
		this.countryScopeId = countryScopeId;

	}

	@Override
	public void setForcingScopeCountryId(boolean forcingScopeCountryId) {
		this.forcingScopeCountryId = forcingScopeCountryId;

	}

	/**
	 * Groups by getType().getGenralType(), keeping types in order of first appearance and
	 * suggestions in list order within each type; for types A, B, A the result is {A: [first,
	 * third], B: [second]}. An empty list gives an empty map.
	 */
	private Map<ESugesstionType, List<ISugesstion>> groupSuggestionList(
			List<ISugesstion> suggestionList) {
		Map<ESugesstionType, List<ISugesstion>> typeMap = new LinkedHashMap<ESugesstionType, List<ISugesstion>>();
		for (ISugesstion sugesstion : suggestionList) {
			if (typeMap.containsKey(sugesstion.getType().getGenralType())) {
				typeMap.get(sugesstion.getType().getGenralType()).add(sugesstion);
			} else {
				List<ISugesstion> sugesstions = new LinkedList<ISugesstion>();
				sugesstions.add(sugesstion);
				typeMap.put(sugesstion.getType().getGenralType(), sugesstions);
			}
		}
		return typeMap;
	}

	/**
	 * Each key becomes a section header text through AdapterKey.name; countries and the footer
	 * flag are handled as in setResults.
	 */
	public void setResultsMapName(Map<String, List<ISugesstion>> results,
			List<SuggestionCountry> countries, boolean needFullList) {

		Map<AdapterKey, List<ISugesstion>> resultsn = new HashMap<AdapterKey, List<ISugesstion>>();
		for (Map.Entry<String, List<ISugesstion>> entry : results.entrySet()) {
			AdapterKey adapterKey = new AdapterKey();
			adapterKey.name = entry.getKey();
			resultsn.put(adapterKey, entry.getValue());
		}
		setResults(resultsn, countries, needFullList);
	}

	/**
	 * Each key becomes AdapterKey.type, so the header shows the type's name resource. Every entry
	 * gets a new AdapterKey, and since AdapterKey keeps Object's equals and hashCode, no two
	 * entries merge.
	 */
	public void setResultsMapType(Map<ESugesstionType, List<ISugesstion>> results,
			List<SuggestionCountry> countries, boolean needFullList) {

		Map<AdapterKey, List<ISugesstion>> resultsn = new HashMap<AdapterKey, List<ISugesstion>>();
		for (Map.Entry<ESugesstionType, List<ISugesstion>> entry : results.entrySet()) {
			AdapterKey adapterKey = new AdapterKey();
			adapterKey.type = entry.getKey();
			resultsn.put(adapterKey, entry.getValue());

		}
		setResults(resultsn, countries, needFullList);
	}

	/**
	 * needFullList puts the view's more view in the footer before setDataModel rebuilds every
	 * position. Countries refill the spinner adapter only if one was set, and
	 * forcingScopeCountryId is recomputed from them for the next request.
	 */
	private void setResults(Map<AdapterKey, List<ISugesstion>> results,
			List<SuggestionCountry> countries, boolean needFullList) {

		if (needFullList) {
			adapter.setFooterView(view.getMoreView());
		} else {
			adapter.setFooterView(null);
		}

		adapter.setDataModel(results);

		if (countrySpinnerAdapter != null) {
			countrySpinnerAdapter.clear();
			countrySpinnerAdapter.calculateItemsToShow(countries);

			
		}
		
		forcingScopeCountryId = SelectorControllerHelper.containsSelectedCountry(countries,countryScopeId);

	}

	/**
	 * Rows that are not ISugesstion, such as AdapterKey headers and the footer's null, are
	 * skipped, so the saved list is flat and is regrouped on restore. countrySpinnerAdapter is
	 * used without a null check, so setCountriesAdapter must have been called first. needMore is
	 * true whenever any footer view is present.
	 */
	public SelectorDataModel saveDataModel() {

		final SelectorDataModel result = new SelectorDataModel();

		boolean needFullList = false;

		final List<ISugesstion> suggestionList = new ArrayList<ISugesstion>(
				adapter.getCount());

		for (int i = 0; i < adapter.getCount(); i++) {
			Object sugg = adapter.getItem(i);
			if (sugg != null && sugg instanceof ISugesstion)
				suggestionList.add((ISugesstion) adapter.getItem(i));
		}

		List<SuggestionCountry> countries = new ArrayList<SuggestionCountry>(
				countrySpinnerAdapter.getCount());
		for (int i = 0; i < countrySpinnerAdapter.getCount(); i++) {
			SuggestionCountry country = countrySpinnerAdapter.getItem(i);
			countries.add(country);

		}
		result.setCountries(countries);
		result.setSuggestionList(suggestionList);

		if (adapter.getFooterView() != null) {
			needFullList = true;
		}
		result.setNeedMore(needFullList);
		result.setSearchWord(view.getSearchEditText().getText().toString());
		return result;

	}

	/**
	 * Regrouping rebuilds the sections by general type, so sections built through
	 * setResultsMapName come back keyed by type.
	 */
	public void restoreDataModel(SelectorDataModel dataModel) {

		List<ISugesstion> suggestionList = dataModel.getSuggestionList();
		final List<SuggestionCountry> countries = dataModel.getCountries();

		setResultsMapType(groupSuggestionList(suggestionList), countries,
				dataModel.isNeedMore());

		if (dataModel.isNeedMore()) {
			adapter.setFooterView(view.getMoreView());

		} else {
			adapter.setFooterView(null);
		}

		view.getSearchEditText().setText(dataModel
				.getSearchWord());
		view.onResultsListChanged();

	}

	/**
	 * Header rows are divider buttons titled from AdapterKey; item rows are SuggestionView
	 * instances with full info turned off.
	 */
	private class SearchLocationAdapter extends
			SectionListViewAdapter<AdapterKey, ISugesstion> {

		private LayoutInflater inflater;
		private Context context;

		public SearchLocationAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		protected SuggestionView createItemView() {
			SuggestionView view = (SuggestionView) inflater.inflate(
					R.layout.style_suggestion_view, null);
			view.setShowFullInfo(false);
			return view;
		}

		protected void fillItem(final ISugesstion item, SuggestionView view) {
			view.fill(item, null);
			// The row carries its suggestion as its tag, so code holding the row view can read the
			// suggestion back.
			view.setTag(item);

		}

		private Button createSectionView() {

			Button view = (Button) inflater.inflate(R.layout.style_divider,
					null);
			view.setGravity(Gravity.LEFT);
			return view;
		}

		@Override
		public View getSectionView() {

			return createSectionView();
		}

		@Override
		public View getItemView() {

			return createItemView();
		}

		@Override
		public void fillSectionView(View sectionView, AdapterKey section) {
			// A type-keyed section shows the type's name resource; a name-keyed one shows the name
			// itself.
			Button button = (Button) sectionView;
			if (section.type != null) {
				button.setText(SuggestionFiller.getTypeNameResource(section.type));
			} else {
				button.setText(section.name);
			}

		}

		@Override
		public void fillItemView(View itemView, ISugesstion item) {

			fillItem(item, (SuggestionView) itemView);
		}

	}

	/**
	 * isEmpty is true only when getCount is zero, and getCount includes the footer, so a footer
	 * alone makes this true.
	 */
	@Override
	public boolean hasSuggestions() {
		return adapter != null && !adapter.isEmpty();
	}

	/**
	 * Does nothing without a listener; otherwise passes Integer.MAX_VALUE as the listener's second
	 * argument.
	 */
	private void onWebServiceException(Exception e) {
		if (listener != null) {
			listener.onWebServiceException(e, Integer.MAX_VALUE);
		}
	}

	@Override
	public void setWebServiceListener(IWebServiceListener listener) {
		this.listener = listener;

	}

	@Override
	public void onMapSearch(double longitude, double latitude) {
		// nothing to do

	}

	/**
	 * The two setResultsMap methods each set exactly one of name or type; fillSectionView checks
	 * type first. Keys compare by identity.
	 */
	public static class AdapterKey {
		String name;
		ESugesstionType type;

	}

}
