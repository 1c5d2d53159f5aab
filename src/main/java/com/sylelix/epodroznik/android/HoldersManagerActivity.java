package com.sylelix.epodroznik.android;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.defaultItemSelector.HolderSelectorController;
import com.sylelix.epodroznik.android.ui.activityBases.DefaultItemManagerActivity;
import com.sylelix.epodroznik.android.ui.components.items.HolderItem;

/**
 * List of the user's holders: the default one and the others, which can be added, changed, removed
 * or set as default.
 */
public class HoldersManagerActivity extends DefaultItemManagerActivity<Holder, HolderItem> {

	public HoldersManagerActivity() {
		super(true, R.string.ep_str_holders_empty_info);
	}

	@Override
	protected HolderItem createItemView() {
		return new HolderItem(this, null);
	}

	@Override
	protected void createController() {
		new HolderSelectorController(this, EPApplication.getDataStore(), this);
		setAddButtonText(getString(R.string.ep_str_holders_add_button));
	}
}
