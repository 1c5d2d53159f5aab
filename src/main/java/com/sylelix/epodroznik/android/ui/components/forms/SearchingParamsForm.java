/*
 * Base for search-parameter forms, holding the chosen scope and the search date, time and offset,
 * and building the selectors and one shared fullscreen dialog lazily on first request. Subclasses
 * supply the scope type and the two button-update methods. Selector results come back through
 * listeners that store the value, hide the dialog and refresh the matching button. A scope picked
 * by the user stays, while a scope never picked can be reloaded from the settings store for this
 * form's scope type through refreshScope.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.datamodel.EScopeType;
import com.sylelix.epodroznik.android.datamodel.ESearchTypeScope;
import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.help.HelpDataProvider;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.selectors.DateSelector;
import com.sylelix.epodroznik.android.ui.components.selectors.ScopeSelector;
import com.sylelix.epodroznik.android.ui.components.selectors.SelectorBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Baza dla formularzy które zbierają parametry wyszkiwania (lub rezerwacji)
 */
public abstract class SearchingParamsForm extends RelativeLayout
{
	private ScopeSelector		scopeSelector;
	private DateSelector 		dateSelector;
	private DialogBase 			selectorDialog;
	
	private Date 				searchDate,
								searchTime;
	private int 				searchOffset;
	
	private Scope 				scope;
	private ESearchTypeScope 	scopeType;
	private SimpleDateFormat    dateFormat;
	
	private SelectorBase.OnLocationSelectionResut 	scopeListener;
	
	/**
	 * True until setScope is called; while true, refreshScope may replace the scope from settings.
	 */
	private boolean isScopeAutoSelected;
	
	public SearchingParamsForm(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Calls the subclass override before the subclass's own field initializers and constructor
		// body have run, so that override cannot rely on them.
		scopeType = initializeScopeType();
		dateFormat = new SimpleDateFormat(
				getResources().getString(R.string.ep_date_format_day_of_week_day_month_year), 
				context.getResources().getConfiguration().locale);
		isScopeAutoSelected = true;
		
		// Default scope listener; a replacement must be set before getScopeSelector first builds
		// the selector, which takes the listener only then.
		setScopeListener(new SelectorBase.OnLocationSelectionResut<Scope>(){
			@Override
			public void onResult(Scope result){
				setScope(result);
				getSelectorDialog().hide();
			}
		});
	}
	
	/**
	 * Moves the minute up to the next multiple of five: 12:07 gives 12:10, 12:10 gives 12:15, and
	 * 12:58 gives minute 60, which the lenient Calendar rolls to 13:00. Seconds are kept, and the
	 * stored date and time hold the same instant.
	 */
	public void setDate( Date date )
	{
		// capping minutes up 5 min
		Calendar startDateCal = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
		startDateCal.setTime(date);
		int minute = (startDateCal.get(Calendar.MINUTE) + 5);
		minute = (minute / 5) * 5;
		startDateCal.set(Calendar.MINUTE, minute);
		
		searchDate = startDateCal.getTime();
		searchTime = startDateCal.getTime();
		
		if(dateSelector != null)
			dateSelector.setTime(date);		
	}
	
	protected abstract ESearchTypeScope initializeScopeType();
		
	protected void initializeLayoutBasics(Context context, int layoutId)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, this);
	}
	
	/**
	 * Zwraca dobrze przygotowaną kontrolkę pozwalającą na wybór zasięgu
	 */
	protected ScopeSelector getScopeSelector()
	{
		// Built once; help descriptions and the result listener are attached only at creation.
		if (scopeSelector == null)
		{
			scopeSelector = new ScopeSelector(getContext());
			HelpDataProvider.attachDescriptionsFromXMLAndLog(scopeSelector, R.xml.help_connection_search_param_scope);
			if ( scopeSelector != null )
				scopeSelector.setOnResultListener(scopeListener);
		}
		return (scopeSelector);
	}
	
	/**
	 * Zwraca dobrze przygotowaną kontrolkę pozwalającą na wybór daty i godziny wyszukiwania
	 */
	protected DateSelector getDateSelector()
	{
		if(dateSelector == null)
			dateSelector = createDateSelector();			

		// Every call pushes the stored time and date into the selector, so reopening it shows the
		// current values.
		dateSelector.setTime(searchTime);
		dateSelector.setDate(searchDate);
		
		return dateSelector;
	}
	
	protected DateSelector createDateSelector()
	{
		DateSelector selector = new DateSelector(getContext());
		selector.setOnResultListener(new DateSelector.onDateSelectionResut()
		{				
			// Stores all three values, then closes the dialog through the selectorDialog field,
			// which getSelectorDialog must already have created.
			@Override
			public void onResult(Date date, Date time, int offset)
			{
				searchDate = date;
				searchTime = time;
				searchOffset = offset;
				selectorDialog.hide();
				updateDateButton();
			}
					
			@Override
			public void cancel()
			{
				selectorDialog.hide();
			}		
		});
		return selector;
	}
	/**
	 * Zwraca dobrze przygotowaną kontrolkę, która służy jako parent dla wybranych kontrolek
	 */
	protected DialogBase getSelectorDialog()
	{
		// Created on first use and then shared by every selector shown through it.
		if(selectorDialog == null)
		{
			selectorDialog = createDialog();			
		}
		return selectorDialog;
	}
			
	protected DialogBase createDialog()
	{
		DialogBase dialog = DialogUtils.createContentDialog(getContext());
        dialog.setFullscreen(true);
        return dialog;
	}
	
	/**
	 * Metoda przycina tekst na danym przycisku do wielkości podanego wspóczynniku 
	 * w odniesieniu do szerokości bazowej (rodzica).
	 * @param button - przycisk którego tekst ma być modyfikowany
	 * @param txt - tekst do ustawienia
	 * @param baseElementWidthRatio - współczynnik (0;1> do szerokości elementu bazowego (poza przyciskiem)
	 */
	protected void setScopeText(Button button, String txt, float baseElementWidthRatio )
	{
		// The limit is the allowed width divided by the pixel width of two spaces, truncated to an
		// int. Example: measured width 600, ratio 0.5 and a two-space width of 10 give 30, so a
		// 40-character text becomes its first 30 characters plus "..". Before the first measure
		// the width is 0, so any non-empty text becomes just "..".
		int maxChar = (int) (getMeasuredWidth() * baseElementWidthRatio);
		maxChar /= button.getPaint().measureText("  ");//circa		
		if (txt != null)
			txt = ((txt.length() > maxChar)?txt.substring(0, maxChar) + "..":txt);
		button.setText(txt);		
	}
	
	protected void updateDateButtonText(Button button)
	{
	    // Produces "date, time", either part alone, or the no-date-no-time text when both are
	    // null; the date uses the localized day-of-week format built in the constructor.
	    StringBuilder sb = new StringBuilder();
		if(searchDate != null)
		{
			sb.append(dateFormat.format(searchDate));
			if(searchTime != null)
				sb.append(", ");
		}
		
		if(searchTime != null)
		{
			sb.append(DateUtils.formatHourAndMinute(searchTime));
		}
		
		if(sb.length() == 0)
		{
			sb.append(getContext().getString(R.string.ep_str_date_selector_no_date_no_time));
		}
				
		button.setText(sb.toString());		
	}
	
	/**
	 * Ustawia nowy scope dla buttona
	 */
	protected abstract void updateScopeButton();
	protected abstract void updateDateButton();
	
	protected void setScopeListener(SelectorBase.OnLocationSelectionResut scopeListener)
	{
		this.scopeListener = scopeListener;
	}
	
	protected Date getSearchDate()
	{
		return searchDate;
	}
	
	protected void setSearchDate(Date searchDate)
	{
		this.searchDate = searchDate;
	}
	
	protected Date getSearchTime()
	{
		return searchTime;
	}
	
	protected void setSearchTime(Date searchTime)
	{
		this.searchTime = searchTime;
	}
	
	protected int getSearchOffset()
	{
		return searchOffset;
	}
	
	protected void setSearchOffset(int offset)
	{
		this.searchOffset = offset;
	}
		
	public void dispose()
	{
		// Only the scope selector is disposed here.
		if(scopeSelector != null)
			scopeSelector.dispose();
	}
	
	public Scope getScope()
	{
		// Without a chosen scope, returns a new global scope with a null name on each call, never
		// null.
		if(scope == null)
			return new Scope((String)null, EScopeType.GLOBAL);
		else
			return scope;
	}
	
	public void setScope(Scope scope)
	{		
		this.scope = scope;
		// Marks the scope as user-chosen, so refreshScope no longer replaces it.
		isScopeAutoSelected = false;
		updateScopeButton();
	}
	
	public void refreshScope()
	{
		// Reloads only when no scope is set or the user never picked one; a null from the settings
		// store leaves the current scope.
		if(scope == null || isScopeAutoSelected)
		{
			Scope sc = EPApplication.getSettingsStoreInstance().getScope(scopeType);
			if(sc != null)
			{
				scope = sc;
				updateScopeButton();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Runs after every measure pass, so setScopeText in the subclass can crop to the new
		// measured width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateScopeButton();
	}
}
