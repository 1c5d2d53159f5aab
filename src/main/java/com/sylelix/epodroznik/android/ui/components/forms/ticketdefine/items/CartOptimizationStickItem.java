/*
 * Shows one cart leg as a row that compares the user's current tickets with a suggested set of tip
 * tickets and lets the user accept, reject or undo that suggestion. fill binds the model, builds
 * both ticket lists and shows the question with its yes and no buttons. Each button handler sets
 * the model's three-state tipAccepted value (null, true or false), may rebuild the user's ticket
 * list, refreshes the price texts, switches the visible views and then notifies the optional
 * listener. The shared currentChoose list drives the price and the place count. fill must run
 * before any click, because every handler reads model.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.SearchingResultUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsOptimizationModel;
import com.sylelix.epodroznik.android.ui.components.SimpleStickInfo;
import com.sylelix.epodroznik.android.ui.components.SimpleStickInfoList;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ICarrierCardView;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.PlacesAdapter;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketDataModel;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

import java.util.List;

public class CartOptimizationStickItem extends FrameLayout {

	/**
	 * Each callback fires only after the model's tipAccepted value and the views have been
	 * updated, and each receives the model that was passed to fill.
	 */
	public interface OnHintActionListener {

		void onHintAccepted(CartStickTicketsOptimizationModel eventSource);

		void onHintRevoked(CartStickTicketsOptimizationModel eventSource);
		
		/** Kliknięty przycisk undo (cofnij decyzję dotyczącą wskazówki). */
		void onHintUndo(CartStickTicketsOptimizationModel eventSource);
	}

	/**
	 * This is optional: each handler checks it for null before notifying.
	 */
	private OnHintActionListener mOnHintActionListener = null;

	/**
	 * fill and undoTip set this to the active tab's tickets and useTip sets it to the tip tickets,
	 * while doNotUseTip leaves it unchanged. refreshMessages and getPlacesAmount compute their
	 * values from it.
	 */
	private List<MultipliedTicketOrder> currentChoose;

	private SimpleStickInfoList stickInfoList;

	private CartStickTicketsOptimizationModel model;
	private LinearLayout userChooseItems;
	private LinearLayout tipItems;
	private TextView profitAmount;
	private TextView profit;
	private TextView currentChooseLabel;
	private TextView tipChooseLabel;
	private TextView changeInfo;

	private View tipQuestion;

	Button yesButton;

	TextView noButton;
	TextView undoButton;

	private View itemsSeparator;
	private ICarrierCardView carrierCardView;

	private SimpleStickInfo.ISimpleStickInfoClickListener carrierClickListener;

	/**
	 * Views are inflated before the card view is stored, which does no harm because the card view
	 * is read only when a carrier is clicked later.
	 */
	public CartOptimizationStickItem(Context context, ICarrierCardView carrierCardView) {
		super(context);
		retriveViews();
		this.carrierCardView = carrierCardView;
	}

	private void retriveViews() {
		// Inflates the layout into this FrameLayout as its root, so the findViewById calls below
		// find the inflated children.
		inflate(getContext(), R.layout.item_cart_optimization_stick, this);

		userChooseItems = (LinearLayout) findViewById(R.id.item_cart_optimization_stick_user_choose_list);
		tipItems = (LinearLayout) findViewById(R.id.item_cart_optimization_stick_tip_list);

		yesButton = (Button) findViewById(R.id.item_cart_optimization_stick_yes_button);

		noButton = (TextView) findViewById(R.id.item_cart_optimization_stick_no_button);
		TextViewUtils.underline(new TextView[] { noButton });

		undoButton = (TextView) findViewById(R.id.item_cart_optimization_stick_undo_button);
		TextViewUtils.underline(new TextView[] { undoButton });

		stickInfoList = (SimpleStickInfoList) findViewById(R.id.item_cart_optimization_stick_stickInfoList);
		profitAmount = (TextView) findViewById(R.id.item_cart_optimization_stick_profit_amount);

		changeInfo = (TextView) findViewById(R.id.item_cart_optimization_stick_change_info);
		currentChooseLabel = (TextView) findViewById(R.id.item_cart_optimization_stick_current_choose_label);
		tipChooseLabel = (TextView) findViewById(R.id.item_cart_optimization_stick_tip_choose_label);
		itemsSeparator = findViewById(R.id.item_cart_optimization_stick_items_separator);

		tipQuestion = (TextView) findViewById(R.id.item_cart_optimization_tip_question);
		profit = (TextView) findViewById(R.id.item_cart_optimization_stick_profit);

		// A single listener serves all three buttons and dispatches on the clicked view's id.
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_cart_optimization_stick_yes_button:
					useTip();
					break;
				case R.id.item_cart_optimization_stick_no_button:
					doNotUseTip();
					break;
				case R.id.item_cart_optimization_stick_undo_button:
					undoTip();
					break;
				default:
					break;
				}
			}

		};

		// Looks up the clicked sub-stick by position in the model's sub-stick list and opens its
		// carrier card. It reads model, so it works only after fill.
		carrierClickListener = new SimpleStickInfo.ISimpleStickInfoClickListener() {

			@Override
			public void onCarrierClickListener(int position) {
				SubStickSellingData data = model.getDefineTicketDataModel().getSubStickSellingDataList()
						.get(position);
				showCarrierCard(data.getCarrierCard(), data.getCarrierBrandName());
			}
		};

		yesButton.setOnClickListener(onClickListener);
		noButton.setOnClickListener(onClickListener);
		undoButton.setOnClickListener(onClickListener);

	}

	public void fill(CartStickTicketsOptimizationModel model) {
		this.model = model;
		currentChoose = model.getDefineTicketDataModel().getActiveTabTickets();

		DefineTicketDataModel defModel =  model.getDefineTicketDataModel();
		// The display-as-one flag goes to the helper, which decides which sub-sticks the info list
		// receives.
		List<SubStickSellingData>  itemsList = SearchingResultUtils.getSubSticksSellingDataForUI(
				defModel.getSubStickSellingDataList(), defModel.getDisplaySimpleSticksAsOne());
		
		stickInfoList.fill(itemsList, carrierClickListener);
		setTicketItems(userChooseItems, currentChoose);
		setTicketItems(tipItems, model.getTipTickets());

		// showTip runs whatever tipAccepted holds, so a refilled row always shows the question and
		// buttons again. refreshMessages still picks its texts from that value.
		refreshMessages();
		showTip();
	}

	/**
	 * Clears ll and rebuilds it with a new adapter on every call. Each order is added and then
	 * rendered at its own index with no recycled view, so every row view is created anew. An empty
	 * list leaves ll empty.
	 */
	private void setTicketItems(LinearLayout ll, List<MultipliedTicketOrder> placesList) {
		ll.removeAllViews();
		int i = 0;
		PlacesAdapter adapter = new PlacesAdapter(this.getContext(), null, false);
		for (MultipliedTicketOrder placeItem : placesList) {
			adapter.add(placeItem);
			ll.addView(adapter.getView(i, null, ll));
			i++;
		}

	}

	/**
	 * Does nothing when no card view was given or the sub-stick has no carrier card.
	 */
	private void showCarrierCard(CarrierCard card, String brandName) {
		if (carrierCardView != null && card != null) {
			carrierCardView.showCarrierDialog(card, brandName);
		}
	}

	/**
	 * Sets tipAccepted back to null, meaning undecided, and restores the active tab's tickets,
	 * then shows the question again before notifying.
	 */
	private void undoTip() {
		model.setTipAccepted(null);
		currentChoose = model.getDefineTicketDataModel().getActiveTabTickets();
		setTicketItems(userChooseItems, currentChoose);

		refreshMessages();
		showTip();
		if(mOnHintActionListener != null)
			mOnHintActionListener.onHintUndo(model);
	}

	/**
	 * Only marks the tip as rejected: the user's list stays as it was, and changeInfo stays hidden
	 * because hideTip shows it only after acceptance.
	 */
	private void doNotUseTip() {
		model.setTipAccepted(false);

		refreshMessages();
		hideTip();
		if (mOnHintActionListener != null)
			mOnHintActionListener.onHintRevoked(model);
	}

	/**
	 * Replaces the user's list with the tip tickets. hideTip then shows changeInfo because
	 * tipAccepted is now true.
	 */
	private void useTip() {
		model.setTipAccepted(true);
		currentChoose = model.getTipTickets();
		setTicketItems(userChooseItems, currentChoose);

		refreshMessages();
		hideTip();
		if (mOnHintActionListener != null)
			mOnHintActionListener.onHintAccepted(model);
	}

	/**
	 * While the tip is undecided, shows the price difference as profit. Once it is decided, shows
	 * the place count and the total price of currentChoose in the default colour.
	 */
	private void refreshMessages() {
		int placesAmount;

		if (model.isTipAccepted() == null) {
			currentChooseLabel.setText(R.string.ep_str_cart_optimization_current_choose);

			profit.setText(R.string.ep_str_cart_optimization_tip_profit);
			// For example, a current price of 5000 and a tip price of 4200 give 800. A tip that
			// costs more gives a negative value, which is formatted as it is.
			int profitVal = TicketUtils.getOrderPrice(currentChoose) - TicketUtils.getOrderPrice(model.getTipTickets());
			String formatedPrize = PriceUtils.formatPrize(profitVal);
			profitAmount.setText(formatedPrize);
			profitAmount.setTextColor(getResources().getColor(R.color.ep_cart_tip_price_profit_text_color));
		} else {
			currentChooseLabel.setText(R.string.ep_str_cart_optimization_choosed_places);

			placesAmount = getPlacesAmount();
			// The count both selects the plural form and is formatted into the string.
			String label = getResources().getQuantityString(R.plurals.ep_str_cart_optimization_tip_summary,
					placesAmount, placesAmount);
			profit.setText(label);

			int price = TicketUtils.getOrderPrice(currentChoose);
			String formatedPrize = PriceUtils.formatPrize(price);
			profitAmount.setText(formatedPrize);
			profitAmount.setTextColor(getResources().getColor(R.color.ep_def_font_color));
		}

	}

	/**
	 * Adds up each order's multiplier, so orders with multipliers 2 and 1 give 3. An empty list
	 * gives 0.
	 */
	private int getPlacesAmount() {
		int sum = 0;
		for (MultipliedTicketOrder tickets : currentChoose) {
			sum += tickets.getMultipliedPlace().getMultipler();
		}
		return sum;
	}

	private void hideTip() {
		// Checks for null before unboxing the Boolean, so changeInfo appears only after
		// acceptance.
		if (model.isTipAccepted() != null && model.isTipAccepted())
			changeInfo.setVisibility(VISIBLE);
		tipItems.setVisibility(GONE);
		tipChooseLabel.setVisibility(GONE);
		itemsSeparator.setVisibility(GONE);
		tipQuestion.setVisibility(GONE);
		yesButton.setVisibility(GONE);
		noButton.setVisibility(GONE);

		// After any decision, undo is the only action left visible.
		undoButton.setVisibility(VISIBLE);
	}

	/**
	 * Reverses hideTip and also hides changeInfo.
	 */
	private void showTip() {
		changeInfo.setVisibility(GONE);
		tipItems.setVisibility(VISIBLE);
		tipChooseLabel.setVisibility(VISIBLE);
		itemsSeparator.setVisibility(VISIBLE);
		tipQuestion.setVisibility(VISIBLE);
		yesButton.setVisibility(VISIBLE);
		noButton.setVisibility(VISIBLE);
		undoButton.setVisibility(GONE);
	}

	public void setOnHintActionListner(OnHintActionListener listener) {
		mOnHintActionListener = listener;
	}

}
