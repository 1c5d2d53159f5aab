/*
 * Base activity that places each screen inside a shared window layout and, depending on
 * constructor flags, adds a header, a consent (RODO) banner and a web-service executor with its
 * pending-GUI helper. onCreate checks the login and account state, builds the layout and calls
 * updateConfiguration. The overridden setContentView methods then put subclass layouts into the
 * inner content group instead of the whole window. onResume registers a local receiver for money
 * box recharges and onPause unregisters it; a recharge opens a dialog whose buttons depend on
 * unpaid reservations and the balance. Dialogs passed to manageDialog, the executor and the
 * pending helper are torn down in onDestroy.
 */
package com.sylelix.epodroznik.android.ui.activityBases;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.DisposableTicketsManagerActivity;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.LocaleManager;
import com.sylelix.epodroznik.android.LoginRegisterActivity;
import com.sylelix.epodroznik.android.MoneyBoxRechargeActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.RegisterActivity;
import com.sylelix.epodroznik.android.TicketBuyPayActivity;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.common.PermissionHelper;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.datamodel.moneybox.MAccount;
import com.sylelix.epodroznik.android.help.HelpDataProvider;
import com.sylelix.epodroznik.android.help.HelpView;
import com.sylelix.epodroznik.android.help.IHelpManager;
import com.sylelix.epodroznik.android.help.IHelpView;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.RODOMessage;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.header.MainActivityHeader;
import com.sylelix.epodroznik.android.ui.components.header.MainStateHeaderController;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.navigation.INavigationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Help overlay calls from IHelpManager are delegated to a HelpView created in onCreate, so they
 * need onCreate to have run first.
 */
public class MainStateActivity extends Activity implements IHelpManager {

	/**
	 * Intent extra holding a view id; onCreate reads it with a default of -1 and onStart requests
	 * focus on that view once.
	 */
	public final static String INTENT_EXTRA_FOCUS_VIEW = "INTENT_EXTRA_FOCUS_VIEW";
	/**
	 * Only broadcasts with this action are acted on by MoneyBoxReceiver; the recharged amount is
	 * read from the MONEYBOX_RECHARGE_AMOUNT extra, defaulting to 0.
	 */
	public static final String MONEYBOX_ACTION = "inno.android.MONEYBOX_ACTION";
	public static final String MONEYBOX_RECHARGE_AMOUNT = "MONEYBOX_RECHARGE_AMOUNT";
	/**
	 * Recharge dialog type codes, passed as the content id to setContent; close() compares the
	 * reported button id against them, so the three values must stay distinct.
	 */
	private static final int MONEY_BOX_DIALOG_NO_UNPAYED_RESERVATIONS = 1;
	private static final int MONEY_BOX_DIALOG_BALANCE_TO_LOW = 2;
	private static final int MONEY_BOX_DIALOG_PAYABLE_RESERVATION = 3;
	/**
	 * Inner group that receives subclass layouts through the overridden setContentView; header,
	 * banner and messages live outside it and survive content swaps.
	 */
	private ViewGroup content;
	/**
	 * Group where the header, RODO banner and global message are inserted at index 0.
	 */
	private ViewGroup activityContent;
	/**
	 * Root frame that also hosts the server URL label as an overlay.
	 */
	private FrameLayout screenContent;
	private TextView globalMessage;
	private TextView serverUrlMessage;
	private MainActivityHeader header;
	private RODOMessage rodoMessageView;
	private WebServiceExecutor executor;
	private IHelpView helpController;
	/**
	 * Every dialog added here is dismissed in onDestroy; entries are never removed.
	 */
	private List<Dialog> managedDialogsList;
	private TwoButtonDialog logOutQuestionDialog;
	private TwoButtonDialog rechargeInfoDialog;
	private PendingGUIHelper inProgressComponentsManager;
	/**
	 * Locale language captured in onCreate and compared on every resume.
	 */
	private String language;
	private int viewToFocusOnStart;
	private boolean isHeaderActivity;
	private boolean isWebServiceActivity;
	private boolean isLoginRequired;
	private MoneyBoxReceiver receiver;
	private PermissionHelper permissionHelper;

	/**
	 * Two-argument form always requires a logged-in user.
	 */
	public MainStateActivity(final boolean headerActivity, final boolean wsActivity) {
		this(headerActivity, wsActivity, true);
	}

	/**
	 * Flags are fixed for the activity's life: headerActivity creates the header, wsActivity the
	 * executor and helper, loginRequired the logout on create and the upgrade check. The dialog
	 * list is created here so manageDialog works even before onCreate.
	 */
	public MainStateActivity(final boolean headerActivity, final boolean wsActivity, final boolean loginRequired) {
		super();
		this.isHeaderActivity = headerActivity;
		this.isWebServiceActivity = wsActivity;
		this.isLoginRequired = loginRequired;
		this.managedDialogsList = new ArrayList<Dialog>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resetAppliaction logs out, stops navigation and calls finish, but finish does not
		// return, so the rest of onCreate still builds the layout.
		if (isLoginRequired && !EPApplication.isUserLoggedIn()) {
			resetAppliaction();
		}
		// By default this check runs only when login is required, because
		// shouldCheckForCriticalUpgrade returns isLoginRequired.
		if (shouldCheckForCriticalUpgrade()) {
			DI.INSTANCE.getVersioningHelper().fireUpgradeRequiredCheckInBackground(this, shouldCheckForVersionCriticalUpgrade());
		}
		UserProfileManager profileManager = new UserProfileManager();

		// The isFinishing guard skips the login screen when the reset above has already finished
		// the activity; the original intent is forwarded under "INTENT_KEY".
		if (!isFinishing() && userAccountRequired() && !profileManager.isRegisteredUser()) {
			Intent i = new Intent(this, LoginRegisterActivity.class);
			i.putExtra("INTENT_KEY", getIntent());
			startActivity(i);
			finish();
		}
		// super.setContentView is needed here because this class's override inflates into content,
		// which is still null until the lookups below.
		super.setContentView(R.layout.window_state_main);
		this.screenContent = (FrameLayout) findViewById(R.id.mainScreenLayout);
		this.content = (ViewGroup) findViewById(R.id.mainStateContnent);
		this.activityContent = (ViewGroup) findViewById(R.id.mainStateLayout);
		// updateConfiguration adds views to activityContent, so it must follow the findViewById
		// calls.
		updateConfiguration();
		this.helpController = new HelpView(this);
		language = getResources().getConfiguration().locale.getLanguage();
		if (getIntent().hasExtra(INTENT_EXTRA_FOCUS_VIEW)) {
			viewToFocusOnStart = getIntent().getIntExtra(INTENT_EXTRA_FOCUS_VIEW, -1);
		}
	}

	@Override
	protected void onResume() {
		// A new receiver is made on every resume because onPause unregisters and clears the
		// previous one.
		receiver = new MoneyBoxReceiver();
		// If the locale language changed since creation, for example from "pl" to "en", the
		// activity relaunches itself with the same intent and finishes; super.onResume still runs
		// afterwards.
		if (!language.equals(getResources().getConfiguration().locale.getLanguage())) {
			Intent i = getIntent();
			startActivity(i);
			finish();
		}
		super.onResume();
		if (this.header != null) {
			this.header.refreshMenuItemsVisibility();
		}
		// if rodo message was displayed switch was
		// turned off but user went to settings
		// and checked it- remove rodo message
		if ((this.rodoMessageView != null) && (EPSharedPreferences.isRODOAccepted())) {
			hideRODOMessage();
		}
		// Registered with LocalBroadcastManager, so only broadcasts sent through that manager in
		// this process reach it.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(MONEYBOX_ACTION));
		// The app-visible flag is true between onResume and onPause.
		EPApplication.setAppVisible(true);
	}

	protected void showRegisterActivity() {
		Intent i = new Intent(this, RegisterActivity.class);
		// Any result comes back with request code 1.
		startActivityForResult(i, 1);
	}

	public void manageDialog(final Dialog dialog) {
		managedDialogsList.add(dialog);

	}

	/**
	 * Dismisses the registered dialogs, the pending helper's dialogs and, for header activities,
	 * the quick action menu.
	 */
	private void disposeDialogs() {
		for (Iterator<Dialog> iter = managedDialogsList.iterator(); iter.hasNext();) {
			iter.next().dismiss();

		}
		if (this.inProgressComponentsManager != null) {
			inProgressComponentsManager.dismissDialogs();
		}

		// header is non-null here because updateConfiguration creates it whenever isHeaderActivity
		// is set.
		if (isHeaderActivity()) {
			this.header.hideQuickActionMenu();
		}
	}

	@Override
	protected void onPause() {
		if (isHeaderActivity()) {
			this.header.hideQuickActionMenu();
		}
		// Clearing the field makes the check in onStop skip, since that branch only runs while a
		// receiver is still set.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			receiver = null;
		}
		super.onPause();
		EPApplication.setAppVisible(false);
	}

	@Override
	protected void onStop() {
		if(this.receiver != null) {
			unregisterReceiver(receiver);
			this.receiver = null;
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The executor exists only for web-service activities, so the flag guard is required;
		// killOnDestroy runs before shutdown.
		if (isWebServiceActivity) {
			executor.killOnDestroy();
			executor.shutdown();
		}
		disposeDialogs();
		super.onDestroy();
	}

	/**
	 * The header is inserted at index 0 first and the RODO banner afterwards also at index 0, so
	 * the banner ends up above the header.
	 */
	private void updateConfiguration() {
		if (this.isHeaderActivity) {
			this.header = new MainActivityHeader(this);
			this.header.setController(new MainStateHeaderController(this));
			this.activityContent.addView(header, 0);
		}
		if (!EPSharedPreferences.isRODOAccepted()) {
			showRODOMessage();
		}
		if (this.isWebServiceActivity) {
			executor = new WebServiceExecutor();
			IWebServiceListener listener = null;
			// The pending helper gets the activity as its listener only when a subclass implements
			// IWebServiceListener; otherwise it receives null.
			if (this instanceof IWebServiceListener) {
				listener = (IWebServiceListener) this;

			}
			this.inProgressComponentsManager = new PendingGUIHelper(this, listener);
		}
	}

	/**
	 * Accepting stores the flag and removes the banner; onResume also removes it if the consent
	 * was given elsewhere.
	 */
	private void showRODOMessage() {
		rodoMessageView = new RODOMessage(this);
		rodoMessageView.setListener(new RODOMessage.IMessageListener() {
			@Override
			public void onAccepted() {
				EPSharedPreferences.setRODOAccepted(true);
				hideRODOMessage();
			}
		});
		activityContent.addView(rodoMessageView, 0);
	}

	private void hideRODOMessage() {
		activityContent.removeView(rodoMessageView);
		// Nulling the field lets the null check in onResume skip any later removal.
		rodoMessageView = null;
	}

	@SuppressWarnings("unused")
	private void showGlobalMessage(final int messageIdRes) {
		globalMessage = new TextView(this);
		ViewUtils.setTextExtendedAppearance(this, globalMessage, R.style.InfoError);
		final int padding = getResources().getDimensionPixelSize(R.dimen.epodroznik_content_padding);
		globalMessage.setPadding(padding, padding, padding, padding);
		globalMessage.setMovementMethod(LinkMovementMethod.getInstance());
		globalMessage.setText(messageIdRes);
		activityContent.addView(globalMessage, 0);
	}

	@SuppressWarnings("deprecation")
	private void showServerURL() {
		serverUrlMessage = new TextView(this);
		ViewUtils.setTextExtendedAppearance(this, serverUrlMessage, R.style.InfoWarnNoRounds);
		final int padding = getResources().getDimensionPixelSize(R.dimen.epodroznik_content_padding);
		serverUrlMessage.setPadding(padding, padding, padding, padding);
		serverUrlMessage.setLines(1);
		serverUrlMessage.setEllipsize(TextUtils.TruncateAt.END);
		fillServerUrlView();
		int width = Resources.getSystem().getDisplayMetrics().widthPixels;

		int paramsWidth = (int) (width * 0.65f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(paramsWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = width - paramsWidth;
		params.topMargin = 0;
		serverUrlMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serverUrlMessage.setVisibility(View.GONE);
				serverUrlMessage.postDelayed(new Runnable() {
					@Override
					public void run() {
						serverUrlMessage.setVisibility(View.VISIBLE);
					}
				}, 5000);
			}
		});
		screenContent.addView(serverUrlMessage, params);
	}

	/**
	 * Shows the REST service URL from the app properties; subclasses may override the text.
	 */
	protected void fillServerUrlView() {
		serverUrlMessage.setText(DI.INSTANCE.getAppProperties().getRestServiceUrl());

	}

	@SuppressWarnings("unused")
	protected void hideGlobalView() {
		// Does nothing when no global message is shown.
		if (globalMessage != null) {
			activityContent.removeView(globalMessage);
			globalMessage = null;
		}
	}

	/**
	 * Allways removes previus content;
	 */
	@Override
	public void setContentView(final int layoutResID) {
		// Subclass layouts are inflated into content only, so views added around it stay in place.
		content.removeAllViews();
		getLayoutInflater().inflate(layoutResID, content);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Focus is applied only on the first onStart after creation and then reset to -1, so later
		// restarts do not move focus; a missing view is ignored.
		if ((viewToFocusOnStart != -1)) {
			View v = findViewById(viewToFocusOnStart);
			if (v != null) {
				v.requestFocus();
			}
			viewToFocusOnStart = -1;
		}
	}

	/**
	 * Allways removes previus content;
	 */
	@Override
	public void setContentView(final View view) {
		// A null view just clears the content.
		content.removeAllViews();
		if (view != null) {
			content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	public ViewGroup getContentRoot() {
		return content;
	}

	public PendingGUIHelper getInProgressComponentsManager() {
		// Throws for non-web-service activities, where the helper was never created.
		if (!isWebServiceActivity()) {
			throw new IllegalStateException("Activity is not WS activity");
		}
		return this.inProgressComponentsManager;
	}

	/**
	 * Warning, actual only if activity is Web service activity
	 */
	public WebServiceExecutor getWSTaskManager() {
		// Throws for non-web-service activities, where the executor is null.
		if (!isWebServiceActivity()) {
			throw new IllegalStateException("Activity is not WS activity");
		}
		return this.executor;
	}

	public boolean isHeaderActivity() {
		return isHeaderActivity;
	}

	public boolean isWebServiceActivity() {
		return isWebServiceActivity;
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams params) {
		// With null params the view is added with the group's default layout params.
		content.removeAllViews();
		if (view != null) {
			if (params != null) {
				content.addView(view, params);
			} else {
				content.addView(view);
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// In header activities the Menu key toggles the quick action menu and consumes the event;
		// all other cases use the default handling.
		if (isHeaderActivity() && (keyCode == KeyEvent.KEYCODE_MENU)) {
			if (this.header.isQuickActionShowing()) {
				this.header.hideQuickActionMenu();
			} else {
				this.header.showQuickActionMenu();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Built lazily once and reused. Result 1 logs out through resetAppliaction, and any other
	 * result hides the dialog.
	 */
	private TwoButtonDialog getLogoutQuestionDialog() {
		if (this.logOutQuestionDialog == null) {
			TextView contennt = new TextView(this);
			contennt.setText(R.string.ep_str_logout_question);
			ViewUtils.setTextExtendedAppearance(this, contennt, R.style.DialogTextView);
			this.logOutQuestionDialog = DialogUtils.createTwoButtonDialog(this, null, null);
			OnDialogResultListener listener = new OnDialogResultListener() {
				@Override
				public void onDialogResult(final DialogBase dialog, final int resoult, final int buttonId) {
					if (resoult == 1) {
						resetAppliaction();
					} else {
						MainStateActivity.this.logOutQuestionDialog.hide();
					}

				}

			};

			this.logOutQuestionDialog.setButtonsLabels(R.string.ep_str_button_ok, R.string.ep_str_button_cancel);
			this.logOutQuestionDialog.setOnButtonClickListener(listener);
			this.logOutQuestionDialog.setContent(contennt, 0);
			this.logOutQuestionDialog.setTitle(R.string.ep_quick_box_option_logoff);
		}
		return this.logOutQuestionDialog;
	}

	private void resetAppliaction() {
		// After logout, the navigation manager is stopped only if DI provides one, then the
		// activity finishes.
		EPApplication.logout(true, true);
		INavigationManager nm = DI.INSTANCE.getNavigationManager();
		if (nm != null) {
			nm.stop();
		}
		finish();
	}

	public void showLogoutDialog() {
		getLogoutQuestionDialog().show();
	}

	@Override
	public void onWindowAttributesChanged(final WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	/**
	 * Shows help layer for activity
	 */
	public void showHelpLayer() {
		// Requires onCreate to have run, since helpController is created there.
		this.helpController.show(getWindow());
	}

	@Override
	public void showHelp(final Window window) {
		this.helpController.show(window);

	}

	/**
	 * Shows help layer on window for given views setUp
	 * 
	 * @param setUp
	 */
	public void showHelp(final View... setUp) {
		// Passes the given views to the help controller together with this activity's window.
		this.helpController.show(getWindow(), setUp);
	}

	@Override
	public boolean isHelpAvaible(final Window window) {
		// Help counts as available when HelpDataProvider returns at least one entry for the
		// window.
		return (HelpDataProvider.getHelpData(window)).size() > 0;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Adds the single help item, with id 1.
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.ep_str_main_state_activity_menu_option_help_layer);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Any item shows the help layer, but only in activities without a header; header
		// activities return false, so the selection goes unhandled here.
		if (!this.isHeaderActivity) {
			showHelpLayer();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// In web-service activities, back proceeds only if killOnDestroy returns true. The header
		// gets the first chance, and if it consumes the press, super is never called.
		// killOnDestroy is called even when the header consumes the press.
		boolean doBack = true;
		if (this.isWebServiceActivity) {

			if (!getWSTaskManager().killOnDestroy()) {
				doBack = false;
			}
		}
		if ((header == null) || !header.onBackPressesed()) {
			if (doBack) {
				super.onBackPressed();
			}
		}

	}

	/**
	 * Ties the upgrade check to the login requirement by default; subclasses may override.
	 */
	protected boolean shouldCheckForCriticalUpgrade() {
		return isLoginRequired;
	}

	protected boolean shouldCheckForVersionCriticalUpgrade() {
		return shouldCheckForCriticalUpgrade();
	}

	public MainActivityHeader getHeader() {
		return this.header;
	}

	/**
	 * Created lazily; both buttons are stretched only when both already have layout params.
	 */
	private TwoButtonDialog getRechargeInfoDialog() {
		if (rechargeInfoDialog == null) {

			this.rechargeInfoDialog = DialogUtils.createTwoButtonDialog(this, null, null);
			// stretch both buttons to the full height of the button bar
			if (rechargeInfoDialog.getLeftButton().getLayoutParams() != null && rechargeInfoDialog.getRightButton().getLayoutParams() != null) {
				rechargeInfoDialog.getLeftButton().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				rechargeInfoDialog.getRightButton().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			}

		}
		return this.rechargeInfoDialog;
	}

	/**
	 * Scans the stored reservations, counting those of type UNPAYED and keeping the cheapest. It
	 * then picks the dialog type: no unpaid reservations, balance too low, or a payable
	 * reservation. For example, with a balance of 500 and a cheapest unpaid price of 1200, the
	 * type is BALANCE_TO_LOW and the suggestion is 700, in the same units as the balance.
	 */
	protected void showMoneyBoxNotyficationDialog(final int rechargeAmmount) {
		String rechargeBtnText = null;
		String cancelBtnText = null;
		int rechangeDialogType = MONEY_BOX_DIALOG_NO_UNPAYED_RESERVATIONS;
		Integer rechargeSugestion = null;

		// count unpaid reservations
		int reservationCounter = 0;
		// The MAX_VALUE start ensures the first unpaid price replaces it. The strict < keeps the
		// first of several equally cheap reservations. With no unpaid reservations,
		// reservationWithSmallestValue stays null, but the branch that reads it is reached only
		// when the counter is above zero.
		int smallestValue = Integer.MAX_VALUE;
		TicketDetailedReservation reservationWithSmallestValue = null;
		for (TicketDetailedReservation reservation : EPApplication.getDataStore().getReservationsMap().values()) {
			if (TicketReservation.EReservationType.UNPAYED.equals(TicketUtils.getReservationType(reservation))) {
				reservationCounter++;
				int i = TicketUtils.getReservationPrice(reservation);
				if (i < smallestValue) {
					reservationWithSmallestValue = reservation;
					smallestValue = i;
				}
			}
		}
		MAccount account = (MAccount) EPApplication.getDataStore().getMoneyBoxAccount();
		StringBuilder messageSB = new StringBuilder();
		messageSB.append(getString(R.string.ep_str_moneybox_recharged_info_no_pending_reservations, PriceUtils.formatPrizeWithoutCurrency(rechargeAmmount)));

		// A note is added when the balance differs from the amount just recharged, such as when
		// funds were already present.
		if (account.getBalance() != rechargeAmmount) {
			messageSB.append(" ");
			messageSB.append(getString(R.string.ep_str_moneybox_recharged_balance_vs_recharge_mismatch,
					PriceUtils.formatPrizeWithoutCurrency(account.getBalance())));
		}
		// With no unpaid reservations only a close button label is set, and the cancel label stays
		// null.
		if (reservationCounter == 0) {
			rechargeBtnText = getString(R.string.ep_str_button_close);
		} else {
			// balance is smaller than reservation ammount, so new recharge is
			// needed
			if (account.getBalance() < smallestValue) {
				rechangeDialogType = MONEY_BOX_DIALOG_BALANCE_TO_LOW;
				rechargeBtnText = getString(R.string.ep_str_button_recharge_moneybox);
				cancelBtnText = getString(R.string.ep_str_button_cancel);
				rechargeSugestion = Integer.valueOf(smallestValue - account.getBalance());
				messageSB.append(" ");
				messageSB.append(getString(R.string.ep_str_moneybox_recharged_info_pending_reservations_to_low_balance,
						PriceUtils.formatPrizeWithoutCurrency(rechargeAmmount), PriceUtils.formatPrizeWithoutCurrency(rechargeSugestion.intValue())));
			} else {

				rechangeDialogType = MONEY_BOX_DIALOG_PAYABLE_RESERVATION;
				rechargeSugestion = null;
				messageSB.append(" ");
				messageSB.append(getString(R.string.ep_str_moneybox_recharged_info_pending_reservations_enough_balance,
						PriceUtils.formatPrizeWithoutCurrency(rechargeAmmount)));
				rechargeBtnText = getString(R.string.ep_str_button_pay_for_ticket);
				cancelBtnText = getString(R.string.ep_str_button_cancel);
			}
		}

		// Final copies are needed so the anonymous listener below can capture them.
		final Integer rechargeSugestionAmount = rechargeSugestion;
		final int finalReservationCounter = reservationCounter;
		final TicketDetailedReservation finalReservation = reservationWithSmallestValue;
		final TwoButtonDialog rechargeInfoDialog = getRechargeInfoDialog();
		TextView view = new TextView(this);
		// The message is built as HTML and rendered with Html.fromHtml.
		view.setText(Html.fromHtml(messageSB.toString()));
		view.setTextAppearance(this, R.style.TextView);
		rechargeInfoDialog.setTitle(R.string.ep_str_moneybox_recharged_dialog_title);
		rechargeInfoDialog.setContent(view, rechangeDialogType);

		rechargeInfoDialog.setButtonsLabels(rechargeBtnText, cancelBtnText);
		rechargeInfoDialog.setOnButtonClickListener(new OnDialogResultListener() {

			@Override
			public void onDialogResult(DialogBase dialog, int resoult, int buttonId) {
				// The dialog window is dismissed for every result. Result 1 goes through close
				// with the button id, result 2 calls the close hook, and other results only
				// dismiss.
				rechargeInfoDialog.getDialogWindow().dismiss();
				switch (resoult) {
				case 1:
					close(dialog, buttonId);
					break;
				case 2:
					dialog.getDialogWindow().dismiss();
					onMoneyBoxDialogInfoClose();
					break;
				}

			}

			// BALANCE_TO_LOW opens the recharge screen with the suggested default amount. PAYABLE
			// opens the tickets manager when several reservations are unpaid, or the pay screen
			// for the single cheapest one when there is exactly one.
			private void close(DialogBase dialog, int ret) {
				if (ret == MONEY_BOX_DIALOG_NO_UNPAYED_RESERVATIONS) {
					dialog.getDialogWindow().dismiss();
					onMoneyBoxDialogInfoClose();
				} else if (ret == MONEY_BOX_DIALOG_BALANCE_TO_LOW) {
					Intent intent = new Intent(MainStateActivity.this, MoneyBoxRechargeActivity.class);
					if (rechargeSugestionAmount != null) {
						intent.putExtra("INTENT_KEY_DEFAULT_AMOUNT", rechargeSugestionAmount);
					}
					startActivity(intent);
				} else if (ret == MONEY_BOX_DIALOG_PAYABLE_RESERVATION) {
					Intent intent;
					if (finalReservationCounter > 1) {
						intent = new Intent(MainStateActivity.this, DisposableTicketsManagerActivity.class);

						startActivity(intent);
					} else {
						intent = new Intent(MainStateActivity.this, TicketBuyPayActivity.class);

						intent.putExtra("RESERVATION_ID_KEY", finalReservation.getReservation().getId());
						startActivity(intent);
					}

				}
			}

		});
		rechargeInfoDialog.show();

	}

	/**
	 * Hook for subclasses; the default does nothing.
	 */
	protected void onMoneyBoxDialogInfoClose() {
		// nothing
	}

	/**
	 * The default ignores the context and account and shows the dialog using only the amount.
	 */
	protected void onMoneyBoxReceive(Context context, MAccount moneyBoxAccount, int rechargeAmmount) {
		showMoneyBoxNotyficationDialog(rechargeAmmount);

	}

	/**
	 * An inner class, so it can call the overridable onMoneyBoxReceive on the enclosing activity.
	 */
	private class MoneyBoxReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MONEYBOX_ACTION.equals(intent.getAction())) {
				// retrive account
				MAccount account = new MAccount(EPApplication.getDataStore().getMoneyBoxAccount());
				int rechargeAmmount = intent.getIntExtra(MONEYBOX_RECHARGE_AMOUNT, 0);
				onMoneyBoxReceive(context, account, rechargeAmmount);

			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// The base context is wrapped by LocaleManager before attaching, so the language that
		// onCreate reads comes from that locale.
		Context c = LocaleManager.setLocale(base);
		super.attachBaseContext(c);

	}

	public PermissionHelper getPermissionHelper() {
		// Created lazily on first use and reused afterwards.
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(this);
		}
		return permissionHelper;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		// Permission results go to the helper only if it was ever created; otherwise to the
		// default handling.
		if (permissionHelper != null) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	/**
	 * Defaults to false; subclasses return true to send unregistered users to the login screen
	 * from onCreate.
	 */
	public boolean userAccountRequired() {
		return false;

	}
}
