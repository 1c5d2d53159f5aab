/*
 * Shows the money-box account screen: the balance, a summary of open recharges and a list of
 * transactions, with buttons to recharge and discharge. onCreate binds the views and starts a
 * background SyncTask. When that task ends, refreshMoneyBoxData either shows stored data (when
 * offline) or asks for a synchronization. The SyncStatusObserver registered in onResume then
 * drives refreshSyncStatus, which shows a progress dialog while sync runs and fills the views from
 * the store once it stops. A confirmed discharge form is kept in dischargeAmount and sent by
 * DischargeTask, which then resyncs and refills. onResume and onPause register and unregister the
 * observer and the connectivity receiver as a pair.
 */
package com.sylelix.epodroznik.android;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncStatusObserver;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.epodroznik.android.common.MoneyBoxUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionStatus;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionType;
import com.sylelix.epodroznik.android.datamodel.moneybox.MAccount;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datamodel.moneybox.TransactionComparator;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.synchronization.MoneyboxSyncAdapter;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.moneybox.DischargeData;
import com.sylelix.epodroznik.android.ui.moneybox.DischargeForm;
import com.sylelix.epodroznik.android.ui.moneybox.TransactionListAdapter;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.client.NetProblemException;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCurrencyWraper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyBoxInsufficientFundsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyboxDisabledException;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoneyBoxActivity extends MainStateActivity implements IWebServiceListener {

	/**
	 * Used both as the content id passed to setContent and as the buttonClicked value checked in
	 * the dialog listener, so both uses must keep the same value.
	 */
	protected static final int DISCHARGE_FORM = 3;
	/**
	 * Task ids for executeTask and the error handlers. They share no meaning with request codes,
	 * even where the numbers match.
	 */
	private static final int TASK_ID_DISCHARGE = 1;
	private static final int TASK_ID_SYNC = 2;

	/**
	 * Guards refreshSyncStatus against starting a second fillFromStore while one is already
	 * running.
	 */
	private boolean uiRefreshInProgress = false;

	/**
	 * Form data captured when the discharge dialog is confirmed. While it is null,
	 * executeTask(TASK_ID_DISCHARGE) submits nothing and returns false.
	 */
	private DischargeData dischargeAmount;
	private TwoButtonDialog dialog;
	private DischargeForm dischargeForm;
	private BroadcastReceiver netReceiver;

	private TextView balanceView;
	private TextView openRechargesView;
	private TextView openRechargesAmountView;
	private View openRechargesIndicator;
	private ListView transactionsListView;
	private Button dischargeButton;
	private View summaryView;
	private View buttonView;
	/**
	 * Handle returned by addStatusChangeListener in onResume; onPause needs it to remove the
	 * listener.
	 */
	private Object handleSyncObserver;


	/**
	 * Sync status callbacks are not guaranteed to arrive on the UI thread, so the refresh is
	 * posted there before it touches views.
	 */
	private SyncStatusObserver syncObserver = new SyncStatusObserver() {
		@Override
		public void onStatusChanged(int which) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					refreshSyncStatus();
				}
			});
		}
	};

	private Button rechargeButton;
	public static final String INTENT_TRANSACTIONS_FLAG = "INTENT_TRANSACTIONS_FLAG";

	private static final int REQUEST_RECHARGE_TRASFER = 1;

	public MoneyBoxActivity() {
		super(true, true);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops setup when the base class has already finished the activity, so no views are
		// bound.
		if (isFinishing())
			return;

		setContentView(R.layout.activity_moneybox);

		summaryView = findViewById(R.id.activity_mmoneybox_summary_view);
		buttonView = findViewById(R.id.activity_moneybox_buttons);
		rechargeButton = (Button) findViewById(R.id.activity_mmoneybox_recharge_button);
		dischargeButton = (Button) findViewById(R.id.activity_mmoneybox_discharge_button);
		balanceView = (TextView) findViewById(R.id.activity_mmoneybox_summary_balance);
		openRechargesView = (TextView) findViewById(R.id.activity_mmoneybox_summary_open_recharges);
		openRechargesAmountView = (TextView) findViewById(R.id.activity_mmoneybox_summary_open_recharges_amount);
		transactionsListView = (ListView) findViewById(R.id.activity_mmoneybox_list);
		openRechargesIndicator = findViewById(R.id.activity_mmoneybox_summary_open_recharges_indicator);


		// fillSummary makes this view clickable only while open recharges sum above zero.
		summaryView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoneyBoxActivity.this, MoneyBoxOpenRechargesActivity.class);
				startActivity(intent);
			}
		});

		rechargeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoneyBoxActivity.this, MoneyBoxRechargeActivity.class);
				startActivityForResult(intent, REQUEST_RECHARGE_TRASFER);
			}
		});

		dischargeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content is set up again before every show, so the form is reconfigured with
				// the latest stored balance each time.
				setDialogContent(DISCHARGE_FORM);
				dialog.show();
			}
		});

		OnDialogResultListener dialogResultListener = new OnDialogResultListener() {
			@Override
			public void onDialogResult(DialogBase window, int resultType,
					int buttonClicked) {
				// For resultType 1 the dialog stays open when the form is invalid, so the user can
				// correct it. Any other result just hides the dialog.
				switch (resultType) {
				case 1:
					if (buttonClicked == DISCHARGE_FORM && getDischargeForm().isValid()) {
						dischargeAmount = getDischargeForm().getFormData();
						executeTask(TASK_ID_DISCHARGE);
						window.hide();
					}
					break;
				default:
					window.hide();
					break;
				}
			}
		};

		// The dialog must exist before the discharge button can call dialog.show().
		this.dialog = createDialog();
		this.dialog.setOnButtonClickListener(dialogResultListener);
		// A sync is requested every time the activity is created, not on resume.
		executeTask(TASK_ID_SYNC);
	}

	/**
	 * When offline, the summary is hidden until a first sync has happened; after that, cached data
	 * is shown. When online, a sync is requested and the status is read at once, so the progress
	 * dialog appears right away.
	 */
	private void refreshMoneyBoxData() {
		if (!EPApplication.getApplicationInstance().isInternetConnected()) {
			if (MoneyBoxUtils.isBeforeFirstSync()) {
				summaryView.setVisibility(View.GONE);
			} else {
				summaryView.setVisibility(View.VISIBLE);
				fillFromStore();
			}
		} else {
			MoneyBoxUtils.synchronizeMoneyBox(MoneyBoxActivity.this);
			refreshSyncStatus();
		}
	}

	private void refreshSyncStatus() {
		synchronized (this) {
			boolean isSyncActive = ContentResolver.isSyncActive(SyncUtils.getSyncAccount(this),
					"pl.majerbus.epodroznik.moneybox.provider");
			boolean internetConnected = EPApplication.getApplicationInstance().isInternetConnected();

			// Progress is shown while a sync runs, or before the first sync, but only when online.
			// For example, offline with a sync still marked active, the method returns and leaves
			// the views unchanged.
			if ((isSyncActive || MoneyBoxUtils.isBeforeFirstSync()) && internetConnected) {
				getInProgressComponentsManager().showInProgressDialog(R.string.ep_str_moneybox_sync_in_progress);
			} else {
				if (isSyncActive)
					return;
				if (uiRefreshInProgress)
					return;
				uiRefreshInProgress = true;

				try {
					fillFromStore();

					summaryView.setVisibility(View.VISIBLE);
				} finally {
					uiRefreshInProgress = false;
					getInProgressComponentsManager().hideInProgressDialog();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Watches both pending and active sync changes, so the screen reacts when a sync is queued
		// as well as when it runs.
		handleSyncObserver = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING
				| ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, syncObserver);
		// The receiver is built once and registered again on each resume.
		if (netReceiver == null) {
			netReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// The extra is true when the device has lost all connectivity; no sync can
					// progress then, so the spinner is dropped.
					if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
						getInProgressComponentsManager().hideInProgressDialog();
					}
				}
			};
		}

		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// Refills from the store on every resume, for example after coming back from the recharge
		// screen.
		fillFromStore();
	}

	@Override
	protected void onPause() {
		if (handleSyncObserver != null) {
			ContentResolver.removeStatusChangeListener(handleSyncObserver);
		}
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
		super.onPause();
	}

	/**
	 * Open recharges older than the age limit (in milliseconds) are dropped before sorting.
	 * fillSummary applies the same limit again on the list that results.
	 */
	private void fillFromStore() {
		IEPDataStore dataStore = EPApplication.getDataStore();
		List<MTransaction> transactions = dataStore.getMoneyBoxTransations();
		transactions = MoneyBoxUtils.removeOpenRechargesWithAge(transactions, System.currentTimeMillis(),
				604800000L);

		Collections.sort(transactions, new TransactionComparator());
		fill(dataStore.getMoneyBoxAccount(), transactions);
	}

	/**
	 * Created fullscreen, but setDialogContent turns fullscreen off for the discharge form.
	 */
	protected TwoButtonDialog createDialog() {
		TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(this,
				getString(R.string.ep_str_button_save),
				getString(R.string.ep_str_button_cancel));
		dialog.setFullscreen(true);
		return dialog;
	}

	protected void setDialogContent(int contentId) {
		if (contentId == DISCHARGE_FORM) {
			this.dialog.setTitle(R.string.ep_str_moneybox_discharge_dialog_title);
			this.dialog.setContent(getDischargeForm(), DISCHARGE_FORM);
			dialog.setButtonsLabels(R.string.ep_str_button_confirm,
					R.string.ep_str_button_cancel);
			dialog.setButtonsVisibility(true, true);
			dialog.setFullscreen(false);
		}
	}

	/**
	 * The form is created once and reused. Its limit is set again from the stored account on every
	 * call. If no account is stored, the previous configuration stays.
	 */
	private DischargeForm getDischargeForm() {
		if (dischargeForm == null) {
			dischargeForm = new DischargeForm(this);
		}
		MAccount account = EPApplication.getDataStore().getMoneyBoxAccount();
		if (account != null) {
			dischargeForm.configure(account.getBalance());
		}
		return dischargeForm;
	}

	private void fill(MAccount account, List<MTransaction> transactions) {
		// If either value is null nothing is redrawn, and the previous screen contents remain.
		if (account != null && transactions != null) {
			fillSummary(account, transactions);
			fillList(transactions);
		}
	}

	private void fillSummary(MAccount account, List<MTransaction> transactions) {
		// Open recharges are counted and their amounts summed. For example, two open recharges of
		// 500 and 0 give the label "(2)" and a sum of 500. The indicator and the click action
		// depend only on the sum being above zero.
		List<MTransaction> recharges = MoneyBoxUtils.filterOpenRechargesWithAge(transactions, System.currentTimeMillis(),
				604800000L);
		int rechargesSum = 0;
		for (MTransaction mTransaction : recharges) {
			rechargesSum += mTransaction.getAmount();
		}
		if (rechargesSum > 0) {
			openRechargesIndicator.setVisibility(View.VISIBLE);
			summaryView.setClickable(true);
		} else {
			openRechargesIndicator.setVisibility(View.GONE);
			summaryView.setClickable(false);
		}

		balanceView.setText(PriceUtils.formatPrize(account.getBalance()));
		openRechargesView.setText(getString(R.string.ep_str_moneybox_open_recharges) + " (" + recharges.size() + ")");
		openRechargesAmountView.setText(PriceUtils.formatPrize(rechargesSum));
	}

	/**
	 * Keeps scroll position and expanded rows across a refill. Before clearing, it records the ids
	 * of expanded items, the pixel top of the first child (held in firstVisiblePosition, which is
	 * an offset, not an index) and the id of the first visible item. Afterwards it re-expands rows
	 * by id and scrolls that id back to the same offset.
	 */
	private void fillList(List<MTransaction> transactions) {
		TransactionListAdapter adapter = (TransactionListAdapter) transactionsListView.getAdapter();
		int firstVisiblePosition = 0;
		Set<Long> openItemIds = null;
		long firstVisibleItemId = 0;
		if (adapter == null) {
			adapter = new TransactionListAdapter(this);
		} else {
			if (adapter.getCount() > 0) {
				openItemIds = getOpenItemsIds(adapter);
				if (transactionsListView.getChildAt(0) != null) {
					firstVisiblePosition = transactionsListView.getChildAt(0).getTop();
				}
				firstVisibleItemId = adapter.getItem(transactionsListView.getFirstVisiblePosition()).getId();
				adapter.clear();
			}
		}

		for (MTransaction mTransaction : transactions) {
			// Transactions of UNKNOWN type or ROLLED_BACK status are left out of the list but
			// still count in the summary.
			if (!EMTransactionType.UNKNOWN.equals(mTransaction.getType())
					&& !EMTransactionStatus.ROLLED_BACK.equals(mTransaction.getStatus())) {
				adapter.add(mTransaction);
			}
		}

		transactionsListView.setAdapter(adapter);
		// Restoring runs only when the adapter held items before the refill. If the former first
		// item is no longer present, position 0 is used.
		if (openItemIds != null && adapter.getCount() > 0) {
			expandOpenItemsIds(openItemIds, adapter);

			int privousPosition = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				if (firstVisibleItemId == adapter.getItem(i).getId()) {
					privousPosition = i;
					break;
				}
			}

			transactionsListView.setSelectionFromTop(privousPosition, firstVisiblePosition);
		}
	}

	/**
	 * Expanded positions become ids because positions shift once the list is rebuilt and filtered
	 * again.
	 */
	private Set<Long> getOpenItemsIds(TransactionListAdapter adapter) {
		Set<Long> items = new HashSet<Long>();
		List<Integer> openItems = adapter.getExpandedItems();
		for (int i = 0; i < openItems.size(); i++) {
			int index = openItems.get(i);
			items.add(adapter.getItem(index).getId());
		}
		return items;
	}

	private void expandOpenItemsIds(Set<Long> openItemIds, TransactionListAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (openItemIds.contains(adapter.getItem(i).getId())) {
				adapter.expand(i);
			}
		}
		// Notifies after all expand calls, so the list redraws once with every restored row open.
		adapter.notifyDataSetChanged();
	}

	/**
	 * handleCommonException may throw the exception back. The two money-box exceptions get their
	 * own messages, and anything else goes to handleUncaughtException.
	 */
	@Override
	public void onWebServiceException(Exception ex, int taskNumber) {
		try {
			getInProgressComponentsManager().handleCommonException(ex, taskNumber);
		} catch (PWSMoneyboxDisabledException e) {
			getInProgressComponentsManager().showErrorDialog(getString(R.string.ep_str_moneybox_discharge_mb_disabled));
		} catch (PWSMoneyBoxInsufficientFundsException e) {
			getInProgressComponentsManager().showErrorDialog(getString(R.string.ep_str_moneybox_discharge_insufficient_funds));
		} catch (Exception e) {
			getInProgressComponentsManager().handleUncaughtException(e);
		}
	}

	@Override
	public boolean executeTask(int taskNumber) {
		switch (taskNumber) {
		case TASK_ID_DISCHARGE:
			if (dischargeAmount != null) {
				int amount = dischargeAmount.getAmount();
				String accountNumber = dischargeAmount.getBankAcountNumber();
				getWSTaskManager().executeGUITask(new DischargeTask(amount, accountNumber), false);
				return true;
			}
			break;
		case TASK_ID_SYNC:
			getWSTaskManager().executeGUITask(new SyncTask(), true);
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * Runs the account sync off the UI thread. On success, refreshMoneyBoxData runs on the UI
	 * thread. A network problem is reported as an error only when no account is stored yet;
	 * otherwise a toast appears and cached data is shown. A disabled money box shows a dialog only
	 * when no account is stored.
	 */
	private class SyncTask implements Runnable {

		@Override
		public void run() {
			try {
				getInProgressComponentsManager().showInProgressDialog(R.string.ep_str_moneybox_sync_in_progress);
				MoneyboxSyncAdapter.syncAcount();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						refreshMoneyBoxData();
					}
				});
			} catch (NetProblemException nProbEx) {
				if (EPApplication.getDataStore().getMoneyBoxAccount() == null) {
					getInProgressComponentsManager().handleExceptionInGUIThread(nProbEx, TASK_ID_SYNC,
							MoneyBoxActivity.this);
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MoneyBoxActivity.this, R.string.ep_str_network_problem_no_connection, Toast.LENGTH_LONG)
									.show();
							fillFromStore();
						}
					});
				}
			}catch (PWSMoneyboxDisabledException e) {
				if (EPApplication.getDataStore().getMoneyBoxAccount() == null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMoneyBoxDisabledDialog();
						}
					});
				}
			} catch (Exception ex) {
				getInProgressComponentsManager().handleExceptionInGUIThread(ex, TASK_ID_SYNC, MoneyBoxActivity.this);
			} finally {
				// The progress dialog shown at the start is hidden here. refreshMoneyBoxData,
				// posted earlier, may open it again through refreshSyncStatus.
				getInProgressComponentsManager().hideInProgressDialog();
			}
		}

	}

	/**
	 * Amount and account number are copied at construction, so later changes to the activity's
	 * dischargeAmount do not affect a running task.
	 */
	private class DischargeTask implements Runnable {

		private int dischargeAmount;
		private String bankAccountNumber;

		public DischargeTask(int dischargeAmount, String bankAccountNumber) {
			this.dischargeAmount = dischargeAmount;
			this.bankAccountNumber = bankAccountNumber;
		}

		@Override
		public void run() {
			MoneyBoxActivity.this.getInProgressComponentsManager().showInProgressDialog(
					MoneyBoxActivity.this.getString(R.string.moneybox_registering_discharge));
			try {
				// User info comes from the stored user, and the integer amount is converted to a
				// BigDecimal wrapper for the web service call.
				PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
				PWSCurrencyWraper ammount = new PWSCurrencyWraper();
				ammount.setAmount(DataModelConverter.convertIntToBigDecimal(dischargeAmount));
				WebServiceHelper.getWebService().dischargeMB(ammount, bankAccountNumber, userInfo);
				// After the discharge succeeds, the money box is resynced before the success
				// dialog, and the views are then refilled on the UI thread.
				MoneyBoxUtils.synchronizeMoneyBox(MoneyBoxActivity.this);
				getInProgressComponentsManager().hideInProgressDialog();
				getInProgressComponentsManager().showSuccessDialog(
						MoneyBoxActivity.this.getString(R.string.moneybox_registering_discharge_complete));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						MoneyBoxActivity.this.fillFromStore();
					}
				});
			} catch (Exception e) {
				// Any failure here, including in the conversions, hides the progress dialog and
				// goes through the same exception mapping as other web tasks.
				getInProgressComponentsManager().hideInProgressDialog();
				onWebServiceException(e, TASK_ID_DISCHARGE);
			}
		}
	}

	@Override
	public boolean userAccountRequired() {
		return true;
	}

	private void goToOpenedRecharges() {
		Intent intent = new Intent(this, MoneyBoxOpenRechargesActivity.class);
		startActivity(intent);
	}

	/**
	 * Shown after a recharge returns RESULT_OK. Pressing its only button dismisses it and opens
	 * the open recharges list.
	 */
	private void showRechargeInfoDialog() {
		TextView content = new TextView(this);
		content.setText(R.string.ep_str_moneybox_recharge_in_progress_info);
		content.setTextAppearance(this, R.style.TextView);
		TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(this, null, null);
		dialog.setTitle(R.string.ep_str_moneybox_recharge_in_progress_title);
		dialog.setContent(content, -1);
		dialog.setButtonsLabels(getString(R.string.ep_str_button_close), null);
		dialog.setOnButtonClickListener(new OnDialogResultListener() {
			@Override
			public void onDialogResult(DialogBase window, int resultType, int buttonClicked) {
				window.getDialogWindow().dismiss();
				goToOpenedRecharges();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK shows the recharge info dialog. Result code 3 opens the open recharges list
		// directly and falls through to the default case, which does nothing.
		if (requestCode == REQUEST_RECHARGE_TRASFER) {
			switch (resultCode) {
			case RESULT_OK:
				showRechargeInfoDialog();
				break;
			case 3:
				goToOpenedRecharges();
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The message string is parsed as HTML. A resultType of 1 finishes the activity, since the
	 * screen has no stored account to show.
	 */
	private void showMoneyBoxDisabledDialog() {
		String message = getString(R.string.ep_str_moneybox_recharge_mb_disabled);
		TextView content = new TextView(this);
		content.setText(Html.fromHtml(message));
		content.setTextAppearance(this, R.style.TextView);
		TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(this, null, null);
		dialog.setContent(content, 0);
		dialog.setButtonsLabels(getString(R.string.ep_str_button_close), null);
		dialog.setOnButtonClickListener(new OnDialogResultListener() {
			@Override
			public void onDialogResult(DialogBase window, int resultType, int buttonClicked) {
				if (resultType == 1) finish();
			}
		});
		dialog.show();
	}
}
