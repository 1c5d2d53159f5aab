/*
 * Turns a cart optimization tip into ready-made ticket orders for one stick. The constructor reads
 * the discount and tariff lists of the active product tab from the ticket-definition model. It
 * then builds tipTickets once, matching each CartTicketTip to a tariff by price id and to a
 * discount by travel group id. When no match is found it falls back to a default tariff or a zero
 * discount. Replacing cartTip or the data model later through the setters does not rebuild
 * tipTickets.
 */
package com.sylelix.epodroznik.android.datamodel.cartOptimization;

import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.MultipledPlaceOrder;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.PlaceOrder;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketDataModel;

import java.util.ArrayList;
import java.util.List;

public class CartStickTicketsOptimizationModel {
	
	private DefineTicketDataModel defineTicketDataModel;
	private CartStickTicketsTip cartTip;
	private List<MultipliedTicketOrder> tipTickets;
	private List<Discount> discounts;
	private List<Tariff> tariffs;
	/**
	 * Three-state flag: null until setTipAccepted is called, so callers can tell an unanswered tip
	 * from an accepted or rejected one.
	 */
	private Boolean isTipAccepted;
	private String noDiscountName;
	private int stickNumber;
	
	public CartStickTicketsOptimizationModel(DefineTicketDataModel defineTicketDataModel, CartStickTicketsTip cartTip, String noDiscountName, int stickNumber) {
		this.stickNumber = stickNumber;
		this.defineTicketDataModel = defineTicketDataModel;
		this.cartTip = cartTip;
		this.isTipAccepted = null;
		this.noDiscountName = noDiscountName;
		// Both lists come from the same tab, so every lookup below matches against the tab that
		// was active at construction time.
		int activeProductTab = defineTicketDataModel.getActiveProductTab();
		this.discounts = defineTicketDataModel.getDiscountList(activeProductTab);
		this.tariffs = defineTicketDataModel.getTariffList(activeProductTab);
		// Must run last, because createTipTickets reads cartTip, discounts, tariffs,
		// noDiscountName and stickNumber, all assigned above.
		this.tipTickets = createTipTickets();
	}

	public DefineTicketDataModel getDefineTicketDataModel() {
		return defineTicketDataModel;
	}
	
	public void setDefineTicketDataModel(DefineTicketDataModel defineTicketDataModel) {
		this.defineTicketDataModel = defineTicketDataModel;
	}

	public Boolean isTipAccepted() {
		return isTipAccepted;
	}

	public void setTipAccepted(Boolean isTipAccepted) {
		this.isTipAccepted = isTipAccepted;
	}

	public CartStickTicketsTip getCartTip() {
		return cartTip;
	}

	public void setCartTip(CartStickTicketsTip cartTip) {
		this.cartTip = cartTip;
	}
	
	/**
	 * Produces one MultipliedTicketOrder per tip entry, in the tip's order, so an empty tip list
	 * gives an empty result. Each order carries the tip's passenger count as its multiplier and
	 * this model's stick number. Its place price is computed by TicketUtils from the chosen tariff
	 * and the discounted tariff prices in the selling data.
	 */
	private List<MultipliedTicketOrder> createTipTickets() {
		List<MultipliedTicketOrder> result = new ArrayList<MultipliedTicketOrder>();
		List<CartTicketTip> tickets = cartTip.getTickets();
		for (CartTicketTip tip : tickets) {
			Tariff tariff = findTariff(tip.getPriceId());
			Discount discount = findDiscount(tip.getTravelGroupId(), tariff);
			PlaceOrder order = new PlaceOrder();
			// The discount is set on the order before updatePlacePrice runs.
			order.setDiscount(discount);
			TicketUtils.updatePlacePrice(order, tariff, defineTicketDataModel.getTicketSellingData().getTariffPricesAfterDiscount());
			order.setDiscount(discount);
			MultipledPlaceOrder multipled = new MultipledPlaceOrder(tip.getPassengersCount(), order);
			MultipliedTicketOrder multipliedOrder = new MultipliedTicketOrder(tariff, multipled, stickNumber);
			result.add(multipliedOrder);
		}
		return result;
	}
	
	/**
	 * Linear search that returns the first discount whose travel group id equals the given one. A
	 * null discount list or no match yields a zero discount named noDiscountName.
	 */
	private Discount findDiscount(Long travelGroupId, Tariff tariff ) {
		if(discounts != null) {
			for(Discount discount : discounts) {
				if(discount.getTravelGroupId().equals(travelGroupId)) {
					return discount;
				}
			}
		}
		return TicketUtils.getZeroDiscount(noDiscountName);
	}
	
	/**
	 * Returns the first tariff with this price id. Otherwise TicketUtils picks a default from the
	 * whole list.
	 */
	private Tariff findTariff(long priceId) {
		for(Tariff tariff: tariffs) {
			if(tariff.getPriceId().equals(priceId)) {
				return tariff;
			}
		}
		return TicketUtils.getBestTarriffForCommonUser(tariffs);
	}

	public List<MultipliedTicketOrder> getTipTickets() {
		return tipTickets;
	}
	
	public int getStickNumber() {
		return stickNumber;
	}

	public void setStickNumber(int stickNumber) {
		this.stickNumber = stickNumber;
	}
}
