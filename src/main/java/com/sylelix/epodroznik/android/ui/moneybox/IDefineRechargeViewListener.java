package com.sylelix.epodroznik.android.ui.moneybox;

import com.sylelix.epodroznik.android.datamodel.moneybox.MBank;

/**
 * Callbacks from DefineRechargeView's buttons and bank list, letting the owner drive each recharge
 * step.
 */
public interface IDefineRechargeViewListener {
	void onAmountSelected(int amount);

	void onBankSelected(MBank bank);

	void onTransferSelected();

	void onDefinitionCancel();

	void onTransferCancel();
}
