/*
 * A vertical layout holding a capital-letters text field for a promo code, with an error label
 * below it that starts hidden. isValid reports an empty code as a required-field error through
 * setError, which shows the label for non-null text and hides it for null.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.ui.components.ErrorTipFactory;
import com.sylelix.epodroznik.android.ui.components.StylizedEditText;

public class PromoCodeForm extends LinearLayout
{
	private TextView errorView;
	private StylizedEditText codeView;
	
	public PromoCodeForm(Context context)
	{
		super(context);
		initUI();
	}

	public PromoCodeForm(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initUI();		
	}

	public PromoCodeForm(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initUI();
	}
	
	private void initUI()
	{
		setOrientation(VERTICAL);
		codeView = (StylizedEditText) LayoutInflater.from(getContext()).inflate(R.layout.style_text_edit, null);
		codeView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		addView(codeView);		
		errorView = ErrorTipFactory.getErrorLabel(getContext());
		errorView.setVisibility(GONE);
		addView(errorView);
	}

	public String getCode()
	{
		return String.valueOf(codeView.getText());
	}
	
	public void setCode(String code)
	{
		codeView.setText(code);
	}
	
	/**
	 * A non-empty code returns true and leaves the error label as it was.
	 */
	public boolean isValid()
	{
		if(StringUtils.isEmpty(String.valueOf(codeView.getText())))
		{
			setError(getContext().getString(R.string.ep_val_field_requied));
			return false;
		}
		return true;
	}

	public void setError(String errorText)
	{
		errorView.setText(errorText);
		errorView.setVisibility(errorText != null ? VISIBLE : GONE);
	}

	/**
	 * Only the text field is enabled or disabled; super is not called, so the layout's own enabled
	 * state stays unchanged.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		codeView.setEnabled(enabled);		
	}
}
