/*
 * Renders a stop's timetable as a vertical stack: each sub-group gets an optional clickable
 * header, followed by a FlowLayout of departure-time labels. fill clears the view and passes each
 * group to addGroup, which builds the labels, picks the header text by group type and appends the
 * group's views. All labels and headers share click handlers that are created lazily. These
 * forward the tagged Minute or TimeTableSubGroup to the single IMinuteLabelClickListener, which is
 * read at click time, so setListener may be called before or after filling.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PWeekDaysRangeUtil;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.Minute;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.TimeTableSubGroup;

import java.util.Date;
import java.util.List;

import se.fnord.android.layout.FlowLayout;

public class TimeTableStopTableView extends LinearLayout {
    /**
     * Receives taps on minute labels and group headers; each callback gets the object stored as
     * the tapped view's tag.
     */
    public interface IMinuteLabelClickListener {
        public void onMinuteLabelClick(Minute minute);

        public void onGroupLabelClick(TimeTableSubGroup group);

        void onMinuteLabelLongClick(Minute minute);
    }


    private LayoutInflater inflater;
    private OnClickListener groupListener;
    private OnClickListener clickListener;
    /**
     * Marker shown at the right of minutes that have advices; its width is also added to the
     * shared label width.
     */
    private Drawable adivceMarkerDrawable;
    private LinearLayout.LayoutParams groupParams;
    private OnLongClickListener longClickListener;
    private IMinuteLabelClickListener listener;
    /**
     * Layout params shared by every minute label added to the FlowLayouts.
     */
    private FlowLayout.LayoutParams mlp;


    public TimeTableStopTableView(Context context, AttributeSet set) {
        super(context, set);
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adivceMarkerDrawable = context.getResources().getDrawable(R.drawable.advice);

        // Shared by group headers and the empty placeholder: full width, with 3 px above and 5 px
        // below.
        groupParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupParams.setMargins(0, 3, 0, 5);
        mlp = new FlowLayout.LayoutParams(6, 7);
    }

    /**
     * Builds the three handlers once and reuses them for every label; each checks listener when
     * the click happens, so with a null listener clicks do nothing.
     */
    private void createListeners() {
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                public void onClick(View v) {
                    if (listener != null)
                        listener.onMinuteLabelClick((Minute) v.getTag());
                }
            };
        }
        if (longClickListener == null) {
            longClickListener = new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onMinuteLabelLongClick((Minute) v.getTag());
                        // The long click counts as handled only when a listener received it;
                        // returning false otherwise lets normal processing continue.
                        return true;
                    }
                    return false;
                }
            };
        }
        if (groupListener == null) {
            groupListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onGroupLabelClick((TimeTableSubGroup) v.getTag());
                }
            };
        }
    }

    /**
     * Replaces all current content; an empty list shows a single localized placeholder instead of
     * groups. timeTable must not be null.
     */
    public void fill(List<TimeTableSubGroup> timeTable) {
        removeAllViews();
        if (timeTable.isEmpty()) {
            TextView placeHolder = new TextView(getContext());
            placeHolder.setText(R.string.ep_str_timetable_group_empty);
            addView(placeHolder, groupParams);
        } else {
            for (TimeTableSubGroup group : timeTable) {
                addGroup(group);
            }
        }
    }

    /**
     * Joins dates as strings with month names, separated by commas; null or empty input yields an
     * empty string.
     */
    private String formatGoDates(List<Date> goDates) {
        StringBuilder value = new StringBuilder();
        if (goDates != null && goDates.size() > 0) {
            for (Date date : goDates) {
                value.append(DateUtils.formatDateWithoutTimeWithMonthNames(date));
                value.append(", ");
            }
            value.delete(value.length() - 2, value.length() - 1);
        }
        return value.toString();

    }

    /**
     * Appends one group and may also be called after fill. Any header is added inside the switch,
     * before addView(v) at the end, so it sits above its minute labels.
     */
    public void addGroup(TimeTableSubGroup group) {

        // Makes sure the shared handlers exist before they are attached below.
        createListeners();
        FlowLayout v = new FlowLayout(getContext());
        int minuteWidth = -1;
        for (Minute minute : group.getMinutesList()) {
            TextView minuteView = (TextView) inflater.inflate(R.layout.style_time_label, null);
            minuteView.setGravity(Gravity.CENTER_HORIZONTAL);
            minuteView.setText(DateUtils.formatHourAndMinute(minute.getTime()));
            minuteView.setOnClickListener(clickListener);
            minuteView.setOnLongClickListener(longClickListener);
            // The Minute tag is what the click handlers pass to the listener.
            minuteView.setTag(minute);
            v.addView(minuteView, mlp);
            // all labels share the width measured on the first one, with room for the advice marker
            if (minuteWidth < 0) {
                // For a label reading 12:05 the measured text is "12:05HH", so the width is that
                // text's pixel width plus the marker's intrinsic width, reserving room whether or
                // not a marker is drawn.
                minuteWidth = (int) (minuteView.getPaint().measureText((String) minuteView.getText() + "HH") + adivceMarkerDrawable.getIntrinsicWidth());
            }
            minuteView.setWidth(minuteWidth);
            if (minute.isHasAdvices()) {
                // Marker drawn at the end (right side) of the label.
                minuteView.setCompoundDrawablesWithIntrinsicBounds(null, null, adivceMarkerDrawable, null);
            } else {
                minuteView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }

        switch (group.getType()) {
            // Header is the localized through label, then ": ", then each additional-info entry
            // followed by a comma; no header is added when the list is null or empty.
            case TROUGH: {
                List<Object> nums = group.getAdditionalInfo();
                if (nums != null && nums.size() > 0) {
                    StringBuilder value = new StringBuilder();
                    value.append(getContext().getString(R.string.ep_str_timetable_group_through));
                    value.append(": ");
                    for (Object num : nums) {
                        value.append(num);
                        value.append(", ");
                    }
                    value.delete(value.length() - 2, value.length() - 1);
                    addGroupHeader(group, value.toString(), group.isHoliday());
                }
            }
            break;
            // Uses weekday ranges when additional info lists working days, appending " [?]" if the
            // group has advices, and otherwise uses the group's exception go-dates; a header is
            // always added, possibly with empty text.
            case DAY: {
                StringBuilder value = new StringBuilder();
                List workingDays = group.getAdditionalInfo();
                if (workingDays != null && !workingDays.isEmpty()) {
                    value.append(PWeekDaysRangeUtil.getRangesDescription(getContext(), workingDays, null, "", "-", ","));
                    if (group.hasAdvices()) {
                        value.append(" [?]");
                    }
                } else {
                    value.append(formatGoDates(group.getExceptionGoDates()));
                }
                addGroupHeader(group, value.toString(), group.isHoliday());
            }
            break;
            case NEAREST_DEPARTURES: {
                String value = getContext().getString(R.string.ep_str_timetable_group_nearest_departures);
                // Always styled as a regular day, never as a holiday.
                addGroupHeader(group, value, false);
            }
            break;
            // No header; only the minute labels are added.
            case NONE:
                break;
            default: {
                // Other types use the group name and get no header when it is null.
                String name = group.getName();
                if (name != null) {
                    addGroupHeader(group, name, group.isHoliday());
                }
                break;
            }
        }
        addView(v);
    }

    /**
     * The header is tagged with the group so groupListener can pass it to onGroupLabelClick;
     * holiday groups get the holiday text style.
     */
    private void addGroupHeader(Object tag, String value, boolean isHoliday) {
        TextView header = new TextView(getContext());
        header.setTag(tag);
        header.setText(value);
        header.setOnClickListener(groupListener);
        int textStyle = isHoliday ? R.style.TimeTableHolidayTextView : R.style.TimeTableDayTextView;
        ViewUtils.setTextExtendedAppearance(getContext(), header, textStyle);
        addView(header, groupParams);
    }

    public IMinuteLabelClickListener getListener() {
        return listener;
    }

    public void setListener(IMinuteLabelClickListener listener) {
        this.listener = listener;
    }
}
