/*
 * Shows Invoice objects as InvoiceItem views inside a CheckItemDecorator, building a new decorator
 * with its item when no view is recycled and refilling the wrapped item otherwise.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.ui.components.items.CheckItemDecorator;
import com.sylelix.epodroznik.android.ui.components.items.InvoiceItem;

public class InvoiceAdapter extends ArrayAdapter<Invoice> {
	
	public InvoiceAdapter(Context context) {
		super(context, 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckItemDecorator<InvoiceItem> decorator;
		InvoiceItem invoiceItem;
		if (convertView == null) {
			decorator = new CheckItemDecorator<InvoiceItem>(getContext(), null);
			invoiceItem = new InvoiceItem(getContext(), null);
			decorator.setView(invoiceItem);
		} else {
			// The unchecked cast relies on every recycled view coming from this adapter, which has
			// a single view type.
			decorator = (CheckItemDecorator<InvoiceItem>) convertView;
			invoiceItem = decorator.getView();
		}
		
		Invoice invoice = getItem(position);
		invoiceItem.fill(invoice);
		// Redraws the item after filling it with the invoice at this position.
		invoiceItem.invalidate();
		
		return decorator;
	}

}
