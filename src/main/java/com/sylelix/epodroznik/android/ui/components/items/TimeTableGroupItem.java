/*
 * Header row of an expandable timetable group, drawn as a stop on a vertical line. The icon, the
 * indicator and the two line-segment images share one multiply tint. The expandable adapter drives
 * the look through onStateChange: the first item drops its top row, the last hides its lower
 * connector, and the icon and indicator follow the drawable state passed in.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.expandable.ICollapsableItem;
import com.sylelix.epodroznik.android.ui.components.StateHoldingImageView;

public class TimeTableGroupItem extends LinearLayout implements ICollapsableItem {

  private StateHoldingImageView icon;

  private StateHoldingImageView indicator;

  private TextView titleTextView;

  private TextView subTitleTextView;

  public TimeTableGroupItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    initializeLayoutBasics(context);
  }

  private void initializeLayoutBasics(Context context) {
    inflate(getContext(), R.layout.item_time_table_expandable_group, this);
    int lineFilterColor = getResources().getColor(R.color.line_filter_color);
    // MULTIPLY tints the drawables with the line colour while keeping their shading; one filter
    // instance is shared by all four images.
    PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(lineFilterColor, PorterDuff.Mode.MULTIPLY);
    indicator = (StateHoldingImageView) findViewById(R.id.item_time_table_expandable_group_drawable_indicator);
    indicator.setColorFilter(colorFilter);
    icon = (StateHoldingImageView) findViewById(R.id.item_time_table_expandable_group_drawable);
    icon.setColorFilter(colorFilter);
    titleTextView = (TextView) findViewById(R.id.item_time_table_expandable_group_title);
    subTitleTextView = (TextView) findViewById(R.id.item_time_table_expandable_subgroup_title);
    ((ImageView) findViewById(R.id.item_time_table_expandable_group_drawable_first)).setColorFilter(colorFilter);
    ((ImageView) findViewById(R.id.item_time_table_expandable_group_drawable_last)).setColorFilter(colorFilter);
  }

  public void setTitle(String title) {
    this.titleTextView.setText(title);
  }

  /**
   * A null subtitle hides the whole bottom row but leaves the previous text in place, so showing
   * the row again needs a non-null value.
   */
  public void setSubTitle(String subTitle) {
    if (subTitle != null) {
      this.subTitleTextView.setText(subTitle);
      findViewById(R.id.item_time_table_expandable_group_row_bottom).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.item_time_table_expandable_group_row_bottom).setVisibility(View.GONE);
    }
  }

  @Override
  public void onStateChange(int[] drawableState, boolean selected, boolean first, boolean last) {
    if (first) {
      findViewById(R.id.item_time_table_expandable_group_row_top).setVisibility(View.GONE);
    } else {
      findViewById(R.id.item_time_table_expandable_group_row_top).setVisibility(View.VISIBLE);
    }
    // INVISIBLE keeps the connector's space, unlike the GONE used for the top row, so only its
    // drawing disappears.
    if (last) {
      findViewById(R.id.item_time_table_expandable_group_drawable_last).setVisibility(View.INVISIBLE);
    } else {
      findViewById(R.id.item_time_table_expandable_group_drawable_last).setVisibility(View.VISIBLE);
    }
    // Icon and indicator receive the same drawable state array, so they show the same state.
    this.icon.setState(drawableState);
    this.indicator.setState(drawableState);
  }
}
