package com.sylelix.epodroznik.android;

import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.defaultItemSelector.InvoicesSelectorControler;
import com.sylelix.epodroznik.android.ui.activityBases.DefaultItemManagerActivity;
import com.sylelix.epodroznik.android.ui.components.items.InvoiceItem;

/**
 * List of the invoice data kept on the device: the default one and the others, which can be added,
 * changed, removed or set as default.
 */
public class InvoiceManagerActivity extends DefaultItemManagerActivity<Invoice, InvoiceItem> {

	public InvoiceManagerActivity() {
		super(false, R.string.ep_str_invoice_empty_info);
	}

	@Override
	protected InvoiceItem createItemView() {
		return new InvoiceItem(this, null);
	}

	@Override
	protected void createController() {
		new InvoicesSelectorControler(this, EPApplication.getDataStore(), this);
		setAddButtonText(getString(R.string.ep_str_invoice_add_button));
	}

	@Override
	protected void onPause() {
		EPApplication.getDataStore().save();
		super.onPause();
	}
}
