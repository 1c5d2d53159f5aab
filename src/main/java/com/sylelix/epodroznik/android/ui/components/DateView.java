package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a date split into hour, day-and-month and year views. The year appears only when it
 * differs from the reference date's year.
 */
public class DateView extends LinearLayout {
    private TextView dayAndMonthView;
    private TextView hourView;
    private TextView yearView;
    private Date date;
    private Date refDate;
    
    /**
     * Shared by all instances; the patterns use the default locale.
     */
    private static SimpleDateFormat dayAndMonthFormatter = new SimpleDateFormat("dd MMM");
    private static SimpleDateFormat hourFormatter = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
    
    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Must run before retrieveComponenets, because findViewById only finds children once the
        // layout is inflated.
        View.inflate(context, R.layout.component_date_view, this);
        
        retrieveComponenets();
        retrieveAttributes(context, attrs);
        // Sets refDate before any date is given, so updateContent never compares against a null
        // reference.
        setReferenceDateToNow();
    }
    
    private void retrieveComponenets() {
        this.dayAndMonthView = (TextView) findViewById(R.id.dayAndMonth);
        this.hourView = (TextView) findViewById(R.id.hour);
        this.yearView = (TextView) findViewById(R.id.year);
    }
    
    private void retrieveAttributes(Context context, AttributeSet attrs) {
        // The array is recycled inside stylize, so it must not be used after this call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateView);
        stylize(a);
    }
    
    public void stylize(int style) {
        final TypedArray a = getContext().obtainStyledAttributes(style, R.styleable.DateView);
        stylize(a);
    }
    
    /**
     * Reads the styleable by index (0 background, 2 date style, 4 text style) and recycles the
     * array, so callers must not touch it afterwards. A missing background resolves to 0, and
     * setBackgroundResource(0) clears any background.
     */
    public void stylize(TypedArray a) {
        // retrieve text style
        final int textStyle = a.getResourceId(4, 0);
        if (textStyle != 0) {
            // The text style covers only hour and year; day-and-month takes the separate date
            // style.
            this.hourView.setTextAppearance(getContext(), textStyle);
            this.yearView.setTextAppearance(getContext(), textStyle);
        }
        
        // retrieve date style
        final int dateStyle = a.getResourceId(2, 0);
        if (dateStyle != 0) {
            this.dayAndMonthView.setTextAppearance(getContext(), dateStyle);
        }
        
        // background
        final int focusedBackground = a.getResourceId(0, 0);
        setBackgroundResource(focusedBackground);
        
        a.recycle();
    }
    
    /**
     * A null argument means day visibility is computed from the date itself. Otherwise the
     * argument is used as given. Year visibility always follows day visibility.
     */
    private void updateContent(Boolean dayVisibleMaybeNull) {
        if (date == null) {
            // no date yet
            return;
        }
        final boolean dayVisible;
        
        if (dayVisibleMaybeNull != null) {
            // do not calculate day visibility, use this parameter as is
            dayVisible = dayVisibleMaybeNull;
        } else {
            // time from 1970 bigger then 1 day
            dayVisible = date.getTime() > 86400000L;
        }
        
        
        
        // always update hour
        hourView.setText(hourFormatter.format(date));
        
        // update day and month
        if (dayVisible) {
            dayAndMonthView.setText(DateUtils.formatDayAndMonth(date));
            dayAndMonthView.setVisibility(View.VISIBLE);
        } else {
            dayAndMonthView.setVisibility(View.GONE);
        }
        
        // show year if it differs from the reference year and the day is visible
        final boolean yearVisible = date.getYear() != refDate.getYear() && dayVisible;
        if (yearVisible) {
            yearView.setVisibility(View.VISIBLE);
            // set year
            yearView.setText(yearFormatter.format(date));
        } else {
            yearView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Sets reference date, all date display properties will be calculated from this date
     * @param date
     */
    public void setReferenceDate(Date date) {
        this.refDate = date;
        updateContent(null);
    }
    
    public void setReferenceDateToNow() {
        setReferenceDate(new Date());
    }
    
    /**
     * Same scope as the text style attribute: the day-and-month view is left unchanged.
     */
    public void setTextStyle(int style) {
        this.hourView.setTextAppearance(getContext(), style);
        this.yearView.setTextAppearance(getContext(), style);
    }
    
    public Date getDate() {
        return date;
    }
    
    /**
     * A null date leaves the views showing whatever they last displayed, because updateContent
     * returns early.
     */
    public void setDate(Date date) {
        this.date = date;
        updateContent(null);
    }
    
    /**
     * use this method carefully, it will update day and month view base on given visibility
     *  without any consideration of anything ;)
     * @param date, date to show
     * @param dayVisible, specify if day view should be visible
     */
    public void setDate(Date date, boolean dayVisible) {
        // The flag also gates the year: with dayVisible false the year is hidden even when it
        // differs from the reference year.
        this.date = date;
        updateContent(dayVisible);
    }
    
    public TextView getDayAndMonthView() {
        return this.dayAndMonthView;
    }
    
    public TextView getHourView() {
        return hourView;
    }
    
    public TextView getYearView() {
        return yearView;
    }
    
}
