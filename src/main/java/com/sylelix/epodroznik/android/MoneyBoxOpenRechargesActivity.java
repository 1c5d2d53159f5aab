/*
 * Lists the open recharges from the local store, limited to a seven-day span and sorted, under a
 * count summary. Expanding exactly one recharge that has a login URL shows a panel that opens
 * MoneyBoxBankTransferActivity. onStart starts a sync, and the sync listener is registered in
 * onResume and removed in onPause. Each status change either shows a progress dialog or reloads
 * the list, keeping expanded rows and scroll position by transaction id. A non-cancelled transfer
 * result sets intent flags so that the next reload shows an info dialog if that recharge is not
 * yet committed.
 */
package com.sylelix.epodroznik.android;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.common.MoneyBoxUtils;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionStatus;
import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeTransactionDetails;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datamodel.moneybox.TransactionComparator;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.moneybox.RechargeTransactionListAdapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoneyBoxOpenRechargesActivity extends MainStateActivity {

	/**
	 * Set by onActivityResult and reset by refreshSyncStatus, so the info dialog appears at most
	 * once per transfer result.
	 */
	public static final String SHOW_RECHARGE_INFO = "SHOW_RECHARGE_INFO";
	/**
	 * Key for the transaction id both in this activity's intent and in the transfer activity's
	 * result.
	 */
	public static final String TRANSACTION = "TRANSACTION";
	/**
	 * When true, onCreate starts an extra sync on top of the one onStart always starts.
	 */
	public static final String INTENT_SYNC = "INTENT_SYNC";

	private static final int REQUEST_BANK_TRANSFER = 1;

	private TextView openRechargesView;
	private ListView transactionsListView;
	private Button makeTransferButton;
	private View bottomPanel;

	/**
	 * Stops a refresh from starting while another one is running; it is cleared in onStart and in
	 * refreshSyncStatus's finally block.
	 */
	private boolean uiRefreshInProgress = false;
    /**
     * Handle returned on registration; it is the only way to remove the listener in onPause.
     */
    private Object handleSyncObserver;
    private SyncStatusObserver syncObserver = new SyncStatusObserver() {

        @Override
        public void onStatusChanged(int which) {
            // The refresh touches views, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    refreshSyncStatus();
                }
            });
        }
    };

	public MoneyBoxOpenRechargesActivity(){
		super(true, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_moneybox_open_recharges);

		openRechargesView = (TextView) findViewById(R.id.activity_moneybox_open_recharges_summary_open_recharges);
		transactionsListView = (ListView) findViewById(R.id.activity_moneybox_open_recharges_list);

		fillFromStore();

        if (getIntent().getBooleanExtra(INTENT_SYNC, false)) {
            MoneyBoxUtils.synchronizeMoneyBox(this);
        }

		makeTransferButton = (Button) findViewById(R.id.activity_moneybox_open_recharges_make_transfer_button);
		makeTransferButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RechargeTransactionListAdapter adapter = (RechargeTransactionListAdapter) transactionsListView.getAdapter();
				List<Integer> expandedItems = adapter.getExpandedItems();
				// The transfer only starts when exactly one group is expanded; with none or
				// several, the click does nothing.
				if(expandedItems.size() == 1){
					MTransaction transaction = adapter.getItem(expandedItems.get(0));
					goToTransferActivity(transaction);
				}
			}
		});

		bottomPanel = findViewById(R.id.activity_moneybox_open_recharges_bottom_panel);
	}

	private void fillFromStore(){
		// The span is 7 × 24 × 3600 × 1000 = 604,800,000 ms, seven days, passed with the current
		// time to the filter.
		List<MTransaction> data = MoneyBoxUtils.filterOpenRechargesWithAge(EPApplication.getDataStore().getMoneyBoxTransations(), System.currentTimeMillis(), 7l * 24 * 3600 * 1000);
		Collections.sort(data, new TransactionComparator());
		fill(data);
	}

	private void fill(List<MTransaction> data){
		fillSummary(data);
		fillList(data);
	}

	private void fillSummary(List<MTransaction> data){
		// For three open recharges, this shows the label followed by " (3)".
		openRechargesView.setText(getString(R.string.ep_str_moneybox_open_recharges) + " ("+data.size()+")");
	}

	private void fillList(List<MTransaction> data){
		RechargeTransactionListAdapter adapter = (RechargeTransactionListAdapter) transactionsListView.getAdapter();

		Set<Long> openItemsIds = null;
        long topPosition = 0;
        int topOffset = 0;
		// The first fill creates the adapter and its expand listener; later fills reuse it and
		// record the expanded ids, the top row's id and its pixel offset before clearing it.
		if (adapter == null) {
			adapter = new RechargeTransactionListAdapter(this);
			adapter.setListener(new RechargeTransactionListAdapter.Listener() {
				@Override
				public void onPositionExpand(RechargeTransactionListAdapter la, boolean hideOther, int position) {
					// With hideOther, every group except the one just expanded is collapsed.
					if (hideOther) {
						int count = la.getCount();
						for (int i = 0; i < count; i++) {
							if (i != position)
								la.collapseGroup(i);
						}
					}

					List<Integer> expandedItems = la.getExpandedItems();

					boolean showTransferButton = false;
					// The panel shows only when exactly one group is expanded and either of its
					// login URLs is non-empty.
					if(la.getExpandedItems().size() == 1){
						MTransaction transaction = la.getItem(expandedItems.get(0));
						MRechargeTransactionDetails details = (MRechargeTransactionDetails) transaction.getDetails();
						if(!StringUtils.isEmpty(details.getMobileLoginUrl()) || !StringUtils.isEmpty(details.getBankLoginUrl()))
							showTransferButton = true;
					}
					bottomPanel.setVisibility(showTransferButton ? View.VISIBLE : View.GONE);
				}
			});
		} else {
            if (adapter.getCount() > 0) {
                openItemsIds = getOpenItemsIds(adapter);
                // The top row is tracked by transaction id rather than index because the reload
                // can remove or reorder rows.
                topPosition = adapter.getItem(transactionsListView.getFirstVisiblePosition()).getId();
                if (transactionsListView.getChildAt(0) != null) {
                    topOffset = transactionsListView.getChildAt(0).getTop();
                }

                adapter.clear();
            }
        }

		for(MTransaction transaction: data){
			adapter.add(transaction);
		}

		transactionsListView.setAdapter(adapter);

        // If the old top transaction is gone, topElement stays 0 and the list scrolls to the first
        // row with the old offset.
        if (openItemsIds != null && adapter.getCount() > 0) {
            expandOpenItemsIds(openItemsIds, adapter);
            int topElement = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (topPosition == adapter.getItem(i).getId()) {
                    topElement = i;
                    break;
                }
            }
            transactionsListView.setSelectionFromTop(topElement, topOffset);
        }
	}

    private Set<Long> getOpenItemsIds(RechargeTransactionListAdapter adapter) {
        Set<Long> itemsIds = new HashSet<Long>();
        List<Integer> openItems = adapter.getExpandedItems();
        for (int i = 0; i < openItems.size(); i++) {
            itemsIds.add(adapter.getItem(openItems.get(i)).getId());
        }
        return itemsIds;
    }

    private void expandOpenItemsIds(Set<Long> openItemsIds,
            RechargeTransactionListAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (openItemsIds.contains(adapter.getItem(i).getId())) {
                adapter.expand(i);
            }
        }
        // Redraws the list so the re-expanded rows show.
        adapter.notifyDataSetChanged();
    }

	private void goToTransferActivity(MTransaction transaction){
		Intent intent = new Intent(this, MoneyBoxBankTransferActivity.class);
		intent.putExtra(MoneyBoxBankTransferActivity.RECHARGE_DETAILS, transaction.getDetails());
		intent.putExtra(MoneyBoxBankTransferActivity.TRANSACTION_ID, transaction.getId());
		// The result arrives in onActivityResult under REQUEST_BANK_TRANSFER.
		startActivityForResult(intent, REQUEST_BANK_TRANSFER);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A sync starts every time the screen becomes visible, and refreshSyncStatus shows the
		// current state right away instead of waiting for a status change.
		uiRefreshInProgress = false;
		MoneyBoxUtils.synchronizeMoneyBox(this);
		refreshSyncStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Listens for both pending and active sync changes, and only while the activity is
        // resumed.
        handleSyncObserver = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, syncObserver);
	}

	@Override
	protected void onPause() {
		  if (null != handleSyncObserver) {
	            ContentResolver.removeStatusChangeListener(handleSyncObserver);
	        }
		super.onPause();
	}

    private void refreshSyncStatus(){
        // The lock is the class object, so it is shared by every instance of this activity.
        synchronized (getClass()) {
            // While the sync runs, only the progress dialog is shown; the list reloads on a later
            // status change once the sync is no longer active.
            if (ContentResolver.isSyncActive(SyncUtils.getSyncAccount(this), "pl.majerbus.epodroznik.moneybox.provider")) {
                getInProgressComponentsManager().showInProgressDialog(R.string.ep_str_moneybox_sync_in_progress);
            }
            else {
                if(uiRefreshInProgress)
                    return;

                uiRefreshInProgress = true;
                try {
                    fillFromStore();
                    if (getIntent().getBooleanExtra(SHOW_RECHARGE_INFO, false)) {
                        // The flag is cleared before the check, so a later refresh will not show
                        // the dialog again.
                        getIntent().putExtra(SHOW_RECHARGE_INFO, false);
                        // A transaction missing from the store also counts as not committed, so
                        // the dialog is shown.
                        if (getIntent().hasExtra(TRANSACTION) && !isRechargeCommited(getIntent().getLongExtra(TRANSACTION, 0))) {
                            showRechargeInfoDialog();
                        }
                    }
                }
                finally {
                    uiRefreshInProgress = false;
                    getInProgressComponentsManager().hideInProgressDialog();
                }
            }
        }
	}

	private void showRechargeInfoDialog() {
		TextView content = new TextView(this);
		content.setText(R.string.ep_str_moneybox_recharge_in_progress_info);
        content.setTextAppearance(this, R.style.TextView);

        TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(this, null, null);
        dialog.setTitle(R.string.ep_str_moneybox_recharge_in_progress_title);
        dialog.setContent(content, LayoutParams.MATCH_PARENT);
        // A single close button; a null right label leaves no second action.
        dialog.setButtonsLabels(getString(R.string.ep_str_button_close), null);
        dialog.setOnButtonClickListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(DialogBase dialog, int which, int statusCode) {
                dialog.getDialogWindow().dismiss();
            }
        });
        dialog.show();
	}

	/**
	 * Returns false when the id is not in the store, and otherwise whether that transaction's
	 * status is COMMITED.
	 */
	private boolean isRechargeCommited(long transactionId) {
		List<MTransaction> transactions = EPApplication.getDataStore().getMoneyBoxTransations();
		for (MTransaction transaction : transactions) {
			if (transaction.getId() == transactionId) {
				return EMTransactionStatus.COMMITED.equals(transaction.getStatus());
			}
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED counts, including RESULT_OK from the transfer's
		// finish button. If a sync is active when refreshSyncStatus runs, the flag survives until
		// the next refresh that runs while no sync is active.
		if(requestCode == REQUEST_BANK_TRANSFER && resultCode != RESULT_CANCELED){
			getIntent().putExtra(SHOW_RECHARGE_INFO, true);
			getIntent().putExtra(TRANSACTION, data.getLongExtra(TRANSACTION, 0));
			refreshSyncStatus();
		}
	}
}
