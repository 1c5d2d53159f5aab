/*
 * Lists banks in vertically stacked groups, each with an optional bold heading and a FlowLayout of
 * BankItem views. Their logos load through BankIconSource with the application's bitmap cache.
 * Groups are numbered from zero in the order addGroup is called. Each item is tagged with its
 * group and position, and one shared click listener reads those tags and reports them to the
 * IBankSelectorListener. clean removes all groups and restarts the numbering.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.moneybox.MBank;

import java.util.List;

import se.fnord.android.layout.FlowLayout;

public class BankSelector extends LinearLayout {

	private IBankSelectorListener listener;
	private int groupCounter;
	private OnClickListener itemClickListener;
	private BankIconSource iconSource;
	public BankSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setupView();
	}

	public BankSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setupView();
	}

	public BankSelector(Context context) {
		super(context);
		
		setupView();
	}

	private void setupView(){
		groupCounter = 0;
		setOrientation(VERTICAL);
		this.itemClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					// Both tags come from addGroup; the pair identifies the bank as position i in
					// the list passed for that group.
					int group = (Integer) v.getTag(R.id.TAG_LABEL_KEY);
					int number = (Integer) v.getTag(R.id.TAG_VALUE_KEY);
					listener.onBankSelected(group, number);
				}
			}
		};
		iconSource = new BankIconSource(getContext(), EPApplication.getDataStore().getBitmapCache());
	}
	
	public void clean(){
		// Resetting the counter makes the next first group number 0 again, which
		// DefineRechargeView maps to its primary list.
		groupCounter = 0;
		removeAllViews();
	}
	
	public void addGroup(String label, List<MBank> banks){
		addGroup(label, banks, groupCounter++);
	}
	
	private void addGroup(String label, List<MBank> banks, Integer group){
		// A null label adds the items with no heading.
		if(label != null){
			TextView labelView = new TextView(getContext());
			labelView.setText(label);
			labelView.setTextAppearance(getContext(), R.style.BoldTextView);
			int pad = ViewUtils.dp2px(getContext(), 8);
			labelView.setPadding(0, pad, 0, pad);
			addView(labelView);
		}
		
		FlowLayout flowLayout = new FlowLayout(getContext());
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(6, 7);
		
		for (int i = 0; i < banks.size(); i++) {
			MBank bank = banks.get(i);
			BankItem bankItem = new BankItem(getContext());
			this.iconSource.getBankIcon(bankItem.getIconView(), bank.getLogoUrl());
			bankItem.getNameView().setText(bank.getName());
			bankItem.setTag(R.id.TAG_LABEL_KEY, group);
			bankItem.setTag(R.id.TAG_VALUE_KEY, i);
			bankItem.setOnClickListener(this.itemClickListener);
			flowLayout.addView(bankItem, params);
		}
		addView(flowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	public void setListener(IBankSelectorListener listener) {
		this.listener = listener;
	}
}
