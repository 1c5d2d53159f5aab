/*
 * Drives the ticket purchase screen for one connection search result, from loading sale data to
 * placing a reservation and handing off to payment. onCreate pulls the result from the data store,
 * then runs the selling-data task unless the data came back from saved state. The buy button
 * starts a chain of tasks, each starting the next: cart optimization, then the places correlation
 * check, then a confirmation dialog, then the order task. Each task is a Runnable built once in
 * createGUITasks and started through executeTask by its negative task id. Task bodies block on web
 * service futures and post view changes through runOnUiThread, sharing state through fields such
 * as sellingData, carrierCard and reservationId.
 */
package com.sylelix.epodroznik.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.common.SellingUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.Door2DoorData;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.EPTiPlaceUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.EPTiSendingType;
import com.sylelix.epodroznik.android.datamodel.EPTiTicketUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.PurchaseAutopromotionMessage;
import com.sylelix.epodroznik.android.datamodel.ReservationOrder;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SellingData;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickId;
import com.sylelix.epodroznik.android.datamodel.StickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.StickSellingData;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SubStickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.TicketOrder;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsOptimizationModel;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsTip;
import com.sylelix.epodroznik.android.synchronization.ReservationSyncResult;
import com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter;
import com.sylelix.epodroznik.android.synchronization.UserDataSynchronizer;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.DialogInfoQuestion;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.QuestionWitchCheckBox;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.MessageButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.CartOptimizationForm;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.CartOptimizationFormHeader;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketListView;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketViewFlowController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketsListsController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items.CartOptimizationStickItem;
import com.sylelix.epodroznik.android.ui.components.reservationsummary.ReservationRegulationsView;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.CarrierTask;
import com.sylelix.epodroznik.android.webservice.task.MakeOrderTask;
import com.sylelix.epodroznik.android.webservice.task.PlacesCorelationValidationTask;
import com.sylelix.epodroznik.android.webservice.task.SaleAvailabilitiesRefreshTask;
import com.sylelix.epodroznik.android.webservice.task.SellingDataTask;
import com.sylelix.epodroznik.android.webservice.task.TicketCartOptimizationTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultSaleAvailabilities;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickSaleAvailability;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiKasaUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiOrderUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTiCorelationFullValidationSingleResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;

import outer.ALog;

public class TicketBuyActivity extends MainStateActivity implements OnDialogResultListener, IWebServiceActivity {

	private static final String CARRIERS_LIST_KEY = "CARRIERS_LIST_KEY";

	/**
	 * Content codes passed to the shared two-button dialog; onDialogResult switches on the same
	 * values 1, 2 and 3 as literals, so they must stay in step.
	 */
	protected static final int PLACES_INFO_PAY = 1;

	protected static final int PLACES_INFO_RESERVE = 2;

	protected static final int NONDIAGRAM_RESERVE = 3;

	/**
	 * Task ids are negative and distinct so executeTask, createGUITasks and onWebServiceException
	 * can tell the four tasks apart.
	 */
	private static final int TASK_ID_CHECK_CORRELATIONS = -5;

	private static final int TASK_ID_CHECK_ORDER = -4;

	public static final String D2D_DATA_INTENT_KEY = "D2D_DATA_INTENT_KEY";

	private static final int TASK_ID_ORDER = -3;

	private static final int TASK_ID_SELLING_DATA = -2;

	private static final String SELLING_DATA_KEY = "SELLING_DATA_KEY";

	private DefineTicketListView sticksListView;

	private Button buyButton;

	private DefineTicketsListsController controller;

	/**
	 * Cached from getInProgressComponentsManager in onCreate and used to show error dialogs in
	 * onWebServiceException.
	 */
	protected PendingGUIHelper dialogHelper;

	protected WebServiceExecutor webServiceExecutor;

	/**
	 * The four task Runnables are created lazily, at most once each, and reused on every later
	 * executeTask with the same id.
	 */
	protected Runnable sellingDataGUITask;

	protected Runnable orderTicketGUITask;

	protected Runnable checkOrderGUITask;

	private Runnable correlationsGUITask;

	private SingleSearchingResult searchResult;

	/**
	 * Set by the order task from the MakeOrderTask result; goToPayment and the cancel path of the
	 * payment dialog read it afterwards.
	 */
	private Long reservationId;

	/**
	 * True when syncing the new reservation failed or threw; it picks the tickets list instead of
	 * the reservation details when the user declines to pay.
	 */
	private boolean hasReservationSyncErrors;

	/**
	 * One dialog instance is reused for the three content codes; setDialogContent swaps its title,
	 * labels and body before each show.
	 */
	protected TwoButtonDialog dialog;

	protected TextView confrimationTextView;

	private LinearLayout reservationView;

	private ReservationRegulationsView regulationsView;

	/**
	 * Null until the selling-data task finishes or saved state restores it; fillController does
	 * nothing while it is null.
	 */
	private SellingData sellingData;

	/**
	 * Carrier list fetched with the selling data; setDialogContent reads it for the reservation
	 * regulations, so it must be loaded before that dialog opens.
	 */
	private List<CarrierCard> carrierCard;

	private DialogInfoQuestion confrimationInfoQuestion;

	/**
	 * Optional door-to-door data from the intent; when present, its addresses are copied onto the
	 * matching stick order in prepareOrderData.
	 */
	private Door2DoorData door2DoorData;

	private QuestionWitchCheckBox nondiagramQuestion;

	public TicketBuyActivity() {
		super(false, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The carrier list is copied into an ArrayList so a Serializable type is stored whatever
		// List implementation the task returned.
		outState.putSerializable(SELLING_DATA_KEY, sellingData);
		if (carrierCard != null) {
			outState.putSerializable(CARRIERS_LIST_KEY, new ArrayList<CarrierCard>(carrierCard));
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class has already finished the activity, all setup here is skipped.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_ticket_buy);
		webServiceExecutor = getWSTaskManager();

		retrieveComponenets();
		dialogHelper = getInProgressComponentsManager();
		searchResult = getSearchingResultFromIntent();
		door2DoorData = (Door2DoorData) getIntent().getSerializableExtra(D2D_DATA_INTENT_KEY);
		// Selling data and carriers restored from saved state let the screen rebuild without
		// fetching them again.
		if (savedInstanceState != null) {
			Serializable serializedSellingData = savedInstanceState.getSerializable(SELLING_DATA_KEY);
			if (serializedSellingData != null) {
				sellingData = (SellingData) serializedSellingData;
			}
			Serializable carriledCarIsu = savedInstanceState.getSerializable(CARRIERS_LIST_KEY);
			if (carriledCarIsu != null) {
				carrierCard = (List<CarrierCard>) carriledCarIsu;
			}
		}

		fill();
		// The selling-data task runs only when nothing was restored; fill has already set the
		// holder and journey view.
		if (sellingData == null) {
			executeTask(TASK_ID_SELLING_DATA);
		}
	}

	private SingleSearchingResult getSearchingResultFromIntent() {
		// A missing intent extra reads as -1; when the store has no result for that index, the
		// activity fails at once with the index appended to the message.
		SingleSearchingResult result = EPApplication.getDataStore().getConnectionSingleSearchingResult(
				getIntent().getIntExtra("SEARCH_RESULT_INTENT_KEY", -1));
		if (result == null) {
			throw new IllegalStateException("Can't get connection result from store"
					+ getIntent().getIntExtra("SEARCH_RESULT_INTENT_KEY", -1));
		}
		return result;
	}

	/**
	 * Builds the views, the shared dialog and the list controller, in that order. The buy button
	 * listener reads controller only when clicked, so controller may be created after the listener
	 * is set.
	 */
	private void retrieveComponenets() {
		sticksListView = (DefineTicketListView) findViewById(R.id.activity_ticket_buy_sticks_list);
		regulationsView = new ReservationRegulationsView(this);
		buyButton = (Button) findViewById(R.id.activity_ticket_buy_button_buy);
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An invalid form does nothing here; the purchase chain starts only from a valid
				// controller state.
				if (controller.isValid()) {
					onBuyButtonClicked();
				}
			}
		});

		createDialog();
		confrimationTextView = new TextView(this);
		ViewUtils.setTextExtendedAppearance(TicketBuyActivity.this, confrimationTextView, R.style.TextViewDialogQuestion);
		confrimationInfoQuestion = new DialogInfoQuestion(TicketBuyActivity.this);
		confrimationTextView.setText(R.string.ep_str_ticket_reserve_places_question);
		reservationView = new LinearLayout(this);
		reservationView.setOrientation(LinearLayout.VERTICAL);
		reservationView.addView(confrimationTextView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		reservationView.addView(regulationsView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		controller = new DefineTicketsListsController(this, this);
		controller.getController().setOnChangeListener(new DefineTicketViewFlowController.OnChangeListener() {

			// Keeps the buy button label pluralized by the current number of items in the adapter,
			// e.g. a different plural form for 1 and 3 tickets.
			@Override
			public void onChange() {
				buyButton.setText(getResources().getQuantityString(R.plurals.buyTickets, controller.getAdapter().getCount()));
			}
		});
		// The general info view is set as the adapter's first item before the controller is bound
		// to the list view.
		controller.getAdapter().setFirstItem(sticksListView.getGeneralInfoView());
		controller.setView(sticksListView);

	}

	/**
	 * Prepares title, button labels and body for the given content code without showing the
	 * dialog; unknown codes leave the dialog unchanged.
	 */
	protected void setDialogContent(int type) {
		switch (type) {
		case PLACES_INFO_PAY:

			dialog.setTitle(R.string.ep_str_ticket_buy_places_reservation);
			dialog.setButtonsLabels(R.string.ep_str_button_ok, R.string.ep_str_button_cancel);

			confrimationInfoQuestion.setInfo(R.string.ep_str_reservation_payment_info);
			confrimationInfoQuestion.setQuestion(R.string.ep_str_reservation_payment_question);

			dialog.setContent(confrimationInfoQuestion, PLACES_INFO_PAY);
			dialog.setFullscreen(false);

			break;
		case PLACES_INFO_RESERVE:
			dialog.setTitle(R.string.ep_str_ticket_buy_places_reservation);
			dialog.setButtonsLabels(R.string.ep_str_button_ok, R.string.ep_str_button_cancel);
			// Each carrier's id is passed to the regulations view so it shows the regulations for
			// exactly the carriers in this purchase.
			List<Long> idList = new ArrayList<Long>();
			for (CarrierCard card : carrierCard) {
				idList.add(card.getCarrierId());
			}
			regulationsView.setCarrierIds(idList);

			dialog.setContent(reservationView, PLACES_INFO_RESERVE);
			dialog.setFullscreen(false);

			break;
		case NONDIAGRAM_RESERVE:
			dialog.setTitle(R.string.ep_str_ticket_buy_places_reservation);
			dialog.setButtonsLabels(R.string.ep_str_button_ok, R.string.ep_str_button_cancel);

			dialog.setContent(getNondiagramInfoView(), NONDIAGRAM_RESERVE);
			dialog.setFullscreen(false);
			break;

		default:
			break;
		}

	}

	@Override
	public void onDialogResult(DialogBase dialog, int resultButtonIndex, int contentCode) {

		// Button index 1 takes the proceeding path for each content code; any other index is the
		// decline or cancel path.
		if (resultButtonIndex == 1) {

			switch (contentCode) {
			case 1: {
				dialog.getDialogWindow().hide();
				goToPayment();
				break;
			}
			case 2: {
				// The order task starts only when the regulations view is valid; otherwise the
				// dialog stays open so the user can complete it.
				if (regulationsView.isValid()) {
					executeTask(TASK_ID_ORDER);
					dialog.getDialogWindow().hide();
				}
				break;
			}
			case 3: {
				// A checked box turns off the non-diagram info for later purchases; the same
				// dialog then switches to the reservation content without closing.
				if (getNondiagramInfoView().isCheckBoxChecked()) {
					EPSharedPreferences.setShowOnlyForNonDiagramVeryfiactionInfo(false);
				}
				setDialogContent(PLACES_INFO_RESERVE);
				break;
			}
			default:
				break;
			}
		} else {
			// Declining payment still leaves a placed reservation, so the user is sent to the
			// tickets list when syncing failed, else to the new reservation's details.
			if (contentCode == PLACES_INFO_PAY) {
				dialog.getDialogWindow().hide();
				if (hasReservationSyncErrors) {
					goToTickets();
				} else {
					goToReservationDetails(reservationId);
				}
			} else {
				dialog.hide();
			}
		}

	}

	private void createDialog() {
		String okButtonlabel = getString(R.string.ep_str_button_save);
		String cancelButtonLabel = getString(R.string.ep_str_button_cancel);
		dialog = DialogUtils.createTwoButtonDialog(this, okButtonlabel, cancelButtonLabel);
		dialog.setOnButtonClickListener(this);
	}

	/**
	 * Creates order and takes to payment subactivity.
	 */
	private void onBuyButtonClicked() {
		// First step of the purchase chain: cart optimization, then the correlation check, then
		// buyTickets and the order task.
		executeTask(TASK_ID_CHECK_ORDER);
		return;
	}

	@SuppressLint("StringFormatMatches")
	private void buyTickets() {
		// Chooses which confirmation dialog opens once the correlation check has passed; runs on
		// the UI thread.
		if (EPSharedPreferences.getShowOnlyForNonDiagramVeryfiactionInfo()) {
			List<TicketOrder> ticketOrderList = controller.getTicketOrderList();
			int onlyForNodiagramSticks = 0;
			int maxPassCheckDays = 0;
			// Counts orders whose stick allows only non-diagram verification and has a known
			// access time. sellingData must be loaded and each stick number must be a valid index
			// into its list.
			for (TicketOrder ticketOrder : ticketOrderList) {
				StickSellingData stickSellingData = sellingData.getSellingDataForSticks().get(ticketOrder.getStickNo());
				Integer passwordAccessMinutesBeforeConnectionDate = stickSellingData.getPasswordAccessMinutesBeforeConnectionDate();
				if (stickSellingData.getOnlyForNondiagramVerification() && passwordAccessMinutesBeforeConnectionDate != null) {
					onlyForNodiagramSticks++;
					// This holds the minutes of the last matching stick in list order, not a
					// running maximum.
					maxPassCheckDays = (int) stickSellingData.getPasswordAccessMinutesBeforeConnectionDate();
				}
			}
			if (onlyForNodiagramSticks > 0) {
				String bodyText;
				// Message choice: one order gives the single text with a time; e.g. 3 orders with
				// 2 matches give the some text, 3 of 3 give the all text.
				if (ticketOrderList.size() == 1) {
					// The value is in minutes and is multiplied by 60000 to milliseconds, e.g.
					// 1440 minutes becomes 86,400,000 ms before formatting.
					String time = DateUtils.formatTimeDifference(this, maxPassCheckDays * 60000, R.plurals.daysTo,
							R.plurals.hoursTo, R.plurals.minutesTo);
					bodyText = getString(R.string.ep_str_nondiagram_veryfiaction_single, time);
				} else if (onlyForNodiagramSticks == ticketOrderList.size()) {
					bodyText = getString(R.string.ep_str_nondiagram_veryfiaction_plural_all);
				} else {
					bodyText = getString(R.string.ep_str_nondiagram_veryfiaction_plural_some);
				}
				getNondiagramInfoView().setCheckBoxTex(getString(R.string.ep_str_donshowagin));
				getNondiagramInfoView().setInfo(bodyText);
				setDialogContent(NONDIAGRAM_RESERVE);
				// These labels are set after setDialogContent, replacing the OK label it set with
				// the pluralized buy label.
				dialog.setButtonsLabels(
						getResources().getQuantityString(R.plurals.buyTickets, controller.getAdapter().getCount()),
						getString(R.string.ep_str_button_cancel));
			} else {
				setDialogContent(PLACES_INFO_RESERVE);
			}
		} else {
			setDialogContent(PLACES_INFO_RESERVE);
		}

		dialog.show();
	}

	/**
	 * finish() is called after starting payment so back navigation does not return to this screen.
	 */
	private void goToPayment() {
		Intent ticketBuyIntent = new Intent(this, TicketBuyPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RESERVATION_ID_KEY", reservationId);
		bundle.putSerializable("COMMIT_DATA_KEY", prepareOrderData());
		bundle.putSerializable("SHOW_PROMO_CODES_FORM_KEY", isPromoCodeOn(sellingData));
		ticketBuyIntent.putExtras(bundle);
		startActivity(ticketBuyIntent);
		finish();
	}

	/**
	 * Returns false whatever data is passed, so the payment screen is always told not to show the
	 * promo codes form.
	 */
	private boolean isPromoCodeOn(SellingData sellingData) {
		return false;
	}

	@Override
	public boolean userAccountRequired() {
		return true;
	}

	/**
	 * Prepares order to be synchronized with server.
	 * 
	 * @return prepared order.
	 */
	private ReservationOrder prepareOrderData() {
		// Builds the order from the controller's ticket orders and holder, plus the marketing
		// agreement checkbox from the regulations view.
		ReservationOrder commitData = new ReservationOrder();

		commitData.setTicketOrderList(controller.getTicketOrderList());
		commitData.setHolder(prepareHolderForOrder());
		commitData.setMarketingAgreement(regulationsView.isMarketingAgreementChecked());
		if (door2DoorData != null) {
			for (TicketOrder ticketOrder : commitData.getTicketOrderList()) {
				// Only orders on the door-to-door stick receive the pick-up and drop-off
				// addresses.
				if (ticketOrder.isSameStick(door2DoorData.getStickId())) {
					ticketOrder.setDropOffAddress(door2DoorData.getDropOffAddress());
					ticketOrder.setPickUpAddress(door2DoorData.getPickUpAddress());
				}
			}
		}

		return commitData;
	}

	private Holder prepareHolderForOrder() {
		Holder holder = controller.getHolder();
		// The holder is set to Android delivery, with an address derived from the logged-in user's
		// name.
		holder.setDefaultSendingType(EPTiSendingType.ANDROID);
		holder.setDefaultSendingAddress(getUUIDFromUserName(EPApplication.getDataStore().getUser().getUserInfo()));

		return holder;
	}

	/**
	 * Builds a UUID from the name's hash and its negation, so the same name always gives the same
	 * string; e.g. hash 5 gives 00000000-0000-0005-ffff-fffffffffffb.
	 */
	private String getUUIDFromUserName(UserInfo userName) {
		UUID uuid = new UUID(userName.getName().hashCode(), -userName.getName().hashCode());
		return uuid.toString();
	}

	/**
	 * Builds only the Runnable for the requested id, and only when it does not exist yet.
	 */
	private void createGUITasks(int TaskId) {
		if (sellingDataGUITask == null && TaskId == TASK_ID_SELLING_DATA) {
			sellingDataGUITask = new Runnable() {

				@Override
				public void run() {
					// Four steps: build stick ids with dates, refresh sale availability, fetch
					// selling data, then fetch carriers and update the views. Failures in steps
					// one, three and four go to exception handling; step two failures are only
					// logged.
					TicketBuyActivity.this.getInProgressComponentsManager().showInProgressDialog(
							getString(R.string.ep_str_downloading_selling_data));
					List<StickIdWithDates> stickIdsWithDates = new ArrayList<StickIdWithDates>();

					try {
						// One StickIdWithDates per composite stick, holding a sub-entry with go
						// and connection times for each simple stick it contains.
						for (StickWithSellingData stick : searchResult.getSticks()) {
							List<SubStickIdWithDates> sticks = new ArrayList<SubStickIdWithDates>();
							for (Stick s : stick.getSimpleSticks()) {
								sticks.add(new SubStickIdWithDates(s.getStickId(), s.getGoDateTime(), s.getConnectionDateTime()));
							}
							StickIdWithDates swd = new StickIdWithDates();
							swd.setStickIdsWithDates(sticks);
							stickIdsWithDates.add(swd);
						}

					} catch (Exception e) {
						getInProgressComponentsManager().hideInProgressDialog();
						getInProgressComponentsManager().handleExceptionInGUIThread(e, TASK_ID_SELLING_DATA, TicketBuyActivity.this);
						return;
					}

					try {
						SaleAvailabilitiesRefreshTask refreshTask = new SaleAvailabilitiesRefreshTask(stickIdsWithDates,
								EPApplication.getDataStore().getUser());

						PWSResultSaleAvailabilities pwsResultSaleAvailabilities = getWSTaskManager().<PWSResultSaleAvailabilities> executeCallable(
								refreshTask).get();

						// A null availability result skips this block, and loading continues with
						// selling data.
						if (pwsResultSaleAvailabilities != null) {

							refreshSaleAvailabilities(pwsResultSaleAvailabilities);
							SearchingResultWithSellingData results = EPApplication.getDataStore().getConnectionSearchingResult();
							// Removes any stored result with this id and appends the refreshed
							// searchResult, so the data store holds the updated object.
							for (Iterator<SingleSearchingResult> i = results.getResults().iterator(); i.hasNext();) {
								SingleSearchingResult r = i.next();
								if (r != null && r.getId() == searchResult.getId()) {
									i.remove();
								}
							}
							results.getResults().add(searchResult);
							EPApplication.getDataStore().setConnectionSearchingResult(results);
							// A non-sellable result stops here, leaving the progress dialog up;
							// the not-sellable dialog hides it when closed.
							if (getSellingStatus(pwsResultSaleAvailabilities) != SingleSearchingResult.ESellingStatus.SELLABLE) {
								showNotSellableReasonDialog();
								return;
							}
						}
					} catch (Exception e) {
						ALog.e("getSticksSaleAvailabilitiesForSticks", e);
					}

					try {
						SellingDataTask sellingDataTask = new SellingDataTask(stickIdsWithDates, EPApplication.getDataStore().getUser());

						Future<SellingData> future = getWSTaskManager().executeCallable(sellingDataTask);

						// sellingData is assigned here, off the UI thread, before the carriers
						// request and the UI runnable that reads it.
						sellingData = future.get();

					} catch (Exception e) {
						getInProgressComponentsManager().hideInProgressDialog();
						getInProgressComponentsManager().handleExceptionInGUIThread(e, TASK_ID_SELLING_DATA, TicketBuyActivity.this);
						return;
					}

					try {
						CarrierTask carrierTask = new CarrierTask(searchResult.getSticks(), EPApplication.getDataStore().getUser());

						Future<List<CarrierCard>> futureCarrier = getWSTaskManager().executeCallable(carrierTask);

						carrierCard = futureCarrier.get();
						runOnUiThread(new Runnable() {
							public void run() {
								// With an autopromotion message, price difference mode shows the
								// base price view and the message dialog, whose close animates to
								// the normal price view. Without one, the normal price view shows
								// directly.
								PurchaseAutopromotionMessage ap = sellingData.getAutopromotionMessage();
								if (ap != null) {
									if (ap.isShowPriceDifference()) {
										sticksListView.showBasePriceView();
									} else {
										sticksListView.showPriceView();
									}
									showAutopromotionMessage(ap.getShortMessage(), ap.getExplanation(),
											ap.isShowPriceDifference());
								} else {
									sticksListView.showPriceView();
								}
								sticksListView.showPricePanel();
								findViewById(R.id.activity_ticket_buy_button_panel).setVisibility(View.VISIBLE);
								// The controller is filled only now, when selling data and
								// carriers are both available.
								fillController();
							}
						});
					} catch (Exception e) {
						getInProgressComponentsManager().handleExceptionInGUIThread(e, TASK_ID_SELLING_DATA, TicketBuyActivity.this);

					} finally {
						getInProgressComponentsManager().hideInProgressDialog();
					}

				}

				// Updates searchResult's sellable status when it converts to a non-null value,
				// then applies each stick's unavailability causes.
				private void refreshSaleAvailabilities(PWSResultSaleAvailabilities pwsResultSaleAvailabilities) {

					if (pwsResultSaleAvailabilities != null) {
						SingleSearchingResult.ESellingStatus sellingStatus = getSellingStatus(pwsResultSaleAvailabilities);
						if (sellingStatus != null) {
							searchResult.setResultCanBeBought(sellingStatus);
						}
						PListImpl<PWSStickSaleAvailability> pwsSticksSaleAvailabilities = pwsResultSaleAvailabilities
								.getSticksSaleAvailabilities();

						if (pwsSticksSaleAvailabilities != null) {
							for (PWSStickSaleAvailability stickAvail : pwsSticksSaleAvailabilities) {
								refreshStickSaleAvailability(stickAvail);
							}
						}
					}
				}

				private SingleSearchingResult.ESellingStatus getSellingStatus(PWSResultSaleAvailabilities pwsResultSaleAvailabilities) {
					return pwsResultSaleAvailabilities != null ? DataModelConverter.convertSellingStatus(pwsResultSaleAvailabilities
							.getResultCanBeBought()) : null;
				}

				// A composite stick matches when the StickId from its first sub-stick's source
				// route and last sub-stick's target route equals the converted id. Place and
				// ticket causes are both converted from the same unavailability list.
				private void refreshStickSaleAvailability(PWSStickSaleAvailability stickAvail) {

					if (stickAvail != null) {
						StickId sId = DataModelConverter.convertStickId(stickAvail.getStickId());
						if (sId != null) {
							for (int i = 0; i < searchResult.getSticks().size(); i++) {
								StickWithSellingData s = searchResult.getSticks().get(i);
								if (sId.equals(new StickId(s.getFirstSubStick().getStickId().getFromRouteId(), s.getLastSubStick().getStickId()
										.getToRouteId()))) {
									List<EPTiPlaceUnavailableCause> placeCauses = DataModelConverter.convertPlaceCauses(stickAvail
											.getTicketUnavailabilityCauses());
									List<EPTiTicketUnavailableCause> ticketCauses = DataModelConverter.convertTicketCauses(stickAvail
											.getTicketUnavailabilityCauses());
									s.setPlaceCauses(placeCauses);
									s.setTicketCauses(ticketCauses);
								}
							}
						}
					}
				}
			};
		}
		if (orderTicketGUITask == null && TaskId == TASK_ID_ORDER) {
			orderTicketGUITask = new Runnable() {
				@Override
				public void run() {
					getInProgressComponentsManager().showInProgressDialog(getString(R.string.ep_str_booking_in_progress));

					// Before ordering, a default holder missing data or phone is filled from the
					// order holder, and a payer missing required data is filled from it too.
					ReservationOrder data = prepareOrderData();
					Holder defaultHolder = EPApplication.getDataStore().getDefaultHolder();
					if (defaultHolder == null || defaultHolder.isMissingData() || defaultHolder.isMissingPhone()) {
						saveHolderAsDefault(data.getHolder());
					}
					Payer payer = EPApplication.getDataStore().getPayer();
					if (payer.isMissingRequiredData()) {
						saveHolderAsDefaultPayer(data.getHolder());
						// The payer is read again so MakeOrderTask gets the object after
						// saveHolderAsDefaultPayer updated it.
						payer = EPApplication.getDataStore().getPayer();
					}
					MakeOrderTask orderTask = new MakeOrderTask(data, EPApplication.getDataStore().getUser(), payer);
					Future<Long> future = getWSTaskManager().executeCallable(orderTask);

					Long orderNumber;
					try {
						orderNumber = future.get();
						// A failed or throwing reservation sync does not fail the order; it only
						// sets hasReservationSyncErrors for the later navigation choice.
						try {
							ReservationSyncResult syncResut = TicketSyncAdapter.syncReservation(orderNumber);
							hasReservationSyncErrors = !syncResut.isSyncSuccessfull();
						} catch (Exception e) {
							hasReservationSyncErrors = true;
						}
						// reservationId is stored even when null, but the payment dialog opens
						// only for a non-null order number.
						reservationId = orderNumber;
						if (orderNumber != null) {
							runOnUiThread(new Runnable() {
								public void run() {
									TicketBuyActivity.this.setDialogContent(PLACES_INFO_PAY);
									TicketBuyActivity.this.dialog.show();
								}
							});
						}
					} catch (Exception e) {
						getInProgressComponentsManager().handleExceptionInGUIThread(e, TASK_ID_ORDER, TicketBuyActivity.this);
					} finally {
						getInProgressComponentsManager().hideInProgressDialog();
					}

				}
			};
		}
		if (checkOrderGUITask == null && TaskId == TASK_ID_CHECK_ORDER) {
			createOptimizeCartGUITask();
		}
		if (correlationsGUITask == null && TaskId == TASK_ID_CHECK_CORRELATIONS) {
			createCorrelationGUITaks();

		}
	}

	/**
	 * Repeats the caller's missing-data check. When no default exists, the order holder is flagged
	 * default and copied; otherwise the existing default is filled from it.
	 */
	private void saveHolderAsDefault(Holder orderHolder) {
		Holder defaultHolder = EPApplication.getDataStore().getDefaultHolder();
		if (defaultHolder == null || defaultHolder.isMissingData() || defaultHolder.isMissingPhone()) {
			if (defaultHolder == null) {
				defaultHolder = orderHolder;
				defaultHolder.setIsDeafult(true);
				defaultHolder = new Holder(defaultHolder);
				// A NAME document type is not kept on the default holder; it becomes ID with an
				// empty document value.
				if (EPTiDocType.NAME.equals(defaultHolder.getDocType())) {
					defaultHolder.setDocType(EPTiDocType.ID);
					defaultHolder.setIdentifyingDocValue("");
				}
				EPApplication.getDataStore().addHolder(defaultHolder);
			} else {
				defaultHolder.fill(orderHolder);
				if (EPTiDocType.NAME.equals(defaultHolder.getDocType())) {
					defaultHolder.setDocType(EPTiDocType.ID);
					defaultHolder.setIdentifyingDocValue("");
				}
			}

			// A holder with an id is updated on the server, one without is created there; failures
			// are logged and the store is saved either way.
			if (defaultHolder.getId() != null) {
				try {
					new UserDataSynchronizer.UpdateHolderTask(defaultHolder).call();
				} catch (Exception e) {
					Log.e("TicketBuyActivity", "orderTicketGUITask: create holder", e);
				}
			} else {
				try {
					UserDataSynchronizer.createHolder(defaultHolder);
				} catch (Exception e) {
					Log.e("TicketBuyActivity", "orderTicketGUITask: create holder", e);
				}
			}
			EPApplication.getDataStore().save();
		}

	}

	private void saveHolderAsDefaultPayer(Holder holder) {
		Payer defaultPayer = EPApplication.getDataStore().getPayer();

		// Snapshot taken before the changes, so the comparison below can tell whether filling
		// altered the payer.
		Payer payer = new Payer(defaultPayer);
		// Changes are made while holding the payer's lock; missing fields come from the holder and
		// delivery is set to email at the holder's address.
		synchronized (defaultPayer) {
			defaultPayer.fillMissing(holder);
			if (EPTiDocType.NAME.equals(holder.getDocType())) {
				defaultPayer.setDocType(EPTiDocType.ID);
				defaultPayer.setIdentifyingDocValue("");
			}
			defaultPayer.setDefaultSendingType(EPTiSendingType.EMAIL);
			defaultPayer.setDefaultSendingAddres(holder.getEmail());
			// The payer is marked dirty only when it differs from the snapshot, e.g. after a
			// missing name was filled in.
			if (!payer.equals(defaultPayer)) {
				defaultPayer.setDirty(true);
			}
		}
	}

	/**
	 * Validates place correlations for the sellable items. Every result must equal VALID to
	 * continue, and an empty list counts as valid.
	 */
	private void createCorrelationGUITaks() {
		correlationsGUITask = new Runnable() {
			public void run() {
				getInProgressComponentsManager().showInProgressDialog(R.string.ep_str_data_getting_in_progress);
				List<DefineTicketDataModel> defineSticks = controller.getSellableItems();
				try {
					PlacesCorelationValidationTask refreshestTask = new PlacesCorelationValidationTask(defineSticks, EPApplication
							.getDataStore().getUser());

					List<EWSTiCorelationFullValidationSingleResult> result = getWSTaskManager().<List<EWSTiCorelationFullValidationSingleResult>> executeCallable(
							refreshestTask).get();
					boolean allResultsValid = true;
					for (EWSTiCorelationFullValidationSingleResult resultElement : result) {
						if (!resultElement.equals(EWSTiCorelationFullValidationSingleResult.VALID)) {
							allResultsValid = false;
							break;
						}
					}
					if (!allResultsValid) {
						getInProgressComponentsManager().hideInProgressDialog();
						final String message = ExceptionCauseFormatter.formatCorelationValidationResult(result);
						// The formatted message lists the failing results; the chain stops at the
						// error dialog and the order is not placed.
						showCorrelationError(message);
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// buyTickets opens dialogs, so it is posted to the UI thread.
								buyTickets();
							}
						});
					}

				} catch (Exception e) {
					getInProgressComponentsManager().handleExceptionInGUIThread(e, TASK_ID_CHECK_CORRELATIONS, TicketBuyActivity.this);
				} finally {
					getInProgressComponentsManager().hideInProgressDialog();
				}
			}
		};

	}

	/**
	 * Runs cart optimization on the sellable items; one optimized tip is enough to open the tips
	 * dialog instead of continuing the chain.
	 */
	private void createOptimizeCartGUITask() {
		checkOrderGUITask = new Runnable() {
			@Override
			public void run() {
				getInProgressComponentsManager().showInProgressDialog(R.string.ep_str_data_getting_in_progress);
				boolean tipsOpened = false;
				// the correlation check task shows and hides its own progress dialog
				boolean correlationCheckStarted = false;
				List<DefineTicketDataModel> defineSticks = controller.getSellableItems();
				try {
					TicketCartOptimizationTask refreshestTask = new TicketCartOptimizationTask(defineSticks, EPApplication.getDataStore()
							.getUser());
					final List<CartStickTicketsTip> optimiztionRes = getWSTaskManager().<List<CartStickTicketsTip>> executeCallable(
							refreshestTask).get();
					for (CartStickTicketsTip ticket : optimiztionRes) {
						if (ticket.getIsOtpimized()) {
							tipsOpened = true;
							break;
						}
					}
					if (tipsOpened) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showOptimizationTips(optimiztionRes);
							}
						});
					} else {
						// With no optimized tip, e.g. an empty tip list, the chain continues
						// straight to the correlation check.
						executeTask(TASK_ID_CHECK_CORRELATIONS);
						correlationCheckStarted = true;
					}

				} catch (Exception e) {
					getInProgressComponentsManager().handleExceptionInGUIThread(e, TASK_ID_CHECK_ORDER, TicketBuyActivity.this);
				} finally {
					if (!correlationCheckStarted) {
						getInProgressComponentsManager().hideInProgressDialog();
					}
				}
			}

		};
	}

	/**
	 * Shows the tips in a one-button dialog whose header counts accepted tips. Confirming applies
	 * the selected tips before the correlation check; any other result just closes it and stops
	 * the chain.
	 */
	private void showOptimizationTips(List<CartStickTicketsTip> optimiztionRes) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		Button buttonREserve = (Button) inflater.inflate(R.layout.style_button_accept, null);
		buttonREserve.setText(getString(R.string.ep_str_cart_optimization_done));
		buttonREserve.setContentDescription(getString(R.string.ep_help_ticket_cart_optimization_done));
		final CartOptimizationFormHeader header = new CartOptimizationFormHeader(this);
		final ButtonDialog dialog = DialogUtils.createOneButtonDialog(this, getString(R.string.ep_str_cart_optimization_title),
				null, buttonREserve);
		dialog.setPadding(0, 0, 0, 0);
		dialog.setSubHeader(header);
		final CartOptimizationForm edit = new CartOptimizationForm(this, controller.getController());
		edit.setOnHintActionListener(new CartOptimizationStickItem.OnHintActionListener() {

			@Override
			public void onHintAccepted(CartStickTicketsOptimizationModel model) {
				Log.d("OnHintActionListener", "onHintAccepted");
				adjustHeader();
			}

			@Override
			public void onHintUndo(CartStickTicketsOptimizationModel model) {
				Log.d("OnHintActionListener", "onHintUndo");
				adjustHeader();
			}

			@Override
			public void onHintRevoked(CartStickTicketsOptimizationModel model) {
				Log.d("OnHintActionListener", "onHintUndo");
				adjustHeader();
			}

			private void adjustHeader() {
				int count = edit.getAcceptedTipsCount();
				// The header is hidden while no tip is accepted and shows the count once at least
				// one is.
				if (count < 1) {
					header.setVisibility(View.GONE);
				} else {
					header.updateHeaderText(count);
					if (header.getVisibility() != View.VISIBLE) {
						header.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		edit.fill(optimiztionRes, controller.getSellableItems());
		header.fill(optimiztionRes);

		dialog.setContent(edit, 0);
		dialog.setOnButtonClickListener(new OnDialogResultListener() {

			@Override
			public void onDialogResult(DialogBase dialog, int resultButtonIndex, int contentCode) {
				dialog.hide();
				if (resultButtonIndex == 1) {
					List<Integer> selectedTips = edit.useSelectedTips();
					// The controller is told which sticks changed before the correlation check, so
					// the check sees the updated items.
					controller.getController().notifySticksChanges(selectedTips);
					executeTask(TASK_ID_CHECK_CORRELATIONS);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Fill data into activity fields
	 */
	synchronized private void fill() {

		// The holder is set before the journey view and controller are filled; without selling
		// data the controller fill does nothing yet.
		fillHolder();
		controller.getView().getJourneyStickView()
				.fill(searchResult.getFirstStick().getSourceStop(), searchResult.getLastStick().getTargetStop());
		fillController();
	}

	private void fillController() {
		if (sellingData != null) {
			controller.fill(searchResult.getSticks(), sellingData.getSellingDataForSticks(), carrierCard);
		}
	}

	/**
	 * Starts from a copy of the default holder when one exists; an empty document value is turned
	 * into null.
	 */
	private void fillHolder() {
		Holder holder = null;
		Holder defaultHolder = EPApplication.getDataStore().getDefaultHolder();
		if (defaultHolder == null) {
			holder = new Holder();
		} else {
			holder = new Holder(defaultHolder);
		}

		if (TextUtils.isEmpty(holder.getIdentifyingDocValue())) {
			holder.setIdentifyingDocValue(null);
		}

		controller.setHolder(holder);
	}

	@Override
	public void onWebServiceException(Exception e, int taskId) {
		OnDialogResultListener onOkOp = null;
		// A selling-data failure closes the screen once the error is acknowledged, since no
		// purchase can go on without that data.
		if (taskId == TASK_ID_SELLING_DATA) {
			onOkOp = new OnDialogResultListener() {

				@Override
				public void onDialogResult(DialogBase dialog, int resultButtonIndex, int contentCode) {
					dialog.hide();
					finish();
				}
			};

		}
		// handleCommonException throws the exceptions it does not handle. Reservation and
		// validation exceptions are shown with a prefix and a formatted cause, and anything else
		// goes to the uncaught handler.
		try {
			getInProgressComponentsManager().handleCommonException(e, taskId, onOkOp);
		} catch (PWSTiOrderUnavailableException ex) {
			dialogHelper.showErrorDialog(
					getString(R.string.ep_string_reservation_errors) + ExceptionCauseFormatter.formatPWSTiOrderUnavailableException(ex),
					onOkOp);
		} catch (PWSTiKasaUnavailableException ex) {
			dialogHelper.showErrorDialog(
					getString(R.string.ep_string_reservation_errors) + ExceptionCauseFormatter.formatPWSTiKasaUnavailableException(ex),
					onOkOp);
		} catch (PWSTiReservationException ex) {
			dialogHelper.showErrorDialog(
					getString(R.string.ep_string_reservation_errors) + ExceptionCauseFormatter.formatPWSTiReservationException(ex, true),
					onOkOp);
		} catch (PWSValidationException ex) {
			dialogHelper.showErrorDialog(
					getString(R.string.ep_string_reservation_errors) + ExceptionCauseFormatter.formatPWSValidationExcpetion(ex), onOkOp);
		} catch (Exception ex) {
			getInProgressComponentsManager().handleUncaughtException(ex, onOkOp);
		}

	}

	/**
	 * Returns true for the four known task ids and false for any other; only the order task is
	 * started with the extra false argument.
	 */
	@Override
	public boolean executeTask(int TaskId) {
		createGUITasks(TaskId);
		switch (TaskId) {
		case TASK_ID_SELLING_DATA:
			getWSTaskManager().executeGUITask(sellingDataGUITask);
			return true;

		case TASK_ID_ORDER:
			getWSTaskManager().executeGUITask(orderTicketGUITask, false);
			return true;
		case TASK_ID_CHECK_ORDER:
			getWSTaskManager().executeGUITask(checkOrderGUITask);
			return true;
		case TASK_ID_CHECK_CORRELATIONS:
			getWSTaskManager().executeGUITask(correlationsGUITask);
			return true;
		}
		return false;
	}

	private void goToTickets() {
		Intent intent = new Intent(TicketBuyActivity.this, DisposableTicketsManagerActivity.class);
		startActivity(intent);
		finish();
	}

	private void goToReservationDetails(long reservationId) {
		Intent intent = new Intent(TicketBuyActivity.this, TicketDetailsActivity.class);
		// The reservation id is passed as a long extra.
		intent.putExtra("RESERVATION_STRING", reservationId);

		startActivity(intent);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sticksListView.onConfigurationChanged(newConfig);
	}

	/**
	 * Creates the non-diagram question view on first use; later calls return the same instance so
	 * its checkbox state survives.
	 */
	private QuestionWitchCheckBox getNondiagramInfoView() {
		if (nondiagramQuestion == null) {
			nondiagramQuestion = new QuestionWitchCheckBox(this);

		}
		return nondiagramQuestion;
	}

	/**
	 * Whichever button is pressed, the progress dialog left open by the selling-data task is
	 * hidden and the screen closes.
	 */
	private void showNotSellableReasonDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				final MessageButtonDialog dialog = DialogUtils.createMessageButtonDialog(TicketBuyActivity.this,
						getString(R.string.ep_str_button_buy_ticket), getString(R.string.ep_str_button_back), null,
						R.layout.style_button_static);

				dialog.setMessage(Html.fromHtml(SellingUtils.getNotSellableReason(TicketBuyActivity.this, searchResult)));

				dialog.setOnButtonClickListener(new OnDialogResultListener() {

					@Override
					public void onDialogResult(DialogBase base, int resultButtonIndex, int contentCode) {
						dialog.hide();
						getInProgressComponentsManager().hideInProgressDialog();
						finish();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * The dialog is built on the UI thread; in price difference mode, closing it animates the list
	 * to the normal price view.
	 */
	private void showAutopromotionMessage(final String title, final String message, final boolean showpricedifferencedialog) {
		runOnUiThread(new Runnable() {
			public void run() {
				final MessageButtonDialog dialog = DialogUtils.createMessageButtonDialog(TicketBuyActivity.this, title,
						getString(R.string.ep_str_button_ok_understand), null, R.layout.style_button_static);

				dialog.setMessage(message);

				dialog.setOnButtonClickListener(new OnDialogResultListener() {

					@Override
					public void onDialogResult(DialogBase base, int resultButtonIndex, int contentCode) {
						dialog.hide();
						dialog.getDialogWindow().dismiss();
						if (showpricedifferencedialog) {
							sticksListView.showPriceViewWithAnimation();
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Closing this dialog hides the progress dialog again and leaves the user on the screen to
	 * change the tickets.
	 */
	private void showCorrelationError(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				final MessageButtonDialog dialog = DialogUtils.createMessageButtonDialog(TicketBuyActivity.this, null,
						getString(R.string.ep_str_button_close), null, R.layout.style_button_static);
				dialog.setMessage(message);

				dialog.setOnButtonClickListener(new OnDialogResultListener() {

					@Override
					public void onDialogResult(DialogBase base, int resultButtonIndex, int contentCode) {
						dialog.hide();
						dialog.getDialogWindow().dismiss();
						getInProgressComponentsManager().hideInProgressDialog();
					}
				});
				dialog.show();
			}
		});
	}

}
