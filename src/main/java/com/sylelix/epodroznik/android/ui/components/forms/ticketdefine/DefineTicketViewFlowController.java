/*
 * Handles user actions on the ticket-definition sticks: adding, editing and removing places,
 * switching product tabs and tariff directions, and showing carrier and product-unavailable
 * dialogs. Each stick's data model is looked up from the lists controller by stick number and
 * edited in place. Every change ends in notifyDataSetChanged, which revalidates the stick,
 * recomputes place prices, refreshes the controller's views and then calls the optional change
 * listener. A new place gets the best tariff that still has free places for the requested entity
 * type. Validation requires a tariff on each place, exactly one place on a long-time ticket, and
 * no more dogs, bikes or baggage than humans.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.EProductType;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.MultipledPlaceOrder;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.PlaceOrder;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.ui.components.DialogInfoQuestion;
import com.sylelix.epodroznik.android.ui.components.SingleToast;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.MessageButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.BaseTicketHeaderViewFlowController;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items.IPlaceItemListener;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items.IStickItemListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefineTicketViewFlowController extends BaseTicketHeaderViewFlowController implements IPlaceItemListener, IStickItemListener {

	/**
	 * Supplies the stick models by stick number and is asked to redraw places info and the single
	 * stick after each change.
	 */
	private DefineTicketsListsController controller;
	private SingleToast toast;
	/**
	 * Built lazily by getQuestionView and kept for reuse.
	 */
	protected DialogInfoQuestion confrimationInfoQuestion;

	/**
	 * Optional; null means changes are not reported outward.
	 */
	private OnChangeListener onChangeListener;

	public DefineTicketViewFlowController(IWebServiceActivity webServiceActivity, Context context, DefineTicketsListsController controller) {
		super(webServiceActivity, context);
		this.controller = controller;
		this.toast = new SingleToast(context);
	}

	public DefineTicketsListsController getController() {
		return controller;
	}

	/**
	 * The boolean result is dropped here; callers use this overload for its side effect of setting
	 * or clearing per-place error texts.
	 */
	public void validateDataModel(int stickNumber) {
		validateDataModel(getContext(), getCStickModel(stickNumber));
	}

	public boolean validateDataModel(Context context, DefineTicketDataModel dataModel) {
		// A stick that cannot be sold always passes, so an unsellable stick never blocks the form.
		if (!dataModel.isSellable()) {
			return true;
		} else {
			List<MultipliedTicketOrder> list = dataModel.getActiveTabTickets();
			// An active tab with no places is invalid, even though no error text is set for it.
			if (list == null || list.size() == 0) {
				return false;
			}

			boolean ok = true;
			for (MultipliedTicketOrder ticket : list) {
				if (ticket.getTariff() == null) {
					// Keeps looping instead of returning early so the checks below still run.
					ok &= false;
				}
			}

			EProductType productTabType = dataModel.getProductTabType(dataModel.getActiveProductTab());
			// Counts add up multipliers, not list entries: one human order with multiplier 3
			// counts as 3 humans.
			int humans = countPlacesByEntityType(list, ETravellingEntityType.HUMAN);
			int dogs = countPlacesByEntityType(list, ETravellingEntityType.DOG);
			int bikes = countPlacesByEntityType(list, ETravellingEntityType.BIKE);
			int baggage = countPlacesByEntityType(list, ETravellingEntityType.BAGGAGE);

			if (EProductType.LONG_TIME_TICKET == productTabType) {
				// a long-time ticket covers exactly one place
				if (humans + dogs + bikes + baggage == 1) {
					// Example: one human order with multiplier 2 gives a total of 2 and fails, as
					// does one human plus one bike.
					ok &= true;
				} else {
					ok &= false;
				}
			} else {
				// dogs, bikes and baggage may not outnumber humans
				boolean exceededDog = dogs > humans;
				boolean exceededBike = bikes > humans;
				boolean exceededBaggage = baggage > humans;

				// Example: 2 humans and 3 dogs sets the dog error on every dog place and fails;
				// with 2 dogs the error argument is null.
				String errorDog = exceededDog ? getContext().getString(R.string.ep_str_item_define_stick_exceedingHumanTicketsAmount_dog) : null;
				String errorBike = exceededBike ? getContext().getString(R.string.ep_str_item_define_stick_exceedingHumanTicketsAmount_bike) : null;
				String errorBaggage = exceededBaggage ? getContext().getString(R.string.ep_str_item_define_stick_exceedingHumanTicketsAmount_baggage) : null;

				setPlacesErrorByEntityType(dataModel, ETravellingEntityType.DOG, errorDog);
				setPlacesErrorByEntityType(dataModel, ETravellingEntityType.BIKE, errorBike);
				setPlacesErrorByEntityType(dataModel, ETravellingEntityType.BAGGAGE, errorBaggage);

				ok &= !exceededDog;
				ok &= !exceededBike;
				ok &= !exceededBaggage;
			}

			return ok;
		}
	}

	private void setPlacesErrorByEntityType(DefineTicketDataModel stickModel, ETravellingEntityType entityType, String error) {
		List<MultipliedTicketOrder> tickets = stickModel.getActiveTabTickets();
		// The index is the place's position in the active tab, which setPlacesError takes together
		// with that tab number.
		for (int i = 0; i < stickModel.getActiveTabTickets().size(); i++) {
			if (entityType == tickets.get(i).getTariff().getTravellingEntityType()) {
				stickModel.setPlacesError(error, stickModel.getActiveProductTab(), i);
			}
		}
	}

	/**
	 * The dialog texts are set once, on first creation.
	 */
	public DialogInfoQuestion getQuestionView() {
		if (confrimationInfoQuestion == null) {
			confrimationInfoQuestion = new DialogInfoQuestion(getContext());
			confrimationInfoQuestion.setInfo(R.string.ep_str_ticket_tariff_chage_info);
			confrimationInfoQuestion.setQuestion(R.string.ep_str_ticket_tariff_chage_question);
		}
		return confrimationInfoQuestion;
	}

	@Override
	public boolean executeTask(int taskID) {
		// No task ID is handled by this controller.
		return false;
	}

	// ------------------------------
	// IPlaceItemListener implementation
	// ------------------------------
	@Override
	public void onAddHumanPlaceButtonClicked(int productTabNumber, int stickNumber) {
		// Free places are checked before asking for a tariff, so a full stick shows a toast and
		// adds nothing.
		if (getCStickModel(stickNumber).getFreePlaces() > 0) {
			addEmptyPlaceToStick(productTabNumber, stickNumber, ETravellingEntityType.HUMAN, false);

		} else {
			toast.show(getContext().getString(R.string.define_ticket_places_taken), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onAddPlaceButtonClicked(int productTabNumber, int stickNumber) {
		if (getCStickModel(stickNumber).getFreePlaces() > 0) {
			onAddSpecialPlaceButtonCliced(productTabNumber, stickNumber);
		} else {
			toast.show(getContext().getString(R.string.define_ticket_places_taken), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Builds a picker of entity types: humans are always selectable, other types only if a
	 * matching tariff has free places and their count is still below the human count.
	 */
	public void onAddSpecialPlaceButtonCliced(int productTabNumber, final int stickNumber) {

		List<MultipliedTicketOrder> tickets = getCStickModel(stickNumber).getActiveTabTickets();
		final TravelingEntityTypeAdapter adapter = new TravelingEntityTypeAdapter(getContext());
		int humans = countPlacesByEntityType(tickets, ETravellingEntityType.HUMAN);

		List<ETravellingEntityType> availableTransportTypes = getCStickModel(stickNumber).getAvailableTravelingEntitiyTypes(productTabNumber);
		// Sorts the model's returned list in place by enum declaration order, so the picker order
		// does not depend on the order the model gives.
		Collections.sort(availableTransportTypes, new Comparator<ETravellingEntityType>() {
			@Override
			public int compare(ETravellingEntityType lhs, ETravellingEntityType rhs) {
				return lhs.ordinal() - rhs.ordinal();
			}
		});

		for (ETravellingEntityType travellingEntityType: availableTransportTypes) {
			if (ETravellingEntityType.HUMAN == travellingEntityType) {
				adapter.add(travellingEntityType);
				continue;
			}

			int entityCount = countPlacesByEntityType(tickets, travellingEntityType);
			// Strict less-than: with 2 humans and 2 bikes, a third bike is shown as not available.
			boolean available = getBestAvailableTariff(productTabNumber, stickNumber, travellingEntityType, false) != null && entityCount < humans;
			adapter.add(travellingEntityType, available);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		View header = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_header, null, false);
		TextView tvHeader = (TextView) header.findViewById(R.id.title);
		tvHeader.setText(getContext().getString(R.string.ep_str_item_define_stick_traveling_entity_dialog_title));
		ViewUtils.setTextExtendedAppearance(getContext(), tvHeader, R.style.AlertDialogHeaderTitle);
		builder.setCustomTitle(header);
		// The chosen type goes through addEmptyPlaceToStick, which can still refuse it when no
		// tariff is found.
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ETravellingEntityType entityType = adapter.getItem(which);
				addEmptyPlaceToStick(productTabNumber, stickNumber, entityType, false);
			}
		});

		builder.show();
	}

	/**
	 * Sums the multiplier of each order whose tariff matches the type; an empty list gives 0.
	 */
	private int countPlacesByEntityType(List<MultipliedTicketOrder> tickets, ETravellingEntityType entityType) {
		int amount = 0;
		for (MultipliedTicketOrder to : tickets) {
			if (entityType == to.getTariff().getTravellingEntityType()) {
				amount += to.getMultipliedPlace().getMultipler();
			}
		}
		return amount;
	}

	@Override
	public void onProductTabChanged(int stickNumber, int productTabNumber) {
		// Switching tabs revalidates the stick against the newly active tab's places.
		getCStickModel(stickNumber).setActiveProductTab(productTabNumber);
		notifyDataSetChanged(stickNumber);
	}

	@Override
	public void onPlaceRemoveButtonClicked(int stickNumber, int productTabNumber, int placeNumber) {
		// Removes by position in the given tab's list, not necessarily the active one.
		getCStickModel(stickNumber).getTickets(productTabNumber).remove(placeNumber);
		notifyDataSetChanged(stickNumber);
	}

	/**
	 * The new place has multiplier 1 and the best tariff found; with the last argument true, other
	 * entity types' tariffs are used when none matches.
	 */
	public MultipliedTicketOrder addEmptyPlaceToStick(int productTabNumber, int stickNumber, ETravellingEntityType travellingEntityType, boolean addTariffsFromAnotherEntityType) {
		MultipliedTicketOrder mtp = getMultipliedTicketOrder(productTabNumber, stickNumber, travellingEntityType, addTariffsFromAnotherEntityType);
		// With no tariff the order is returned but never added, and no refresh happens; callers
		// can check getTariff for null.
		if (mtp.getTariff() == null) {
			toast.show(getContext().getString(R.string.define_ticket_places_taken), Toast.LENGTH_SHORT);
			return mtp;
		}
		getCStickModel(stickNumber).getTickets(productTabNumber).add(mtp);
		getCStickModel(stickNumber).updatePlacesPrice();
		notifyDataSetChanged(stickNumber);
		return mtp;
	}

	private MultipliedTicketOrder getMultipliedTicketOrder(int productTabNumber, int stickNumber, ETravellingEntityType travellingEntityType, boolean addTariffsFromAnotherEntityType) {
		PlaceOrder place = new PlaceOrder();
		Tariff tariff = getBestAvailableTariff(productTabNumber, stickNumber, travellingEntityType, addTariffsFromAnotherEntityType);
		MultipledPlaceOrder multipledPlaceOrder = new MultipledPlaceOrder(1, place);
		// The order stores a zero-based stick index, while stick numbers here start at 1.
		MultipliedTicketOrder mtp = new MultipliedTicketOrder(tariff, multipledPlaceOrder, stickNumber - 1);
		return mtp;
	}

	private Tariff getBestAvailableTariff(int productTabNumber, int stickNumber, ETravellingEntityType travellingEntityType, boolean addTariffsFromAnotherEntityType) {
		// Only tariffs with at least one free place are candidates; the rest are dropped before
		// either list is filled.
		List<Tariff> list = getCStickModel(stickNumber).getTariffList(productTabNumber);

		List<Tariff> longTariffs = new ArrayList<Tariff>();
		List<Tariff> remainingTariffs = new ArrayList<Tariff>();
		for (Tariff tariff : list) {
			if (getCStickModel(stickNumber).getFreePlacesInTariff(tariff) > 0) {
				if (travellingEntityType == tariff.getTravellingEntityType()) {
					longTariffs.add(tariff);
				} else {
					remainingTariffs.add(tariff);
				}
			}
		}

		// fall back to tariffs of other entity types when none matches
		if (longTariffs.isEmpty() && addTariffsFromAnotherEntityType)
			longTariffs = remainingTariffs;

		// Choosing among the candidates is left to TicketUtils; callers treat a null result as no
		// usable tariff.
		Tariff tariff = TicketUtils.getBestTarriffForCommonUser(longTariffs);
		return tariff;
	}

	/**
	 * Takes zero-based stick indices and converts each to the one-based stick number used
	 * elsewhere.
	 */
	public void notifySticksChanges(List<Integer> stickNos) {
		for (Integer index : stickNos) {
			controller.getController().getCStickModel(index + 1).updatePlacesPrice();
			notifyDataSetChanged(index + 1);
		}
	}

	/**
	 * Order matters: errors are set before prices are recomputed, and the controller redraws only
	 * after the model is updated, so the listener sees the final state.
	 */
	private void notifyDataSetChanged(int stickNumber) {
		validateDataModel(stickNumber);
		getCStickModel(stickNumber).updatePlacesPrice();
		controller.refreshPlacesInfo();
		controller.refreshView(stickNumber);
		if (onChangeListener != null) {
			onChangeListener.onChange();
		}
	}

	/**
	 * Stick numbers are passed straight through to the controller, which owns the models.
	 */
	private DefineTicketDataModel getCStickModel(int stickNumber) {
		return controller.getItem(stickNumber);
	}

	// -------------------------------
	// IStickItemListener
	// -------------------------------
	@Override
	public void onCarrierButtonClicked(int stickNumber, int subStickNumber) {
		// The sub-stick index selects an entry in the stick's selling data list.
		SubStickSellingData subStick = getCStickModel(stickNumber).getSubStickSellingDataList().get(subStickNumber);
		showCarrierDialog(subStick.getCarrierCard(), subStick.getCarrierBrandName());
	}

	@Override
	public boolean onProductTabTouch(int stickNumber, int productTabNumber) {
		List<Tariff> tariffs = getCStickModel(stickNumber).getTariffList(productTabNumber);
		// When no tariff in the tab has a place, a message names the product type and true reports
		// the touch as handled here; otherwise false.
		if (!TicketUtils.anyPlaceTariffAvailable(tariffs)) {
			showProductTabUnavailableMessage(getCStickModel(stickNumber).getProductTabType(productTabNumber));
			return true;
		}
		return false;
	}

	@Override
	public void onTariffDirectionChanged(int stickNumber, int productTabNumber, ETariffsDirection tariffsDirection) {
		DefineTicketDataModel stickModel = getCStickModel(stickNumber);
		List<MultipliedTicketOrder> tickets = stickModel.getTickets(productTabNumber);
		// Existing places are cleared because they were priced for the old direction; one human
		// place is then added, which refreshes the stick only if a tariff is found.
		stickModel.setSelectedTariffDirection(productTabNumber, tariffsDirection);
		tickets.clear();
		addEmptyPlaceToStick(productTabNumber, stickNumber, ETravellingEntityType.HUMAN, false);
	}

	private void showProductTabUnavailableMessage(EProductType productTabType) {
		String msgStr = null;
		// Product types not listed leave the message null.
		switch (productTabType) {
		case DEFAULT_PRODUCT:
			msgStr = getContext().getString(R.string.ep_str_product_unavailable_normal);
			break;
		case LONG_TIME_TICKET:
			msgStr = getContext().getString(R.string.ep_str_product_unavailable_longtime);
			break;
		case PARCEL_PRODUCT:
			msgStr = getContext().getString(R.string.ep_str_product_unavailable_package);
			break;
		}

		// One OK button; pressing it only hides the dialog.
		MessageButtonDialog dialog = DialogUtils.createMessageButtonDialog(getContext(), null, getContext().getString(R.string.ep_str_button_ok), null, R.layout.style_button_static);
		dialog.setMessage(msgStr);
		dialog.setOnButtonClickListener(new OnDialogResultListener() {
			@Override
			public void onDialogResult(DialogBase dialog, int buttonID, int textID) {
				dialog.hide();
			}
		});
		dialog.show();
	}

	public interface OnChangeListener {
		public void onChange();
	}

	/**
	 * Replaces any earlier listener; null turns reporting off.
	 */
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	@Override
	public void onPlaceEditButtonClicked(final int stickNumber, int productTabNumber, int ticketNumber) {
		ButtonDialog dialog = DialogUtils.createOneButtonDialog(getContext(),
				getContext().getString(R.string.ep_str_places_edit_title),
				null,
				getContext().getString(R.string.ep_str_button_ready));
		final EditTicketForm edit = new EditTicketForm(getContext());

		final DefineTicketDataModel stickModel = getCStickModel(stickNumber);
		final MultipliedTicketOrder ticketOrder = stickModel.getTickets(productTabNumber).get(ticketNumber);
		// Discount selection is offered unless the place's tariff forbids it.
		edit.fill(ticketOrder, stickModel, !ticketOrder.getTariff().getForbidDiscountSelection());
		dialog.setContent(edit, 0);
		dialog.setOnButtonClickListener(new OnDialogResultListener() {
			@Override
			public void onDialogResult(DialogBase dialog, int buttonID, int textID) {
				dialog.hide();
				// Only button 1 applies the edits; any other button just closes the dialog and the
				// order is left unchanged.
				if (buttonID == 1) {
					// Multiplier, tariff, discount, single-place price and discount availability
					// are copied from the form into the existing order, then the stick is repriced
					// and refreshed.
					ticketOrder.getMultipliedPlace().setMultipler(edit.getPlaceCount());
					ticketOrder.setTariff(edit.getSelectedTariff());
					PlaceOrder place = ticketOrder.getMultipliedPlace().getPlace();
					place.setDiscount(edit.getSelectedDiscount());
					place.setPrice(edit.getOnePlacePrice());
					place.setDiscountNotAvailable(edit.isDiscountNotAvailable());
					getCStickModel(stickNumber).updatePlacesPrice();
					notifyDataSetChanged(stickNumber);
				}
			}
		});
		dialog.show();
	}

}
