/*
 * Dialog body with an HTML-rendered message followed by a fixed question from string resources. It
 * also has a checkbox that the caller sets and reads back, through the two accessors, to decide
 * whether late alerts stay enabled.
 */
package com.sylelix.epodroznik.android.ui.components.navigation;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class NavigationLateDialogContent extends LinearLayout {
	private TextView messageTxt;
	private CheckBox disableCheckBox;
	private String lateQuestion;
	
	
	public NavigationLateDialogContent(Context context) {
		super(context);
		initializeLayout(context);
		retrieveComponenets();
		
		// Loaded once, so every setLateMsg call appends the same question.
		lateQuestion = getContext().getString(R.string.ep_str_navigation_late_question);
	}

	private void initializeLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_navigation_late_dialog_content, this);
	}
	
	private void retrieveComponenets() {
		messageTxt = (TextView) findViewById(R.id.component_navigation_late_dialog_content_msg_id);
		disableCheckBox = (CheckBox) findViewById(R.id.component_navigation_late_dialog_content_disable_chk);
	}
	
	public void setLateMsg(String msg){
		// msg is parsed as HTML and joined to the question with a line break, so any markup in msg
		// is rendered rather than shown as text.
		messageTxt.setText(Html.fromHtml(msg + "<br>" + lateQuestion));
	}
	
	public boolean isDisableLateAlertsChecked(){
		return disableCheckBox.isChecked();
	}
	
	public void setIsDisableLateAlertsChecked(boolean requestValue){
		disableCheckBox.setChecked(requestValue);
	}
}
