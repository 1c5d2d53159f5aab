/*
 * Shows one wizard step as a number label followed by a description label. It switches between
 * gray, visited and active looks by restyling the number, showing or hiding the description and
 * swapping background resources. The background ids are plain fields that are read only when a
 * state method runs, so they must be set before the first state change to take effect;
 * WizardHeader.addItem already applies the gray state.
 */
package com.sylelix.epodroznik.android.ui.moneybox.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;

public class WizardItem extends LinearLayout {
    private TextView descriptionView;
	private TextView numberView;

	/**
	 * These resource ids stay 0 until their setters are called.
	 */
	private int numberBgClosedResource;
	private int numberBgOpenResource;
	private int openBgResource;

	public WizardItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WizardItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WizardItem(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		setBaselineAligned(false);
		
		descriptionView = new TextView(getContext());
		numberView = new TextView(getContext());
		
		addView(numberView);
		addView(descriptionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setDescription(String desKey) {
        descriptionView.setText(desKey);
	}

	public void setStepNumber(int stepNo) {
		numberView.setText(Integer.toString(stepNo));
	}

	public void setNumberBgClosedResource(int numberBgClosedResId) {
		this.numberBgClosedResource = numberBgClosedResId;
	}
	
	public void setNumberBgOpenResource(int numberBgOpenResId) {
		this.numberBgOpenResource = numberBgOpenResId;
	}
	
	public void setOpenBgResource(int openBgResId) {
		this.openBgResource = openBgResId;
	}

	/**
	 * Only the active state shows the description and gives it the open background, and the number
	 * gets the open background instead of the closed one.
	 */
	public void setStateToActive() {
		ViewUtils.setTextExtendedAppearance(getContext(), numberView, R.style.WizardItemNumberActive);
		ViewUtils.setTextExtendedAppearance(getContext(), descriptionView, R.style.WizardItemTextActive);

		descriptionView.setVisibility(View.VISIBLE);
		
		descriptionView.setTextAppearance(getContext(), R.style.WizardItemTextActive);
		
		numberView.setBackgroundResource(numberBgOpenResource);
		descriptionView.setBackgroundResource(openBgResource);
	}
	
	/**
	 * Gray and visited differ only in the number's text style, and both hide the description and
	 * use the closed number background.
	 */
	public void setStateToGray() {
		ViewUtils.setTextExtendedAppearance(getContext(), numberView, R.style.WizardItemNumberGray);
		
		descriptionView.setVisibility(View.GONE);
		
		numberView.setBackgroundResource(numberBgClosedResource);
	}
	
	public void setStateToVisited() {
		ViewUtils.setTextExtendedAppearance(getContext(), numberView, R.style.WizardItemNumberVisited);
		
		descriptionView.setVisibility(View.GONE);
		
		numberView.setBackgroundResource(numberBgClosedResource);
	}
}
