/*
 * Banner for the current navigation step. It shows a transport icon with an optional name, a
 * distance label, an HTML message and a coloured line whose size reflects the kind of step. A
 * styleable attribute picks header or footer styling at inflation: the footer shrinks the icon
 * panel, line and text, hides the distance and uses footer backgrounds. The line's transport
 * height, foot height and base width are computed once from the layout, and the later setters
 * apply them.
 */
package com.sylelix.epodroznik.android.ui.components.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class NavigationPrompt extends LinearLayout {

	/**
	 * Values of the prompt-type attribute; any value other than FOOTER is styled as a header.
	 */
	private static final int HEADER = 0;
	private static final int FOOTER = 1;
	
	private RelativeLayout transportTypePanel;
	private TextView distanceLabel;
	private RelativeLayout messagePanel;
	private TextView messageText;
	private ImageView transportTypeIcon;
	private TextView transportName;
	private View stickLine;
	private ImageView timeIcon;

	/**
	 * Base line sizes captured from the inflated layout in retrieveAttributes; the setters below
	 * only reuse them.
	 */
	private int trasnsportLineHeight, footLineHeight, trasnsportLineWidth;


	public NavigationPrompt(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayout(context);
		retrieveComponenets();
		// Without an attribute set, styling is skipped and the line sizes keep their default of
		// zero.
		if(attrs != null)
		retrieveAttributes(context, attrs);
	}

	private void initializeLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_navigation_prompt, this);
	}

	private void retrieveComponenets() {
		transportTypePanel = (RelativeLayout) findViewById(R.id.component_navigation_prompt_transportTypePanel);
		timeIcon = (ImageView) findViewById(R.id.item_navigation_transport_stick_time_icon);
		distanceLabel = (TextView) findViewById(R.id.component_navigation_prompt_distanceLabel);
		messagePanel = (RelativeLayout) findViewById(R.id.component_navigation_prompt_messagePanel);
		messageText = (TextView) findViewById(R.id.component_navigation_prompt_messageText);
		stickLine = findViewById(R.id.component_navigation_prompt_stickLine);
		transportTypeIcon = (ImageView) findViewById(R.id.component_navigation_prompt_transportTypeIcon);

		transportName = (TextView) findViewById(R.id.component_navigation_prompt_transport_name_id);

	}

	private void retrieveAttributes(Context c, AttributeSet attrs) {

		TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.NavigationPrompt);

		// Reads the first attribute of the NavigationPrompt styleable, defaulting to 0, which is
		// HEADER.
		int navigationPromptType = a.getInt(0, 0);

		a.recycle();
		// Captured before any scaling; neither branch changes the line width, so both modes use
		// the layout's width as the full-width base.
		trasnsportLineWidth = stickLine.getLayoutParams().width;


		if(navigationPromptType == FOOTER){
			// The footer panel is 70% of the layout width, truncated; for example, 100 px becomes
			// 70.
			transportTypePanel.getLayoutParams().width = (int)(transportTypePanel.getLayoutParams().width * 0.7);
			distanceLabel.setTextSize(10);
			trasnsportLineHeight = (int)(stickLine.getLayoutParams().height * 0.7);
			messageText.setTextSize(12);

			transportTypePanel.setBackgroundResource(R.drawable.navi_footer_bg);
			messagePanel.setBackgroundResource(R.drawable.navi_footer_bg);

			distanceLabel.setVisibility(View.GONE);
		}
		else{
			transportTypePanel.setBackgroundResource(R.drawable.navi_header_bg);
			messagePanel.setBackgroundResource(R.drawable.navi_header_bg);

			trasnsportLineHeight = (int)stickLine.getLayoutParams().height;
		}

		// Foot steps draw the line half as tall as transport steps. A 60 px layout line gives 60
		// and 30 as a header, or 42 and 21 as a footer (60 * 0.7 = 42, then 42 * 0.5 = 21).
		footLineHeight = (int)(trasnsportLineHeight * 0.5);

	}

	public void setIcon(int resId)
	{
		transportTypeIcon.setImageResource(resId);
	}

	public void setName(String name)
	{
		// While a name is shown the icon is pinned to the top-left corner; hideName centers it
		// again.
		RelativeLayout.LayoutParams icn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		icn.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		icn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		transportTypeIcon.setLayoutParams(icn);

		transportName.setVisibility(View.VISIBLE);

		transportName.setText(name);
	}

	public void hideName()
	{
		transportName.setVisibility(View.GONE);
		RelativeLayout.LayoutParams icn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		icn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		transportTypeIcon.setLayoutParams(icn);
	}

	public void showTimeIcon()
	{
		timeIcon.setVisibility(View.VISIBLE);
	}

	public void hideTimeIcon()
	{
		// INVISIBLE rather than GONE keeps the icon's space, so surrounding views do not shift.
		timeIcon.setVisibility(View.INVISIBLE);
	}

	public void setDistanceInfo(String distance)
	{
		distanceLabel.setText(distance);
	}

	public void setDistanceInfoColor(int color)
	{
		distanceLabel.setTextColor(color);
	}

	public void setNaviMessage(String message)
	{
		// The message is parsed as HTML, so tags in it are rendered rather than shown as text.
		messageText.setText(Html.fromHtml(message));
	}

	public void setLineColor(int color)
	{
		stickLine.setBackgroundColor(color);
	}

	public void setFootStickLineHeight(){
		// Only the existing layout params are edited; the new height takes effect when the view is
		// next laid out.
		stickLine.getLayoutParams().height = footLineHeight;
	}

	public void setTransportStickLineHeight(){
		stickLine.getLayoutParams().height = trasnsportLineHeight;
	}

	public void setStickLineWidthPercent(float percent){
		// percent is a fraction of the base width; for example, 0.5 on a 40 px line gives 20 px,
		// and values above 1 make it wider than the layout value.
		stickLine.getLayoutParams().width = (int)(trasnsportLineWidth * percent);
	}

}
