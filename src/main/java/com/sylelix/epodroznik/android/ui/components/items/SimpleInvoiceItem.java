/*
 * Shows an invoice's name and, on the next line, its NIP label and number in one TextView.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Invoice;

public class SimpleInvoiceItem extends TextView implements IItem<Invoice>
{

	/**
	 * The three-argument constructor is private, so callers can only use the context and
	 * context-plus-attributes forms.
	 */
	private SimpleInvoiceItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SimpleInvoiceItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SimpleInvoiceItem(Context context)
	{
		super(context);
	}

	@Override
	public void fill(Invoice invoice)
	{
		// create text
		String text = invoice.getName() + "\n"
						+ getContext().getString(R.string.ep_str_nip)
						+ ": "
						+ invoice.getNip();
		setText(text);
		// The TextView style is applied through ViewUtils on every fill, after the text is set.
		ViewUtils.setTextExtendedAppearance(getContext(), this, R.style.TextView);
	}

}
