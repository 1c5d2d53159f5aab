/*
 * Runs a three-step wizard for topping up the money box account: choose the amount, choose the
 * bank, then see the transfer data. On create, BanksTask fetches the enabled banks and caches them
 * in DataModel, then posts either an error page or the wizard back to the UI thread. Picking an
 * amount shows the bank list step. Picking a bank runs RechargeDataTask, unless the cached
 * recharge already matches the amount and bank code. Choosing the transfer opens the bank transfer
 * activity for a result, and that result ends this activity; stepNumber lets the back button walk
 * backwards through the steps.
 */
package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylelix.epodroznik.android.common.MoneyBoxUtils;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.moneybox.BanksData;
import com.sylelix.epodroznik.android.datamodel.moneybox.MAccount;
import com.sylelix.epodroznik.android.datamodel.moneybox.MBank;
import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeData;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.moneybox.DefineRechargeView;
import com.sylelix.epodroznik.android.ui.moneybox.IDefineRechargeViewListener;
import com.sylelix.epodroznik.android.ui.moneybox.wizard.WizardHeader;
import com.sylelix.epodroznik.android.ui.moneybox.wizard.WizardItem;
import com.sylelix.epodroznik.android.utils.ListUtils;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSBankScannerInternalException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSIncorrectRechargeValueException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyboxDisabledException;

import java.util.List;

/**
 * The activity is its own DefineRechargeView listener (set in switchToRechargeWizard) and the
 * web-service listener whose onWebServiceException receives both tasks' failures.
 */
public class MoneyBoxRechargeActivity extends MainStateActivity implements IDefineRechargeViewListener, IWebServiceListener{

	/**
	 * Optional int extra; when present, switchToRechargeWizard pre-fills the amount form with it.
	 */
	public final static String INTENT_KEY_DEFAULT_AMOUNT = "INTENT_KEY_DEFAULT_AMOUNT";
	/**
	 * Optional boolean extra that defaults to true; passing false hides the
	 * save-transfer-for-later button.
	 */
	public final static String INTENT_ALLOW_SAVE_TRANSACTION = "INTENT_ALLOW_SAVE_TRANSACTION";
	
	/**
	 * Fetches the enabled banks for the current user and stores them in the data model, then
	 * switches the UI on the UI thread. Any failure hides the progress dialog and goes to
	 * onWebServiceException with TASK_ID_BANKS.
	 */
	private class BanksTask implements Runnable {

		
		@Override
		public void run() {
			getInProgressComponentsManager().showInProgressDialog(R.string.ep_str_moneybox_bank_list_downloading_in_progress);
			
			try {
				
				PWSUserInfo userData = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
				final BanksData banksData =  DataModelConverter.convertBanksList(WebServiceHelper.getWebService().getEnabledBanksList(userData));
				
				// Cached so that onAmountSelected can refill the bank view later without another
				// request.
				getDataModel().setBanksData(banksData);
				
				Thread.sleep(350);
				getInProgressComponentsManager().hideInProgressDialog();

				// With no banks at all there is nothing to choose, so the wizard is replaced by
				// the error page.
				if (isBanksDataEmpty(banksData)) {
					runOnUiThread(new Runnable() {
												
						@Override
						public void run() {		
							switchToErrorMessage();
						}
					});

				}
				else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {		
							switchToRechargeWizard(banksData);
						}
					});
					
				}
			}
			catch (final Exception e) {
				getInProgressComponentsManager().hideInProgressDialog();
				onWebServiceException(e, TASK_ID_BANKS);
			}
		}
		
		/**
		 * Counts as empty when the data is null or both the bank list and the others list are null
		 * or empty; one non-empty list is enough to show the wizard.
		 */
		private boolean isBanksDataEmpty(BanksData banksData) {
			
			if (banksData == null) {
				return true;
			}
			
			return ListUtils.isNullOrEmpty(banksData.getBanksList()) &&
			       ListUtils.isNullOrEmpty(banksData.getOthersList());
		}

	}
	
	/**
	 * Begins a recharge on the web service for the chosen amount and bank code, so setAmount and
	 * setBank must have run first. On success it caches the recharge, fills the transaction view
	 * and moves to the third step.
	 */
	private class RechargeDataTask implements Runnable {


		@Override
		public void run() {
			getInProgressComponentsManager().showInProgressDialog(R.string.ep_str_moneybox_recharge_data_downloading_in_progress);
			
			try {
				
				PWSUserInfo userData = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
				final MRechargeData rechageData =  DataModelConverter.convertRechargeData(WebServiceHelper.getWebService().beginRechargeMB(getDataModel().getAmount(), userData, getDataModel().getBank().getCode()));
				
				getDataModel().setRecharge(rechageData);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {		
						// Set as soon as a recharge has begun, so leaving afterwards by back
						// reports RESULT_OK unless a cancel or the bank transfer result overrides
						// it.
						setResult(RESULT_OK);
						defineRechargeView.fillTransactions(rechageData.getDetails());
						switchToRechargeDataStep();
						getInProgressComponentsManager().hideInProgressDialog();
					}
				});
			}
			catch (final Exception e) {
				
				getInProgressComponentsManager().hideInProgressDialog();			
				onWebServiceException(e, TASK_ID_RECHARGE_DATA);
			}
		}

	}
	
	/**
	 * Wizard state kept across steps. It is created lazily by getDataModel; recharge acts as a
	 * cache that is checked against amount and bank code in onBankSelected.
	 */
	private class DataModel {
		
		private MBank bank;
		/**
		 * Stays 0 until onAmountSelected stores the user's choice.
		 */
		private int amount;
		private MRechargeData recharge;
		private BanksData banksData;
		
		public MBank getBank() {
			return bank;
		}
		
		public void setBank(MBank bank) {
			this.bank = bank;
		}
		
		public int getAmount() {
			return amount;
		}
		
		public void setAmount(int amount) {
			this.amount = amount;
		}
		
		public MRechargeData getRecharge() {
			return recharge;
		}
		
		public void setRecharge(MRechargeData recharge) {
			this.recharge = recharge;
		}

		public BanksData getBanksData() {
			return banksData;
		}

		public void setBanksData(BanksData banksData) {
			this.banksData = banksData;
		}

	}

	/**
	 * Task ids dispatched by executeTask and passed with failures to onWebServiceException.
	 */
	private final static int TASK_ID_BANKS = 1;
	private final static int TASK_ID_RECHARGE_DATA = 2;
	
	/**
	 * Request code for MoneyBoxBankTransferActivity, checked in onActivityResult.
	 */
	public static final int REQUEST_BANK_TRANSFER = 1; 
	
	/**
	 * Custom result codes 2 and 3 do not collide with Android's RESULT_OK (-1) or RESULT_CANCELED
	 * (0).
	 */
	public static final int RESULT_DEFINITION_CANCELED = 2;
				
	public static final int RESULT_TRANSFER_CANCELED = 3;
	
	private DefineRechargeView defineRechargeView;
	private WizardHeader wizardHeader;

	
	/**
	 * Current wizard step, 0 to 2. Only the switchTo*Step methods set it, and onBackPressed reads
	 * it.
	 */
	private int stepNumber;
	
	private DataModel dataModel;
	
	
	public MoneyBoxRechargeActivity() {
		super(true, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is set only when BanksTask finishes, so until then the screen has no wizard
		// views.
		executeTask(TASK_ID_BANKS);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so coming back from the profile form still without an email shows
		// the dialog again.
		checkAccountData();
	}


	/**
	 * With no payer or an empty email, a dialog offers the profile form or cancel; cancel finishes
	 * the activity.
	 */
	private void checkAccountData() {
		Payer payer = EPApplication.getDataStore().getPayer();
		
		if ((payer == null) || StringUtils.isEmpty(payer.getEmail())) {
			TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(this, getString(R.string.ep_str_profile_data), getString(R.string.ep_str_button_cancel));
			dialog.setMessageContent(getString(R.string.ep_str_moneybox_recharge_empty_account_data));
			dialog.setOnButtonClickListener(new OnDialogResultListener() {

				@Override
				public void onDialogResult(DialogBase dialogBase, int buttonId, int dialogId) {

					// first button opens the profile data form
					if (buttonId == 1) {

						dialogBase.hide();
						Intent intent = new Intent(MoneyBoxRechargeActivity.this, ProfileDataActivity.class);
						// Passes the payer email field's view id under the focus extra for the
						// profile form.
						intent.putExtra("INTENT_EXTRA_FOCUS_VIEW", R.id.component_form_payer_email);
						startActivity(intent);	

					} 
					else {
						finish();
					}

				}

			});

			dialog.show();
		}		
	}
	

		/**
		 * Adds three header items numbered 1 to 3 in order; switchToStep indexes 0 to 2 refer to
		 * them in that order.
		 */
		private void createWizardSteps(WizardHeader wizardHeader) {

			WizardItem amountStep = new WizardItem(this);
			amountStep.setDescription(getString(R.string.ep_str_moneybox_recharge_wizard_step_amount));
			amountStep.setStepNumber(1);
			amountStep.setOpenBgResource(R.drawable.wizard_item_active_label_bg);
			amountStep.setNumberBgClosedResource(R.drawable.wizard_item_closed_number_bg);
			amountStep.setNumberBgOpenResource(R.drawable.wizard_item_active_number_bg);
			
			WizardItem bankStep = new WizardItem(this);
			bankStep.setDescription(getString(R.string.ep_str_moneybox_recharge_wizard_step_bank));
			bankStep.setStepNumber(2);
			bankStep.setOpenBgResource(R.drawable.wizard_item_active_label_bg);
			bankStep.setNumberBgClosedResource(R.drawable.wizard_item_closed_number_bg);
			bankStep.setNumberBgOpenResource(R.drawable.wizard_item_active_number_bg);
			
			WizardItem transferDataStep = new WizardItem(this);
			transferDataStep.setDescription(getString(R.string.ep_str_moneybox_recharge_wizard_step_transfer));
			transferDataStep.setStepNumber(3);
			transferDataStep.setOpenBgResource(R.drawable.wizard_item_active_label_bg);
			transferDataStep.setNumberBgClosedResource(R.drawable.wizard_item_closed_number_bg);
			transferDataStep.setNumberBgOpenResource(R.drawable.wizard_item_active_number_bg);		
			
			wizardHeader.addItem(amountStep);
			wizardHeader.addItem(bankStep);
			wizardHeader.addItem(transferDataStep);

		}

		/**
		 * With banks cached, fills the bank view and moves to step two. Otherwise it reruns
		 * BanksTask, which rebuilds the wizard at the amount step; the stored amount is kept.
		 */
		@Override
		public void onAmountSelected(int amount) {
			getDataModel().setAmount(amount);
			
			BanksData banksData = getDataModel().getBanksData();
			
			if (banksData != null) {
				defineRechargeView.fillBanksView(banksData.getBanksList(), banksData.getOthersList());
				switchToBanksListStep();
				
			}
			else {
				executeTask(TASK_ID_BANKS);
			}
			

		}

		@Override
		public void onDefinitionCancel() {
			setResult(RESULT_DEFINITION_CANCELED);
			finish();
		}

		@Override
		public void onTransferCancel() {
			setResult(RESULT_TRANSFER_CANCELED);
			finish();
		}

		@Override
		public void onBankSelected(MBank bank) {
			getDataModel().setBank(bank);

			// No recharge has begun yet, so one must be started.
			if (getDataModel().getRecharge() == null) {
				executeTask(TASK_ID_RECHARGE_DATA);
			}
			else {
				int prevAmount = getDataModel().getRecharge().getDetails().getAmount();
				String prevBankCode = getDataModel().getRecharge().getDetails().getBankCode();
				 
				
				// Reuses the previous recharge only when both amount and bank code match. For
				// example, 50 with the same bank reuses it, while changing to 60 begins a new
				// recharge.
				if ((prevAmount == getDataModel().getAmount()) && prevBankCode.equals(getDataModel().getBank().getCode())) {
					defineRechargeView.fillTransactions(getDataModel().getRecharge().getDetails());
					switchToRechargeDataStep();
				}
				else {
					executeTask(TASK_ID_RECHARGE_DATA);
				}
			}
			
		}

		/**
		 * Reachable from the transfer step, which exists only after a recharge was stored. Passes
		 * its details and transaction id; the answer arrives in onActivityResult.
		 */
		@Override
		public void onTransferSelected() {
			
			Intent intent = new Intent(this, MoneyBoxBankTransferActivity.class);
			
			MRechargeData rechargeData = getDataModel().getRecharge();
			
			intent.putExtra("RECHARGE_DETAILS", rechargeData.getDetails());
			intent.putExtra("TRANSACTION_ID", rechargeData.getTransactionId());
			
			startActivityForResult(intent, REQUEST_BANK_TRANSFER);
		}
		
		
		private DataModel getDataModel() {
			if (dataModel == null) {
				dataModel = new DataModel();
			}
				
			return dataModel;
		}
		
		/**
		 * Exceptions that handleCommonException throws back are mapped: the three money box
		 * exceptions each get their own error dialog, and anything else goes to
		 * handleUncaughtException.
		 */
		@Override
		public void onWebServiceException(Exception e, int taskId) {
			
			try {
				getInProgressComponentsManager().handleCommonException(e, taskId);
			} catch (PWSMoneyboxDisabledException exc) {
				getInProgressComponentsManager().showErrorDialog(getString(R.string.ep_str_moneybox_recharge_mb_disabled));			
			}
			catch (PWSIncorrectRechargeValueException exc) {
				getInProgressComponentsManager().showErrorDialog(getString(R.string.ep_str_moneybox_recharge_mb_incorrect_value));
			}
			catch (PWSBankScannerInternalException exc) {
				getInProgressComponentsManager().showErrorDialog(getString(R.string.ep_str_moneybox_recharge_mb_internal));
			}			
			catch (Exception exc) {
				getInProgressComponentsManager().handleUncaughtException(exc);
			}
			
		}
		
		/**
		 * Hands the matching runnable to the task manager; an unknown id runs nothing. Returns
		 * true only for TASK_ID_BANKS.
		 */
		@Override
		public boolean executeTask(int taskId) {
			
			switch (taskId) {
			case TASK_ID_BANKS:
				getWSTaskManager().executeGUITask(new BanksTask(), true);
				return true;
				
			case TASK_ID_RECHARGE_DATA:
				getWSTaskManager().executeGUITask(new RechargeDataTask(), true);
				break;

			default:
				break;
			}
			

			
			return false;
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {			
			super.onActivityResult(requestCode, resultCode, data);
			
			// Any non-OK transfer result becomes RESULT_TRANSFER_CANCELED, and OK is forwarded
			// with its data; either way this activity finishes.
			if (requestCode == REQUEST_BANK_TRANSFER) {
				if (resultCode != RESULT_OK) {
					setResult(RESULT_TRANSFER_CANCELED);
				}
				else { 
					setResult(resultCode, data);
				}
				
				finish();
			}
			
		}
		
		
	
		
	/**
	 * Replaces the whole content with the message layout, so wizard fields and step handling no
	 * longer apply; its back button finishes the activity.
	 */
	private void switchToErrorMessage() {
		
		setContentView(R.layout.activity_message);
		
		TextView messageTextView = (TextView) findViewById(R.id.activity_message_message);
		ViewUtils.setTextExtendedAppearance(this, messageTextView, R.style.InfoWarnBigFontSize);
		messageTextView.setText(R.string.ep_str_bankscanner_disabled);
		
		Button backButton = (Button) findViewById(R.id.activity_message_button);
		backButton.setText(R.string.ep_str_button_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void switchToRechargeWizard(BanksData banksData) {
		
		setContentView(R.layout.activity_moneybox_define_recharge);
		
		defineRechargeView = (DefineRechargeView) findViewById(R.id.activity_moneybox_define_recharge);
		wizardHeader = (WizardHeader) findViewById(R.id.activity_moneybox_wizard_header);
		
		defineRechargeView.setListener(this);
				
		// Only open recharges count against the limit.
		List<MTransaction> transactions = MoneyBoxUtils.filterOpenRecharges(EPApplication.getDataStore().getMoneyBoxTransations());		
		
		
		MAccount account = EPApplication.getDataStore().getMoneyBoxAccount();

		int transactionValue = MoneyBoxUtils.getTransactionsSum(transactions);

		// Room left under the limit. For example, limit 500, balance 200 and open recharges of 100
		// give 200. It is zero or negative when open recharges already fill the limit.
		int max = account.getLimit() - account.getBalance() - transactionValue;
		
		defineRechargeView.getAmountForm().configure(account.getLimit(), max);
		defineRechargeView.switchToAmountView();
		
		createWizardSteps(wizardHeader);
		
		if (getIntent().hasExtra(INTENT_KEY_DEFAULT_AMOUNT)) {
			int defaultAmount = getIntent().getIntExtra(INTENT_KEY_DEFAULT_AMOUNT, 0);
			defineRechargeView.getAmountForm().fill(defaultAmount);
		}
		
		// Defaults to true, so the button is hidden only when the extra is explicitly false.
		if (!getIntent().getBooleanExtra(INTENT_ALLOW_SAVE_TRANSACTION, true)) {
			defineRechargeView.getSaveTransferForLaterButton().setVisibility(View.GONE);
		}
		
		// Filled now so the bank step is ready as soon as an amount is chosen.
		defineRechargeView.fillBanksView(banksData.getBanksList(), banksData.getOthersList());
		
		switchToAmountStep();
	}
	
	
	/**
	 * Each step switch moves the header, the view and stepNumber together so they stay in sync.
	 */
	private void switchToAmountStep() {
		wizardHeader.switchToStep(0);
		defineRechargeView.switchToAmountView();
		stepNumber = 0;
	}
	
	private void switchToBanksListStep() {
		wizardHeader.switchToStep(1);
		defineRechargeView.switchToBankView();
		stepNumber = 1;
	}
	
	private void switchToRechargeDataStep() {
		wizardHeader.switchToStep(2);
		defineRechargeView.switchToTransactionView();
		stepNumber = 2;
	}
	
	/**
	 * Steps 1 and 2 go back one step. Step 0, and the error page where stepNumber stays 0, use the
	 * default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		
		switch (stepNumber) {
		case 1:
			
			switchToAmountStep();
			break;
		case 2:
			
			switchToBanksListStep();
			break;

		default:
			super.onBackPressed();
			break;
		}
	}

}
