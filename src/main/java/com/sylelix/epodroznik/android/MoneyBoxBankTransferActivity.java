/*
 * Shows a recharge's transfer data and, unless the bank code is "O", a bank login page in an
 * embedded web view, with a drawer that slides the transfer data over the page. onCreate chooses
 * one of two layouts. The data-only layout binds just the finish button and the recharge view, so
 * the web view, drawer, toggle and progress fields stay null there. The finish button and the back
 * key both end in the same confirmation dialog. Confirming after the finish button returns
 * RESULT_OK with the transaction id, and confirming after back returns RESULT_CANCELED.
 */
package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeTransactionDetails;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.moneybox.RechargeTransactionView;

public class MoneyBoxBankTransferActivity extends MainStateActivity {

	/**
	 * Key for the long transaction id that onCreate reads and the finish dialog hands back to the
	 * caller.
	 */
	public static final String TRANSACTION_ID = "TRANSACTION_ID";
	/**
	 * Key for the serializable recharge details, which onCreate casts and dereferences at once, so
	 * callers are expected to put them in the intent.
	 */
	public static final String RECHARGE_DETAILS = "RECHARGE_DETAILS";

	private WebView webView;
	private View drawerView;
	private Button toggleButton;
	private RechargeTransactionView rechargeView;
	private Button finishButton;

	/**
	 * Defaults to 0 when the extra is absent and is only read in the finish dialog callback.
	 */
	private long transactionId;
	private View inProgress;

	public MoneyBoxBankTransferActivity(){
		super(false, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MRechargeTransactionDetails details = (MRechargeTransactionDetails) getIntent()
				.getSerializableExtra(MoneyBoxBankTransferActivity.RECHARGE_DETAILS);
		// The bank code "O" gets the layout with only the transfer data; every other code,
		// including null, gets the web view and drawer.
		if ("O".equals(details.getBankCode())) {
		    setupDataView(details);
		}
		else{
		    setupTransactionView(details);
		}

		// Read after the layout is set up; ordering does not matter because only the dialog
		// callback uses it.
		transactionId = getIntent().getLongExtra(MoneyBoxBankTransferActivity.TRANSACTION_ID, 0);
	}

	private void setupTransactionView(
	        MRechargeTransactionDetails details) {

        setContentView(R.layout.activity_monybox_bank_transfer);

        drawerView = findViewById(R.id.activity_moneybox_drawer_view);
        toggleButton = (Button) findViewById(R.id.activity_moneybox_bank_toggle_button);
        finishButton = (Button) findViewById(R.id.activity_moneybox_bank_finish_button);
        rechargeView = (RechargeTransactionView) findViewById(R.id.activity_moneybox_bank_transfer_transaction_view);
        inProgress = findViewById(R.id.activity_moneybox_bank_transfer_wait_view);
        webView = (WebView) findViewById(R.id.activity_moneybox_bank_transfer_web_view);

        // The spinner stays up and the web view stays hidden until a page finishes loading; later
        // navigations just set the same visibilities again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                inProgress.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the data is shown, slide the drawer up, and hideTransferData runs when the
                // slide ends; otherwise make the data visible first so the slide-down has
                // something to move.
                if (rechargeView.isShown()) {
                    drawerView.startAnimation(getSlideUpAnimation());
                } else {
                    rechargeView.setVisibility(View.VISIBLE);
                    drawerView.startAnimation(getSlideDownAnimation());
                }
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishQuestion(true);
            }
        });

        webView.setVisibility(View.GONE);

        // Initial state: data hidden, finish button visible, toggle labelled to show the data.
        hideTransferData();

        // A non-null mobile login URL is used even when a bank login URL is also set.
        if (details.getMobileLoginUrl() != null) {
            webView.loadUrl(details.getMobileLoginUrl());
        } else {
            webView.loadUrl(details.getBankLoginUrl());
        }

        rechargeView.fill(details);
    }

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer, then steps back through web history, and only then
		// asks to finish with a cancel result; in the data-only layout both null checks fail, so
		// it goes straight to the question.
		if(drawerView != null && rechargeView.isShown()){
			drawerView.startAnimation(getSlideUpAnimation());
		}
		else if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}
		else {
			showFinishQuestion(false);
		}
	}

	private void setupDataView(MRechargeTransactionDetails details) {
	    setContentView(R.layout.activity_monybox_bank_transfer_data_only);

	    finishButton = (Button) findViewById(R.id.activity_moneybox_bank_finish_button);
	    rechargeView = (RechargeTransactionView) findViewById(R.id.activity_moneybox_bank_transfer_transaction_view);

	    finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishQuestion(true);
            }
        });

	    rechargeView.fill(details);
    }

	private void showTransferData(){
		// The finish button is hidden while the data covers the page and comes back in
		// hideTransferData.
		toggleButton.setText(R.string.ep_str_moneybox_recharge_transfer_hide_data);
		finishButton.setVisibility(View.GONE);
		rechargeView.setVisibility(View.VISIBLE);
	}

	private void hideTransferData(){
		toggleButton.setText(R.string.ep_str_moneybox_recharge_transfer_show_data);
		rechargeView.setVisibility(View.GONE);
		finishButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Case 1 dismisses the dialog, sets the result chosen by returnSuccess and finishes; case 2
	 * only dismisses, and other values do nothing.
	 */
	private void showFinishQuestion(final boolean returnSuccess) {
		TextView content = new TextView(this);
		content.setText(R.string.ep_str_moneybox_bank_transger_finish_question);
        content.setTextAppearance(this, R.style.TextView);

        TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(this, null, null);

        // Both buttons are stretched to the dialog's height only when both already have layout
        // params.
        if (dialog.getLeftButton().getLayoutParams() != null && dialog.getRightButton().getLayoutParams() != null) {
            dialog.getLeftButton().getLayoutParams().height = LayoutParams.MATCH_PARENT;
            dialog.getRightButton().getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }

        dialog.setTitle(R.string.ep_str_moneybox_bank_transger_finsh_question_dialog_title);
        dialog.setButtonsLabels(R.string.ep_str_button_yes_finish, R.string.ep_str_button_cancel);
        dialog.setContent(content, LayoutParams.MATCH_PARENT);
        dialog.setOnButtonClickListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(DialogBase dialog, int which, int statusCode) {
                switch (which) {
                case 1:
                    dialog.getDialogWindow().dismiss();

                    if (returnSuccess) {
                        Intent i = new Intent();
                        i.putExtra(MoneyBoxOpenRechargesActivity.TRANSACTION, transactionId);
                        setResult(RESULT_OK, i);
                    }
                    else {
                        setResult(RESULT_CANCELED);
                    }

                    finish();
                    break;
                case 2:
                    dialog.getDialogWindow().dismiss();
                    break;
                }
            }
        });
        dialog.show();
	}

	private Animation getSlideDownAnimation(){
		// A recharge view that was GONE was never laid out, so measure(0, 0) (an unspecified spec)
		// gives it its natural height before the offset is computed.
		if(rechargeView.getMeasuredHeight() == 0){
			rechargeView.measure(0, 0);
		}

		// The drawer starts one recharge-view height above its place, e.g. −300 px for a 300 px
		// view, and slides to 0 over 500 ms.
		Animation slideDownAnim = new TranslateAnimation(0.0f, 0.0f, -rechargeView.getMeasuredHeight(), 0.0f);
		slideDownAnim.setDuration(500);
		slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				rechargeView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				showTransferData();
			}
		});
		return slideDownAnim;
	}

	private Animation getSlideUpAnimation(){
		// Reuses the height measured while the view was shown, so a 300 px view slides from 0 to
		// −300 px; hiding waits for onAnimationEnd so the data stays visible during the slide.
		Animation slideUpAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -rechargeView.getMeasuredHeight());
		slideUpAnim.setDuration(500);
		slideUpAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				hideTransferData();
			}
		});
		return slideUpAnim;
	}
}
