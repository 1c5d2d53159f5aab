/*
 * A vertical layout that inflates its own children once and then shows the transfer data of one
 * recharge transaction. Both constructors run setupView, which inflates the layout into this view
 * and caches its text views. After that, fill can be called any number of times, as the recharge
 * list adapter does on each row bind.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeTransactionDetails;

/**
 * Dane do przelewu doładowującego skarbonkę.
 */
public class RechargeTransactionView extends LinearLayout {

	private TextView companyNameView;
	private TextView companyAddressView;
	private TextView accountView;
	private TextView titleView;
	private TextView amountView;
	private TextView bankView;
	private View bankLayout;

	public RechargeTransactionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupView();
	}

	public RechargeTransactionView(Context context) {
		super(context);

		setupView();
	}

	private void setupView() {
		setOrientation(VERTICAL);
		// Passing this as the root attaches the inflated children here, which is why the
		// findViewById calls below can reach them.
		inflate(getContext(), R.layout.component_recharge_transaction_view, this);

		companyNameView = (TextView) findViewById(R.id.component_recharge_transaction_company_name);
		companyAddressView = (TextView) findViewById(R.id.component_recharge_transaction_company_address);
		accountView = (TextView) findViewById(R.id.component_recharge_transaction_account);
		titleView = (TextView) findViewById(R.id.component_recharge_transaction_title);
		amountView = (TextView) findViewById(R.id.component_recharge_transaction_amount);
		bankView = (TextView) findViewById(R.id.component_recharge_transaction_bank);
		bankLayout = findViewById(R.id.component_recharge_transaction_bank_layout);
	}

	/**
	 * Overwrites every field on each call, which matters when a recycled row shows another
	 * transaction; a null data argument throws NullPointerException.
	 */
	public void fill(MRechargeTransactionDetails data) {
		companyNameView.setText(data.getCompanyName());
		companyAddressView.setText(data.getCompanyAddress());
		accountView.setText(data.getAccNr());
		titleView.setText(data.getTitle());
		amountView.setText(PriceUtils.formatPrize(data.getAmount()));
		bankView.setText(data.getBankName());
		// The whole bank row is hidden when the bank name is null or empty, so a recycled row
		// never keeps a stale bank label.
		bankLayout.setVisibility(TextUtils.isEmpty(data.getBankName()) ? View.GONE : View.VISIBLE);
	}
}
