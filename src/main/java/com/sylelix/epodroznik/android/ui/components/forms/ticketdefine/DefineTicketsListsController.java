/*
 * Builds and manages the ticket-definition list for a journey: one DefineTicketDataModel per stick
 * (journey segment), with an optional header view at adapter position 0. fill() rebuilds the
 * adapter from parallel stick and selling-data lists, and addStick() creates each model with its
 * product tabs and a default empty place. Validation, holder rules, the order list and the price
 * summary are then worked out from the active tab's tickets of each sellable model. The holder
 * rules take the strictest demand across those tickets, and getTicketOrderList() merges tickets
 * that share a tariff price id into one order.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.SellingUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Carrier;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.EObligation;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.EProductType;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.MultipledPlaceOrder;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickSellingData;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.TariffPurchasingProcessData;
import com.sylelix.epodroznik.android.datamodel.TicketOrder;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.forms.FormDecorator;
import com.sylelix.epodroznik.android.ui.components.forms.HolderForm;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.BaseTicketsListHeaderController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.ITicketsHeaderFooterView;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.ValidationError;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items.StickItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Klasa <code>DefineTicketsListsController</code> zajmuje się definiowaniem listy biletów
 * oraz zarządzaniem listą sticków, listą miejscówek, listą taryf dla pojedynczego sticka
 */
public class DefineTicketsListsController extends BaseTicketsListHeaderController {

	/**
	 * Flow controller that adds places and validates models; it receives this list controller at
	 * construction.
	 */
	private DefineTicketViewFlowController controller;
	private DefineTicketAdapter			   adapter;
	private DefineTicketListView		   view;

	

	/**
	 * The view is not set in the constructor, so setView() must run before fill(),
	 * refreshRelation(), refreshPlacesInfo() or isValid().
	 */
	private Context						   context;

	/**
	 * The adapter is created before the flow controller, and the flow controller is given this
	 * instance, so it can reach the adapter.
	 */
	public DefineTicketsListsController(IWebServiceActivity wsActivity, Context context) {
		super(context);
		StickGraphicsProvider sgp = new StickGraphicsProvider(context);
		this.context = context;
		adapter = new DefineTicketAdapter(context, sgp);
		controller = new DefineTicketViewFlowController(wsActivity, context, this);
	}

	/**
	 * Sets up the holder form from the currently active tickets and then shows it in the dialog.
	 */
	@Override
	public void onHolderItemSelected() {

		FormDecorator<Holder> holderView = getHolderView();

		// When every active tariff accepts the name as the document, the document type is hidden
		// and not validated. Otherwise it is shown and required.
		boolean isUsingDoc = getUseNameAsDoc();
		if (isUsingDoc) {
			holderForm.hideDocType()
			.setDocTypeRequired(false)
			.disableDocTypeValidation();
		} else {
			holderForm.showDocType()
			.setDocTypeRequired(true)
			.enableDocTypeValidation();
		}

		// Phone validation is cleared first and then added back for the current obligation.
		// OPTIONAL checks only the format, REQUIRED checks both presence and format, and NOT_APPLY
		// adds nothing.
		holderForm.disableContactPhoneValidation();
		EObligation obl = getHolderContactPhoneObligation();
		switch (obl) {
		case OPTIONAL:
			holderForm.addContactPhoneFormatValidation();
			break;
		case REQUIRED:
			holderForm.addContactPhoneRequireValidation();
			holderForm.addContactPhoneFormatValidation();
			break;
		default:
			break;
		}
		// The phone field stays visible for both OPTIONAL and REQUIRED, and is hidden only for
		// NOT_APPLY.
		holderForm.setContactPhoneVisibilty(EObligation.NOT_APPLY == obl ? false : true);
		getDialog().setContent(holderView, 0);
		getDialog().setTitle(R.string.ep_str_dialog_title_holder_data);
		getDialog().show();
	}

	public Context getContext() {
		return context;
	}

	public DefineTicketViewFlowController getController() {
		return controller;
	}

	public DefineTicketAdapter getAdapter() {
		return adapter;
	}

	public DefineTicketListView getView() {
		return view;
	}

	/**
	 * Attaches this controller's adapter and this controller to the given view.
	 */
	public void setView(DefineTicketListView view1) {
		view = view1;
		getView().setAdapter(adapter);
		getView().setController(this);
	}

	/**
	 * Returns a copy of the first card whose carrier id matches, with the stick's own carrier
	 * object placed in it. Returns null when no card matches.
	 */
	private CarrierCard prepareCarrierCard(List<CarrierCard> cardList, Carrier carrier) {
		for (CarrierCard carrierCard : cardList) {
			if (carrierCard.getCarrier().getId() == carrier.getId()) {
				CarrierCard card = new CarrierCard(carrierCard);
				card.setCarrier(carrier);
				return card;
			}
		}
		return null;
	}

	/**
	 * Builds the model for one stick and appends it to the adapter. Product tabs and a default
	 * empty place are added only for a sellable stick, and only after the model is in the adapter,
	 * because its position is used as the stick number.
	 */
	public void addStick(StickWithSellingData stick1, StickSellingData sellingData, List<CarrierCard> cards) {
		{

			DefineTicketDataModel model = new DefineTicketDataModel();
			model.setTicketSellingData(sellingData);
			model.updatePlacesPrice();
			model.setPlaceCauses(stick1.getPlaceCauses());
			model.setTicketCauses(stick1.getTicketCauses());
			List<SubStickSellingData> subSticksSellingData = new ArrayList<SubStickSellingData>();
			for (Stick simpleStick : stick1.getSimpleSticks()) {
				SubStickSellingData data = new SubStickSellingData();
				data.setConnectionDate(simpleStick.getConnectionDateTime());
				data.setGoDate(simpleStick.getGoDateTime());
				data.setConnectionId(simpleStick.getConnection().getId());
				data.setStickId(simpleStick.getStickId());
				data.setSourceStop(simpleStick.getSourceStop());
				data.setTargetStop(simpleStick.getTargetStop());
				data.setType(simpleStick.getConnection().getType());
				data.setCarrierCard(prepareCarrierCard(cards, simpleStick.getCarrier()));
				data.setCarrierBrandName(simpleStick.getCarrierBrandName());
				subSticksSellingData.add(data);
			}

			model.setSubStickSellingDataList(subSticksSellingData);
			model.setDisplaySimpleSticksAsOne(stick1.getDisplaySimpleSticksAsOne());
			// A stick is sellable only when selling data exists and both the place causes and the
			// ticket causes are null or empty.
			boolean isSellable = (sellingData != null && (stick1.getPlaceCauses() == null ||
					stick1.getPlaceCauses().isEmpty()) && (stick1.getTicketCauses() == null || stick1.getTicketCauses()
							.isEmpty()));
			model.setSellable(isSellable);
			getAdapter().add(model);


			if (isSellable) {
				// This is the new model's adapter position. For example, with a header view and
				// this as the first stick, the count is 2, so stickNo is 1.
				int stickNo = getAdapter().getCount() - 1;
				prepareProductTab(EProductType.DEFAULT_PRODUCT, sellingData.getDiscounts(), model,
						sellingData.isOnlyOneSeatPerTicket(), true, stickNo, 0,
						sellingData.getTariffes());

				prepareProductTab(EProductType.LONG_TIME_TICKET, sellingData.getLongTimeDiscounts(), model, true, false,
						stickNo, 1, sellingData.getLongtimeTariffs());

				//Ustawiamy zakładkę (pierwszą na liście) bazującą na dostępnych taryfach, jako aktywną
				for (int i = 0; i < model.getProductTabsCount(); i++) {
					if (TicketUtils.anyPlaceTariffAvailable(model.getTariffList(i))) {
						model.setActiveProductTab(i);
						break;
					}
				}
			}

		}

	}

	/**
	 * Adds a product tab only when the list is non-null and holds at least one tariff with a place
	 * available. It then adds one default human place and sets the tab's direction from that
	 * place's tariff: there-only, else there-and-back, else ANY.
	 */
	private void prepareProductTab(EProductType defaultProduct, List<Discount> discounts,
			DefineTicketDataModel model, boolean nonSpecifiedPlace, boolean mainTab, int stickNo, int tabNo,
			List<Tariff> tariffes) {
		if (tariffes == null) {
			return;
		}

		if (TicketUtils.anyPlaceTariffAvailable(tariffes)) {
			model.addProductTabDataModel(defaultProduct, tariffes, discounts, nonSpecifiedPlace, mainTab,
					requiresOneDirectionType(tariffes), ETariffsDirection.ANY);

			// The flow controller adds the empty place to the given tab of the given stick and
			// returns it.
			MultipliedTicketOrder p1 = getController().addEmptyPlaceToStick(tabNo, stickNo, ETravellingEntityType.HUMAN,
					true);
			/*
			 * na podstawie domyślnej taryfy pustego miejsca ustaw prawidłowy kierunek biletu dla zakładki
			 */
			ETariffsDirection selectedTariffsDirection = ETariffsDirection.ANY;
			if (p1.getTariff().isForThereDirection()) {
				selectedTariffsDirection = ETariffsDirection.THERE_ONLY;
			} else if (p1.getTariff().isForThereAndBackDirection()) {
				selectedTariffsDirection = ETariffsDirection.THERE_AND_BACK;
			}			
			model.setSelectedTariffDirection(tabNo, selectedTariffsDirection);
		}
	}

	/**
	 * Returns true when the list contains at least one there-only tariff and at least one
	 * there-and-back tariff. For example, [there, there-and-back] gives true at the second
	 * element, while [there, there] gives false.
	 */
	private boolean requiresOneDirectionType(List<Tariff> tariffes) {
		boolean isThere = false;
		boolean isThereAndBack = false;
		for (Tariff tariff : tariffes) {
			isThere |= tariff.isForThereDirection();
			isThereAndBack |= tariff.isForThereAndBackDirection();
			// The loop returns as soon as both kinds have been seen, because further tariffs
			// cannot change the answer.
			if (isThere && isThereAndBack) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the adapter and rebuilds it. sellingData is read by the same index as dataList, so it
	 * must have at least as many entries, and a null entry gives a non-sellable stick.
	 */
	public void fill(List<StickWithSellingData> dataList, List<StickSellingData> sellingData, List<CarrierCard> cards) {
		getAdapter().clear();
		boolean onlyOneSeatPerTicket = false;
		for (int i = 0; i < dataList.size(); i++) {
			StickWithSellingData stick1 = dataList.get(i);
			// Free places are copied in and the tariffs are filtered before addStick() reads this
			// selling data.
			StickSellingData ticketSellingData = sellingData.get(i);
			if (ticketSellingData != null) {
				ticketSellingData.setUnoccupaedPlaces(stick1.getFreePlaces());
				setDynamicTariffsLimitations(ticketSellingData);
				// The one-seat info is shown if any stick with selling data allows only one seat
				// per ticket.
				onlyOneSeatPerTicket |= ticketSellingData.isOnlyOneSeatPerTicket();
			}
			addStick(stick1, ticketSellingData, cards);
		}

		// Relation and summary are refreshed only once all sticks have been added.
		refreshRelation();
		refreshPlacesInfo();
		
		getView().setOneSeatPerTicketInfoVisibility(onlyOneSeatPerTicket);
	}

	/**
	 * Replaces the tariff list with the tariffs valid for Android, keeping their order and
	 * dropping duplicates by equals(). The tariff list must not be null.
	 */
	private void setDynamicTariffsLimitations(StickSellingData stickSellingData) {
		List<Tariff> freeTariffs = new ArrayList<Tariff>();


		List<Tariff> remainingTariffs = stickSellingData.getTariffes();
		for (Tariff tariff : remainingTariffs) {
			if (TicketUtils.isTariffValidForAndroid(tariff)) {
				if (!freeTariffs.contains(tariff)) {
					freeTariffs.add(tariff);
				}
			}
		}
		stickSellingData.setTariffes(freeTariffs);
	}

	/**
	 * Shows the relation from the first substick source of position 1 to the last substick target
	 * of the last position. It does nothing unless the adapter count is above 1.
	 */
	public void refreshRelation() {
		if (getAdapter().getCount() > 1) {
			// Position 1 is the first stick, because the controller's getItem(0) returns null.
			SimpleStopInTime firstStop = getItem(1).getFirstSubstick().getSourceStop();
			SimpleStopInTime lastStop = getItem(getAdapter().getCount() - 1).getLastSubStick().getTargetStop();
			getView().updateRelationInfo(firstStop, lastStop);
		}
	}

	/**
	 * Merges the active-tab tickets of every sellable stick that passes validation into orders
	 * keyed by tariff price id. For example, two places with the same price id give one order
	 * holding two place entries.
	 */
	public List<TicketOrder> getTicketOrderList() {
		List<TicketOrder> orderList = new LinkedList<TicketOrder>();
		for (int i = 0; i < getAdapter().getCount(); i++) {
			if (i == 0) {
				continue;
			}
			DefineTicketDataModel item = getItem(i);
			if (item.isSellable()) {
				if (controller.validateDataModel(getContext(), item)) {
					List<MultipliedTicketOrder> selectedTabTicketsList = item.getActiveTabTickets();
					for (MultipliedTicketOrder p : selectedTabTicketsList) {
						ArrayList<MultipledPlaceOrder> l = new ArrayList<MultipledPlaceOrder>();
						l.add(p.getMultipliedPlace());

						// The first ticket for a price id fixes the order's stick number and its
						// substick data. Later tickets for the same price id only append their
						// place, even when they come from another stick.
						TicketOrder order = findTicketOrder(orderList, p.getTariff().getPriceId());
						if (order == null) {
							order = new TicketOrder(p.getTariff(), l, getHolder());
							order.setStickNo(p.getStickNumber());
							orderList.add(order);

							order.setSubStickSellingDataList(item.getSubStickSellingDataList());
							order.setDisplaySimpleSticksAsOne(item.getDisplaySimpleSticksAsOne());
						} else {
							order.getPlaceOrder().addAll(l);
						}

						// The stick count excludes position 0.
						order.setStickCount(getAdapter().getCount() - 1);
					}
				}
			}
		}
		return orderList;
	}

	/**
	 * Linear search by tariff id. getTariffId() must not return null, because equals() is called
	 * on it.
	 */
	private TicketOrder findTicketOrder(List<TicketOrder> orderList, Long priceId) {
		for (TicketOrder ticketOrder : orderList) {
			if (ticketOrder.getTariffId().equals(priceId)) {
				return ticketOrder;
			}
		}
		return null;
	}

	/**
	 * Collects the sellable models from positions 1 onward.
	 */
	public List<DefineTicketDataModel> getSellableItems() {
		ArrayList<DefineTicketDataModel> result = new ArrayList<DefineTicketDataModel>();
		for (int i = 0; i < getAdapter().getCount(); i++) {
			if (i == 0) {
				continue;
			}
			DefineTicketDataModel item = getItem(i);
			if (item.isSellable()) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Returns a fresh copy of the base holder, so the changes below never alter the stored holder.
	 */
	public Holder getHolder() {
		Holder obj = new Holder();
		obj.fill(super.getHolder());
		// When the name is used as the document, the document type becomes NAME and any document
		// number is dropped.
		if (getUseNameAsDoc()) {
			obj.setDocType(EPTiDocType.NAME);
			obj.setIdentifyingDocValue(null);
		}
		return obj;
	}

	
	/**
	 * The holder is checked first, and the sticks are checked only if the holder is valid. Every
	 * stick is validated rather than stopping at the first failure, and the list scrolls to the
	 * lowest failing position, or to position 0 when the holder fails.
	 */
	public boolean isValid() {
		boolean result = true;
		Holder h = getHolder();
		ValidationError error = validateHolder(h, !getUseNameAsDoc(), getHolderContactPhoneObligation());
		
		result = ValidationError.VALID == error;
		
		getView().setHolderItemError(error);
		
		int firstErrorSticksListPosition = 0;

		if (result) {
			// The start value is larger than any real position, so any failing index replaces it
			// through Math.min.
			firstErrorSticksListPosition = getAdapter().getCount() + 1;
			for (int i = 0; i < getAdapter().getCount(); i++) {
				if (i == 0) {
					continue;
				}
				DefineTicketDataModel item = getItem(i);
				if (!controller.validateDataModel(getContext(), item)) {
					firstErrorSticksListPosition = Math.min(firstErrorSticksListPosition, i);
					result = false;
				}
			}
		}
		if (!result) {
			getView().scrollToPosition(firstErrorSticksListPosition);
		}
		return result;

	}

	/**
	 * The position is ignored, and the whole list is redrawn.
	 */
	public void refreshView(int position) {
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * Position 0 is reserved for the header view, so it never yields a model.
	 */
	public DefineTicketDataModel getItem(int position) {
		if (position == 0) {
			return null;
		}
		return getAdapter().getItem(position);
	}

	/**
	 * Returns the struck-out price of the ticket's tariff, or null when the tariff has no
	 * purchasing data or no such price.
	 */
	private Integer getBasePriceForStick(MultipliedTicketOrder ticket) {
		TariffPurchasingProcessData purch = ticket.getTariff().getPurchasingProcessData();
		if (purch != null && purch.getStrikedOutPrice() != null) {
			return purch.getStrikedOutPrice();
		}

		return null;
	}

	/**
	 * Totals the tickets, places and prices of the active tabs and pushes them to the summary. For
	 * example, a place with multiplier 2 at 1000 struck from 1200, plus a place with multiplier 1
	 * at 500 and no struck price, gives tickets 2, places 3, total 2500 and base 2400.
	 */
	public void refreshPlacesInfo() {
		int placesAmount = 0;
		int ticketsAmount = 0;
		int totalPrice = 0;
		// The base total stays null until a ticket with a struck-out price appears, and only such
		// tickets add to it.
		Integer baseTotalPrice = null;

		for (int i = 0; i < getAdapter().getCount(); i++) {
			DefineTicketDataModel item = getItem(i);

			if (item != null) {
				if (item.isSellable()) {

					List<MultipliedTicketOrder> selectedTabTicketsList = item.getActiveTabTickets();
					for (MultipliedTicketOrder p : selectedTabTicketsList) {
						ticketsAmount++;
						placesAmount += p.getMultipliedPlace().getMultipler();
						totalPrice += p.getMultipliedPlace().getMultipler()
								* p.getMultipliedPlace().getPlace().getPrice();

						// The struck-out price is multiplied by the place multiplier, the same way
						// the total price is.
						Integer basePrice = getBasePriceForStick(p);
						if (basePrice != null) {
							Integer basePriceForStick = basePrice * p.getMultipliedPlace().getMultipler();
							if (baseTotalPrice != null) {
								baseTotalPrice += basePriceForStick;
							} else {
								baseTotalPrice = basePriceForStick;
							}
						}
					}

				}

			}

		}
		
		// A missing holder is not flagged here, so the summary refresh does not show an error
		// before data is entered; isValid() still reports it.
		ValidationError holderError = validateHolder(getHolder(), !getUseNameAsDoc(), getHolderContactPhoneObligation());
		if (ValidationError.NO_HOLDER != holderError) {
			getView().setHolderItemError(holderError);
		}
		
		
		getView().updateSummaryInfo(ticketsAmount, placesAmount, totalPrice, baseTotalPrice);
	}

	/**
	 * The list view serves as the header and footer view for the base class.
	 */
	@Override
	public ITicketsHeaderFooterView getHeaderFooterView() {
		return getView();
	}

	/**
	 * Zwraca wynik walidacji danych posiadacza biletu.
	 * 
	 * @param holder
	 * @param validateDoc
	 * @param contactPhoneObligation
	 * @return
	 */
	private ValidationError validateHolder(Holder holder, boolean validateDoc, EObligation contactPhoneObligation) {
		// Checks run in a fixed order and return the first failure: missing holder or contact
		// data, then the document, then the required phone.
		ValidationError result = ValidationError.VALID;

		if (holder == null || holder.isMissingContactData()) {
			return ValidationError.NO_HOLDER;
		}
		
		if (validateDoc) {
			// walidacja dokumentu	
			if (EPTiDocType.NAME.equals(holder.getDocType()) || holder.isMissingDoc()) {
				// With document validation on, a NAME document type counts as having no document
				// number.
				result = ValidationError.HOLDER_DONT_HAVE_DOC_NUMBER;
				return result;
			}
			// Fills the shared holder form with this holder, so the form's current fields are
			// replaced before the document is checked.
			HolderForm f = ((HolderForm) getHolderView().getForm());
			f.fill(holder);
			boolean docValid = f.isDocValid(false);
			if (!docValid) {
				result = ValidationError.HOLDER_DOC_NOT_VALID;
				return result;
			}
		}
		
		// Only REQUIRED demands a phone here. Its format is checked by the form validators set in
		// onHolderItemSelected().
		if (contactPhoneObligation == EObligation.REQUIRED) {
			if (TextUtils.isEmpty(holder.getContactPhone())) {
				result = ValidationError.HOLDER_CONTACT_PHONE_NOT_VALID;
				return result;
			}
		}

		return result;
	}

	/**
	 * Returns false as soon as any active ticket of a sellable stick has a tariff that does not
	 * use the name as the document. Returns true when there are no such tickets.
	 */
	private boolean getUseNameAsDoc() {
		boolean usingDoc = true;

		for (int i = 0; i < getAdapter().getCount(); i++) {
			if (i == 0) {
				continue;
			}
			DefineTicketDataModel item = getItem(i);

			if (item.isSellable()) {

				List<MultipliedTicketOrder> selectedTabTicketsList = item.getActiveTabTickets();
				for (MultipliedTicketOrder ticket : selectedTabTicketsList) {
					if (!ticket.getTariff().getUseNameAsDoc()) {
						usingDoc = false;
						break;
					}
				}

				if (!usingDoc) {
					break;
				}
			}
		}
		return usingDoc;
	}
	
	/**
	 * Starts from NOT_APPLY and keeps the most exacting phone obligation among all active tickets
	 * of the sellable sticks.
	 */
	private EObligation getHolderContactPhoneObligation() {
		EObligation obligation = EObligation.NOT_APPLY; 
		
		for (int i = 0; i < getAdapter().getCount(); i++) {
			if (i == 0) {
				continue;
			}
			DefineTicketDataModel item = getItem(i);

			if (item.isSellable()) {

				List<MultipliedTicketOrder> selectedTabTicketsList = item.getActiveTabTickets();
				for (MultipliedTicketOrder ticket : selectedTabTicketsList) {
					if (ticket.getTariff().getHolderContactPhoneObligation().isMoreExactingThan(obligation)) {
						obligation = ticket.getTariff().getHolderContactPhoneObligation();
					}
				}
			}
		}
		
		return obligation;
	}

	/**
	 * Adapter do listy sticków
	 */
	public class DefineTicketAdapter extends ArrayAdapter<DefineTicketDataModel> {

		/**
		 * Position 0 uses RAW_VIEW_TYPE only when a header view is set, so the list never recycles
		 * the header as a StickItem.
		 */
		protected final int						TICKET_VIEW_TYPE	= 0;
		protected final int						RAW_VIEW_TYPE		= 1;

		/**
		 * Header view shown at position 0. Once it is set, positions shift by one against the
		 * stored models.
		 */
		private View							firstItem;
		private StickGraphicsProvider	stickGraphicsProvider;

		public DefineTicketAdapter(Context context, StickGraphicsProvider stickGraphicsProvider) {
			super(context, 0);
			this.stickGraphicsProvider = stickGraphicsProvider;
		}

		public View getFirstItem() {
			return firstItem;
		}

		public void setFirstItem(View firstItem) {
			this.firstItem = firstItem;
		}

		private boolean isFirstViewSet() {
			return firstItem != null;
		}

		@Override
		public int getItemViewType(int position) {
			if (isFirstViewSet() && position == 0) {
				return RAW_VIEW_TYPE;
			}

			return TICKET_VIEW_TYPE;
		}

		/**
		 * With a header, adapter position n maps to stored model n-1.
		 */
		@Override
		public DefineTicketDataModel getItem(int position) {
			if (isFirstViewSet()) {
				return super.getItem(position - 1);
			}

			return super.getItem(position);
		}

		/**
		 * With a header, the count includes it, so the count is one more than the number of stored
		 * models.
		 */
		@Override
		public int getCount() {
			if (isFirstViewSet()) {
				return super.getCount() + 1;
			}
			return super.getCount();
		}

		/**
		 * Position 0 always returns the header view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return getFirstItem();
			}

			StickItem item;
			// A recycled view is reused only when it is a StickItem. Otherwise a new one is
			// created, with the flow controller passed for both controller parameters.
			if (convertView != null && convertView instanceof StickItem) {
				item = (StickItem) convertView;
			} else {
				DefineTicketViewFlowController controller = DefineTicketsListsController.this.getController();
				item = new StickItem(super.getContext(), stickGraphicsProvider, controller, controller);
			}

			DefineTicketDataModel dataModel = getItem(position);
			// The colour is picked from the stick's place in the stick range, with index
			// position-1 out of getCount()-1.
			int stickColor = DI.INSTANCE.getStickGraphicsProvider().getStickColor(position - 1, getCount() - 1);
			boolean isSellable = dataModel.isSellable();

			item.fill(position, stickColor, dataModel);
			// A non-sellable stick shows its main cause message when one is found. Otherwise it is
			// simply marked as not buyable.
			if (!isSellable) {
				Enum errorEnum = SellingUtils.getConnectionSellingUnavaibleMainCause(dataModel.getTicketCauses(),
						dataModel.getPlaceCauses());
				if (errorEnum != null) {
					item.setSellingUnavailableCauseMessage(SellingUtils.getConnectionSellingUnavaibleCauseByEnum(
							super.getContext(), errorEnum));
				} else {
					item.setItemBuyable(false);
				}
			} else {
				item.setItemBuyable(true);
			}

			return item;
		}

		/**
		 * There are two view types: the raw header and the stick item.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

	}

}
