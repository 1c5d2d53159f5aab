/*
 * Hosts the recharge flow as four screens in a ViewFlipper: progress, amount entry, bank choice
 * and transfer details. Button clicks and bank picks go to an IDefineRechargeViewListener, which
 * decides what comes next and calls the switchTo methods. Those methods post messages to a
 * SwitchHandler created with the view, so each screen change runs on that handler's thread. The
 * handler maps each message code to a fixed child index. fillBanksView and fillTransactions load
 * the bank and transfer screens with data.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.moneybox.MBank;
import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeTransactionDetails;
import com.sylelix.epodroznik.android.ui.components.EmbededInProgress;

import java.util.List;

public class DefineRechargeView extends ViewFlipper {

	private AmountForm amountForm;
	private View saveTransferForLaterButton;
	private View makeTransferButton;

	private Handler handler;

	private BankSelector bankSelector;

	private RechargeTransactionView rechargeView;

	private IDefineRechargeViewListener listener;

	private EmbededInProgress inProgessView;

	public DefineRechargeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupView();
	}

	public DefineRechargeView(Context context) {
		super(context);

		setupView();
	}

	private void setupView() {
		// The Handler is bound to the thread that builds the view, so screen switches posted from
		// any thread are carried out there.
		handler = new SwitchHandler(this);
		
		// The layouts are inflated without a parent and added below with MATCH_PARENT; they must
		// be added before the findViewById calls can reach their content.
		View amount = inflate(getContext(), R.layout.component_define_recharge_amount, null);
		View banks = inflate(getContext(), R.layout.component_define_recharge_bank, null);
		View transaction = inflate(getContext(), R.layout.component_define_recharge_transfer, null);
		
		// Child order is fixed as 0 progress, 1 amount, 2 banks, 3 transfer, and SwitchHandler's
		// indices depend on it.
		inProgessView = new EmbededInProgress(getContext());
		addView(inProgessView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(amount, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(banks, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(transaction, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		amountForm = (AmountForm) findViewById(R.id.component_define_recharge_amount_form);
		bankSelector = (BankSelector) findViewById(R.id.component_define_recharge_bankselector);
		rechargeView = (RechargeTransactionView) findViewById(R.id.component_define_recharge_transfer_view);
		
		View.OnClickListener amountButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener only hears of amounts that pass validation; getFormData then parses
				// the same text.
				if(amountForm.isValid()){
					if (DefineRechargeView.this.listener != null) {
						DefineRechargeView.this.listener.onAmountSelected(amountForm.getFormData());
					}
				}
			}
		};
		findViewById(R.id.component_define_recharge_amount_confirm).setOnClickListener(amountButtonListener);
		View.OnClickListener cancelAmountButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (DefineRechargeView.this.listener != null) {
					DefineRechargeView.this.listener.onDefinitionCancel();
				}
			}
		};
		findViewById(R.id.component_define_recharge_amount_cancel).setOnClickListener(cancelAmountButtonListener);
		View.OnClickListener cancelTransferButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (DefineRechargeView.this.listener != null) {
					DefineRechargeView.this.listener.onTransferCancel();
				}
			}
		};
		// This field holds the transfer-cancel button, which reports onTransferCancel and is
		// exposed by getSaveTransferForLaterButton.
		saveTransferForLaterButton = findViewById(R.id.component_define_recharge_transfer_cancel);
		saveTransferForLaterButton.setOnClickListener(cancelTransferButtonListener);
		View.OnClickListener transferButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (DefineRechargeView.this.listener != null) {
					DefineRechargeView.this.listener.onTransferSelected();
				}
			}
		};
		makeTransferButton = findViewById(R.id.component_define_recharge_transfer_confirm);
		makeTransferButton.setOnClickListener(transferButtonListener);
	}

	public void setListener(IDefineRechargeViewListener listener) {
		this.listener = listener;
	}

	public AmountForm getAmountForm() {
		return amountForm;
	}

	public void fillBanksView(final List<MBank> banksList, final List<MBank> otherBanksList) {
		IBankSelectorListener listener = new IBankSelectorListener() {
			
			@Override
			public void onBankSelected(int group, int bankIndex) {
				if(DefineRechargeView.this.listener != null){
					// Group 0 is always banksList, because clean resets numbering and that list is
					// added first; any other group means otherBanksList.
					MBank bank = group == 0 ? banksList.get(bankIndex) : otherBanksList.get(bankIndex);
					DefineRechargeView.this.listener.onBankSelected(bank);
				}
			}
		};
		
		bankSelector.setListener(listener);
		bankSelector.clean();
		bankSelector.addGroup(null, banksList);
		// The other banks get a second, headed group only when that list is non-null and
		// non-empty.
		if(otherBanksList != null && otherBanksList.size() > 0){
			bankSelector.addGroup(getContext().getString(R.string.ep_str_moneybox_bank_list_other_banks), otherBanksList);
		}
		
	}

	public void fillTransactions(MRechargeTransactionDetails data) {
		rechargeView.fill(data);
		// The transfer button is hidden when neither a mobile nor a bank login URL is present.
		boolean disable = StringUtils.isEmpty(data.getMobileLoginUrl()) && StringUtils.isEmpty(data.getBankLoginUrl());
		makeTransferButton.setVisibility(disable ? View.GONE : View.VISIBLE);
	}

	public View getSaveTransferForLaterButton() {
		return saveTransferForLaterButton;
	}
    
    /**
     * Returns the SwitchHandler instead of the View's own handler, so the switchTo methods post to
     * it.
     */
    @Override
    public Handler getHandler() {
		return handler;
	}
    
    public void switchToAmountView(){
    	getHandler().sendEmptyMessage(SwitchHandler.IN_AMOUNT);
    }
    
    public void switchToBankView(){
    	getHandler().sendEmptyMessage(SwitchHandler.IN_BANK);
    }
    
    public void switchToTransactionView(){
    	getHandler().sendEmptyMessage(SwitchHandler.IN_TRANSACTION);
    }
    
    
    public void switchToInProgressView(String message){
    	// The text travels in msg.obj and is set on the progress view when the message is handled.
    	Message msg = Message.obtain(getHandler(), SwitchHandler.IN_PROGRESS, message);
    	getHandler().sendMessage(msg);
    }
	
    private static class SwitchHandler extends Handler{
    	public static final int IN_PROGRESS = 1;
    	public static final int IN_AMOUNT = 2;
    	public static final int IN_BANK = 3;
    	public static final int IN_TRANSACTION = 4;
    	
    	private DefineRechargeView view;

    	public SwitchHandler(DefineRechargeView view) {
    		this.view = view;
		}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		// Codes other than the four screen codes go to the base Handler.
    		switch (msg.what) {
    		case IN_PROGRESS:
    			view.setDisplayedChild(0);
    			((EmbededInProgress)view.getChildAt(0)).setText((String)msg.obj);
    			break;
    		case IN_AMOUNT:
    			view.setDisplayedChild(1);
    			break;
    		case IN_BANK:
    			view.setDisplayedChild(2);
    			break;
    		case IN_TRANSACTION:
    			view.setDisplayedChild(3);
    			break;
    		default:
    			super.handleMessage(msg);
    			break;
    		}
    	}
    }
}
