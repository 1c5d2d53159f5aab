/*
 * Expandable search view for transit lines. The constructor registers it with a LineController as
 * view and web-service listener, hands over the country spinner adapter and installs click
 * handlers. Stop groups and child stops go to onResultListener, and other groups expand normally.
 * A side-bar decorator indexes groups by suggestion type, and executeTask turns failure task types
 * back into retries.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.LineAdapter;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionFiller;
import com.sylelix.epodroznik.android.ui.ValueSectionIndexer;

public class LineSelector extends LocationSelector implements IExpandableSelectorView {

	private ExpandableListAdapter adapter;
	private SideBarDecorator<ESugesstionType> decorator;
	
	private Spinner countrySpinner;
	private CountriesSpinnerAdapter countrySpinnerAdapter;
	private TextView header;
	private ExpandableListView searchResultsList;
	
	/**
	 * Reported by LineController when loading stops fails. Suggestion failures use
	 * Integer.MAX_VALUE instead.
	 */
	public static final int GET_LINE_STOPS_TASK = 100;
	
	public LineSelector(Context context, final LineController controller) {
		super(context);
		getSearchEditText().setHint(getResources().getString(R.string.searchLocationTimetablesHint));
		// The cast requires the base class's list to be an ExpandableListView.
		searchResultsList = (ExpandableListView)super.searchResultsList;
		decorator = new SuggestionSideBarDecorator(context);
		decorator.setListView(searchResultsList);
		setController(controller);
		// setView calls back into setAdapter, which uses decorator and searchResultsList, so both
		// must be assigned before this call.
		controller.setView(this);
		controller.setWebServiceListener(this);
		countrySpinner=(Spinner)findViewById(R.id.spinner_country_selector);
		header = (TextView) findViewById(R.id.component_select_location_header);
		countrySpinner.setOnItemSelectedListener(new OnSpinnerItemSelectedListener(this, controller));
		countrySpinnerAdapter=new CountriesSpinnerAdapter(context, countrySpinner);
		countrySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		controller.setCountriesAdapter(countrySpinnerAdapter);
		
		searchResultsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				ISugesstion suggestion=((LineAdapterGroup)searchResultsList.getExpandableListAdapter()
						.getGroup(groupPosition)).getSuggestion();
				
				// A stop is a final choice: it is reported, and returning true keeps the group
				// from expanding. Other groups return false and expand.
				if (suggestion.getType().getGenralType().equals(ESugesstionType.STOP)){
					if (onResultListener != null)
						onResultListener.onResult(suggestion);
					return true;
				}
					
				return false;
			}
		});
		searchResultsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if (onResultListener != null){
					// Children are the stops of an expanded line and are reported as suggestions.
					ISugesstion suggestion = (ISugesstion) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
					onResultListener.onResult(suggestion);
				}

				return false;
			}
		});
		
		searchResultsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// c stays -1 for group rows, so the group's suggestion is shown, while child rows
				// show the child. Objects that are not suggestions are skipped, and the long click
				// is always consumed.
				long packed = searchResultsList.getExpandableListPosition(position);
				int g = ExpandableListView.getPackedPositionGroup(packed);
				int c = -1;
				if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
		            g = ExpandableListView.getPackedPositionGroup(packed);
		            c = ExpandableListView.getPackedPositionChild(packed);
		        }
				
				LineAdapter adapter = (LineAdapter) searchResultsList.getExpandableListAdapter();
				
				Object o;
				if(c<0) {
					o = adapter.getGroup(g).getSuggestion();
				} else {
					o = adapter.getChild(g, c);
				}
				if(o instanceof ISugesstion) {
					showSuggestionOnToast((ISugesstion) o);
				}
				
				return true;
			}
		});
		
		form.attachValidation(R.xml.validation_line_suggestion_selector);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.selector_line;
	}
	
	public ListView createResultListComponent() {
		ListView result = (ListView) inflate(getContext(), R.layout.style_selector_expandable_list_view, null);
		return result;
	}
	
	/**
	 * The adapter must also be a ValueSectionIndexer of suggestion types, or this cast throws.
	 */
	public void setAdapter(ExpandableListAdapter adapter){
		this.adapter=adapter;
		decorator.setAdapter((ValueSectionIndexer<ESugesstionType>)adapter);
		searchResultsList.setAdapter(adapter);
	}

	public LineController getController() {
		return (LineController) super.getController();
	}
	
	public void showInProgress(){
		super.showInProgress();
		
		// Posted so it runs after the current work on the view's thread, closing every group while
		// a search runs.
		getHandler().post(new Runnable(){
			public void run(){
				int groupCount = searchResultsList.getExpandableListAdapter().getGroupCount();
				for(int i=0;i<groupCount;++i)
					searchResultsList.collapseGroup(i);
			}
			
		});
	}
	
	public void setSideBarVisibility(boolean visible){
		decorator.setEnabled(visible);
	}
	
	public void setTypeBarVisibility(boolean visible){
		int visiblity = visible?View.VISIBLE:View.GONE;
		findViewById(R.id.selector_line_location_type_layout).setVisibility(visiblity);
	}
	
	public void onResultsListChanged(){
		// The bars are shown only for two or more groups and are never hidden here.
		if(adapter.getGroupCount()>1){
			setTypeBarVisibility(true);
			setSideBarVisibility(true);
		}
	}
	
	public class SuggestionSideBarDecorator extends SideBarDecorator<ESugesstionType>{

		public SuggestionSideBarDecorator(Context context) {
			super(context);
		}
		
		protected String getSectionDescription(ESugesstionType type){
			return getContext().getString(SuggestionFiller.getTypeNameResource(type));
		}
		
		protected Drawable getSectionIcon(ESugesstionType type){
			Drawable result;
			result = getContext().getResources().getDrawable(SuggestionFiller.getIconResource(type));
			return result;
		}
	}
	
	@Override
	public boolean executeTask(int taskType) {
		// Returns whether a retry started: stops failures replay the last stops task (false if
		// none), Integer.MAX_VALUE defers to the base class, and other types give false.
		switch(taskType) {
		case GET_LINE_STOPS_TASK:
			return getController().replayLastStopsTask();
		case Integer.MAX_VALUE:
			return super.executeTask(taskType);
		default:
		}
		return false;
	}

	public void setHeaderText(String text){
		// Null hides the header, as LineController passes when a search starts or state is
		// restored.
		if(text!=null){
			header.setVisibility(View.VISIBLE);
			header.setText(text);
		} else 
			header.setVisibility(View.GONE);
	}
}
