/*
 * Places any view next to a check box from an inflated layout and reports Checkable state by
 * delegating to that check box. The wrapped view goes in slot 0 of item_checkable_layout. The
 * check box starts with clicks and focus turned off until a subclass or caller enables them.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;

public class CheckItemDecorator<T extends View> extends LinearLayout implements Checkable {

	protected CheckBox checkBox;
	private T view;

	public CheckItemDecorator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
		retrieveComponenets();
		setOrientation(HORIZONTAL);
        // Subclasses that want a clickable box must enable it after this constructor runs.
        setCheckable(false);
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_checkable_decorator, this);
	}

	private void retrieveComponenets() {
		checkBox = (CheckBox)findViewById(R.id.item_checkable_check_box);		
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);		
	}

	
	public T getView() {
		return view;
	}
	
	public void setView(T view) {
		ViewGroup layout = (ViewGroup)findViewById(R.id.item_checkable_layout);
		// Assumes the previous view is still at index 0; with no earlier view, the new one is
		// inserted ahead of the layout's existing children.
		if (this.view != null) {
			layout.removeViewAt(0);
		}
		layout.addView(view, 0);
		this.view = view;
	}

	@Override
	public void toggle() {
		checkBox.toggle();		
	}
	
	public void setCheckable(boolean checkable) {
		// Turning this off only blocks user clicks and focus; setChecked and toggle still change
		// the state.
		checkBox.setClickable(checkable);		
		checkBox.setFocusable(checkable);
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		checkBox.setOnCheckedChangeListener(listener);
	}
}
