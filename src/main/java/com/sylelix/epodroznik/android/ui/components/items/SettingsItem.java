/*
 * A settings row that inflates a name, a description and a checkbox into itself and sets them from
 * XML attributes. The checkbox is hidden unless the type attribute is the checkbox value, which is
 * also the default. The item's own state and the checkbox's state are saved and restored together
 * in one Bundle.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class SettingsItem extends ClickableItem
{
	private static final int TYPE_CHECKBOX = 1;
	private static final int TYPE_BUTTON = 2;

	private TextView nameTextView;
	private TextView descriptionTextView;
	private CheckBox checkBox;

	private int type;

	/**
	 * The layout is inflated and the views are looked up before the attributes are read, because
	 * setName and setDescription write into those views.
	 */
	public SettingsItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initializeLayoutBasics(context);
		retrieveComponenets();
		retrieveAttributes(context, attrs);

		if (type != TYPE_CHECKBOX)
		{
			checkBox.setVisibility(View.GONE);
		}
	}

	private void retrieveAttributes(Context context, AttributeSet attrs)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem);

		// styleable indices: 2 - name, 0 - description, 1 - type
		setName(ta.getString(2));
		setDescription(ta.getString(0));
		// A missing type attribute falls back to the checkbox type, so the checkbox stays visible.
		type = ta.getInt(1, TYPE_CHECKBOX);
	}

	private void initializeLayoutBasics(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_checkable, this);
	}

	private void retrieveComponenets()
	{
		nameTextView = (TextView) findViewById(R.id.item_checkable_name);
		descriptionTextView = (TextView) findViewById(R.id.item_checkable_descritpion);
		checkBox = (CheckBox) findViewById(R.id.item_checkable_check_box);
	}

	public boolean isChecked()
	{
		return checkBox.isChecked();
	}

	public void setChecked(boolean isChecked)
	{
		checkBox.setChecked(isChecked);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
	{
		checkBox.setOnCheckedChangeListener(listener);
	}

	public String getName()
	{
		return nameTextView.getText().toString();
	}

	/**
	 * A null name hides the view, but getName still returns the text it last held.
	 */
	public void setName(String name)
	{
		if (name == null)
			nameTextView.setVisibility(View.GONE);
		else
		{
			nameTextView.setVisibility(View.VISIBLE);
			nameTextView.setText(name);
		}
	}

	public String getDescription()
	{
		return descriptionTextView.getText().toString();
	}

	public void setDescription(String description)
	{
		if (description == null)
			descriptionTextView.setVisibility(View.GONE);
		else
		{
			descriptionTextView.setVisibility(View.VISIBLE);
			descriptionTextView.setText(description);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// Expects the Bundle built by onSaveInstanceState; any other state type fails the cast.
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("LAYOUT_STATE_KEY"));
		checkBox.onRestoreInstanceState(bundle.getParcelable("CHECKBOX_STATE_KEY"));
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container)
	{
		// Restores only this view's own entry by its id and does not pass the container on to
		// children, so the checkbox gets its state from this view's Bundle and not by its own id.
		Parcelable state = container.get(getId());
		if (state != null)
		{
			onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable("LAYOUT_STATE_KEY", super.onSaveInstanceState());
		bundle.putParcelable("CHECKBOX_STATE_KEY", checkBox.onSaveInstanceState());
		return bundle;
	}

}
