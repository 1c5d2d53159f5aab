/*
 * Base search panel for picking a value: an edit box, search and map buttons, and a ViewFlipper
 * that switches between a no-results view, the result list and a progress view. Typing validates
 * the form. After the DelayedTextWatcher's delay it auto-searches through the subclass's
 * onSearchFired, if the form is valid and the application reports free internet; the search button
 * and the more-suggestions footer also call onSearchFired. View switches are posted through
 * SwitchHandler, so they run on that handler's looper whatever thread asks for them. Tapping a
 * list item passes the adapter's item to onResultListener, and web-service errors go to a
 * PendingGUIHelper that exists only while attached to a window.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.StopSuggestion;
import com.sylelix.epodroznik.android.ui.DelayedTextWatcher;
import com.sylelix.epodroznik.android.ui.components.EmbededInProgress;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.SingleToast;
import com.sylelix.epodroznik.android.validation.ValidatableForm;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;

import outer.ALog;

public abstract class SelectorBase <Value> extends LinearLayout implements IWebServiceListener {
	/**
	 * Notified when the search text becomes empty, both on edits and when the panel is shown.
	 */
	public interface ILocationSelectionListener 
	{		
		public void onSearchTextIsEmpty();
	}
	
	public interface OnLocationSelectionResut <Value>
	{
		public void onResult(Value value);
	}
	
	/**
	 * Maps message codes to flipper children. Indices 1 and 2 are the list and the progress view
	 * appended in retrieveComponenets, so the layout is expected to hold one child of its own at
	 * index 0 for the no-results state.
	 */
	private class SwitchHandler extends Handler {
		public static final int IN_RESULTS = 2;
		public static final int IN_NO_RESULTS = 3;
		public static final int IN_PROGRESS = 1;

		public SwitchHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IN_PROGRESS:
				viewSwitcher.setDisplayedChild(2);
				((EmbededInProgress)viewSwitcher.getChildAt(2)).setText((String)msg.obj);
				break;
			case IN_RESULTS:
				viewSwitcher.setDisplayedChild(1);
				break;
			case IN_NO_RESULTS:
				viewSwitcher.setDisplayedChild(0);
				break;
			default:
				super.handleMessage(msg);
				break;
			};
		}
	}
	
	protected abstract void onSearchFired(String text, boolean more);

	/**
	 * Task id that executeTask answers by rerunning the search with the current text.
	 */
	public static final int GET_SUGGESTIONS_TASK = 2147483647;

	protected ValidatableForm form;

	private EditText searchEditText;

	private ImageButton searchButton;

	private TextWatcher textWatcher;

	protected ListView searchResultsList;

	private ImageButton mapButton;

	boolean footerViewAttached = false;

	private PendingGUIHelper guiHelper;

	private ViewFlipper viewSwitcher;

	private View inProgressView;

	protected ILocationSelectionListener listener;

	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
	 * builds this view. Field initializers run before the constructor body, so it exists by the
	 * time retrieveComponenets sends its first message.
	 */
	private Handler handler = new SwitchHandler();

	protected EPApplication application;

	private ISelectorSwitcher switcher;
	
	private View moreButtonView;
	
	private SingleToast toast;
	
	protected OnLocationSelectionResut<Value> onResultListener;

	public SelectorBase(Context context) {
		super(context);
		// Inflating must come before retrieveComponenets, which looks up children by id.
		// createResultListComponent is called from there, before any subclass field initializers
		// have run.
		inflate(getContext(), getLayoutId(), this);
		retrieveComponenets();
		application = EPApplication.getApplicationInstance();
		// Hidden until setSwitcher supplies a target, which also keeps the map click handler from
		// reaching a null switcher.
		mapButton.setVisibility(View.GONE);	
		toast = new SingleToast(context);
	}

	private PendingGUIHelper getWSDialogHelper() {
		return guiHelper;
	}

	public void setSwitcher(ISelectorSwitcher switcher) {
		this.switcher = switcher;
		mapButton.setVisibility(switcher != null ? View.VISIBLE	: View.GONE);		
	}

	public String getSearchText() {
		return searchEditText.getText().toString();
	}

	protected int getLayoutId() {
		return R.layout.selector_location;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	public void showInProgress() {
		showInProgress(null);
	}
	public void showInProgress(String text) {
		Message msg = Message.obtain(getHandler(),
				SwitchHandler.IN_PROGRESS, text);
		getHandler().sendMessage(msg);
	}

	public void hideInProgress(boolean hasResults) {
		if (hasResults) {
			getHandler().sendEmptyMessage(SwitchHandler.IN_RESULTS);
		} else {
			getHandler().sendEmptyMessage(SwitchHandler.IN_NO_RESULTS);
		}
	}

	public void switchViewToList() {
		getHandler().sendEmptyMessage(SwitchHandler.IN_RESULTS);
	}

	/**
	 * Runs a first-page search only when the form validates; more is false here, unlike the
	 * footer's click.
	 */
	public void fireSearch() {
		if (form.isValid(false))
		{			
			onSearchFired(getSearchText(),false);			
		}
	}	

	protected void retrieveComponenets() {
		form = (ValidatableForm) findViewById(R.id.component_select_location_form);

		searchEditText = (EditText) findViewById(R.id.component_select_location_text_edit);
		// afterTextChanged runs on every edit, while afterTextChangedAndDelay runs once the
		// watcher's delay has passed.
		textWatcher = new DelayedTextWatcher(1000) {

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the text notifies the listener at once, without waiting for the delay.
				if (TextUtils.isEmpty(s) && listener != null)
				{
					listener.onSearchTextIsEmpty();
				}		
				super.afterTextChanged(s);
				form.isValid(false);
			}

			@Override
			public void afterTextChangedAndDelay(CharSequence s) {				
				// autoSearch;
				if (form.isValid(false) && application.isInternetForFree()) {					
					// Auto-search needs both a valid form and free internet; otherwise the user
					// must press the search button.
					onSearchFired(s.toString(), false);
				}
			}
		};
		searchEditText.addTextChangedListener(textWatcher);
		searchButton = (ImageButton) findViewById(R.id.component_select_location_search);
		mapButton = (ImageButton) findViewById(R.id.component_select_location_button_map);

		searchResultsList = createResultListComponent();
		searchResultsList.setFocusable(false);

		// Footer for loading more suggestions, which is not added to the list here and is exposed
		// through getMoreView. Its click asks for more results with more set to true.
		moreButtonView = inflate(getContext(), R.layout.style_button_more_suggestions, null);
		moreButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchFired(getSearchText(), true);
				
			}
		});
		
		viewSwitcher = (ViewFlipper) findViewById(R.id.component_select_location_result_component_layout);
		// Append order fixes the child indices SwitchHandler uses: the list first, then the
		// progress view.
		viewSwitcher.addView(searchResultsList);
		viewSwitcher.addView(new EmbededInProgress(getContext()));

		android.view.View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.component_select_location_search: {
					// The button uses the no-argument isValid, unlike the typed-text and
					// fireSearch paths, which pass false.
					if (form.isValid())
					{						
						onSearchFired(getSearchText(),false);
					}					
					break;
				}
				case R.id.component_select_location_button_map: {
					switcher.switchToMap();
				}
				}
			}
		};
		setOnListItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int pos, long id) {
				if (onResultListener != null)
				{
					// Unchecked cast: the adapter given to setAdapter must hold items of type
					// Value.
					onResultListener.onResult((Value)adapterView.getAdapter().getItem(pos));
				}				
			}
		});
		searchButton.setOnClickListener(listener);
		mapButton.setOnClickListener(listener);
		// Starts on the result list rather than the no-results view.
		getHandler().sendEmptyMessage(SwitchHandler.IN_RESULTS);
	}

	public abstract ListView createResultListComponent();
	

	protected void setOnListItemClick(AdapterView.OnItemClickListener listener) {
		searchResultsList.setOnItemClickListener(listener);
	}

	public void setListener(ILocationSelectionListener listener) {
		this.listener = listener;
	}

	public void dispose() {
		super.onDetachedFromWindow();
		searchEditText.removeTextChangedListener(textWatcher);
	}

	protected void remTextListener() {
		searchEditText.removeTextChangedListener(textWatcher);
	}

	protected void addTextListener() {
		searchEditText.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Re-attaches the watcher. When the box is empty it clears the edit error and tells the
	 * listener, matching what an edit to empty text does.
	 */
	private void onShow() {
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.requestFocus();
		searchResultsList.invalidateViews();
		if (TextUtils.isEmpty(getSearchText()) && listener != null)
		{
			searchEditText.setError(null);
			listener.onSearchTextIsEmpty();
		}
	}
	
	/**
	 * Removing the watcher stops a hidden panel from auto-searching.
	 */
	private void onHide() {		
		searchEditText.removeTextChangedListener(textWatcher);
		searchEditText.clearFocus();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// isShown also checks ancestors, so a visibility change anywhere up the tree toggles the
		// watcher.
		if (isShown()) {
			onShow();
		} else {
			onHide();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Created on each attach and dropped on detach; onWebServiceException checks for null
		// because results can arrive after detaching.
		if (guiHelper == null) {
			guiHelper = new PendingGUIHelper(getContext(), this);
		}
		onShow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		guiHelper.dismissDialogs();
		guiHelper = null;
		onHide();
	}

	public void setAdapter(ListAdapter adapter) {		
		searchResultsList.setAdapter(adapter);
	}
	
	public void setOnResultListener(OnLocationSelectionResut<Value> resultListener)
	{
		onResultListener = resultListener;
	}
	
	public View getMoreView()
	{
		return moreButtonView;
	}
	/**
	 * Lazily builds a separate progress view, not the one inside the flipper.
	 */
	public View getInProgessView()
	{
		if (inProgressView == null)
		{
			inProgressView = new EmbededInProgress(getContext());	
		}			
		return inProgressView;
	}

	public EditText getSearchEditText() {
		return searchEditText;
	}
	@Override
	public void onWebServiceException(Exception result, int taskId) {
		PendingGUIHelper dialogHelper = getWSDialogHelper();
		if (dialogHelper == null) {
			ALog.i("Selector Base", "Selector Dialog Helper is NULL");
			return;
		}
		// If the common handling itself throws, the helper's uncaught-exception path takes over.
		try {
			dialogHelper.handleCommonException(result, taskId);
		} catch (Exception e) {
			dialogHelper.handleUncaughtException(e);
		}
	}

	@Override
	public boolean executeTask(int taskId) {
		switch (taskId) {
		case GET_SUGGESTIONS_TASK: {
			onSearchFired(getSearchText(), false);
			return true;
		}
		}
		return false;
	}
	
	protected void showSuggestionOnToast(ISugesstion suggestion)
	{
		StringBuilder builder = new StringBuilder();
		// Only the STOP general type produces a toast, with name, city info and carriers on three
		// lines; other types show nothing.
		switch(suggestion .getType().getGenralType())
		{		
			case STOP:
			{
				StopSuggestion stopSuggestion = (StopSuggestion) suggestion;
				builder.append(stopSuggestion.getStopName());
				builder.append('\n');
				builder.append(stopSuggestion.getCityAdditionalInfo());
				builder.append('\n');
				builder.append(stopSuggestion.getCarriers());
				if (builder.length()>0)
				toast.show(builder.toString(), Toast.LENGTH_LONG);
				break;
			}
		}		
	}	
}
