/*
 * Holds the ticket selection state of one stick. It keeps a list of product tabs, each with its
 * tariffs, discounts, ticket orders, per-place error messages and tariff direction, along with
 * stick-wide holder, selling data, sub-stick data and a sellable flag. Tab-indexed accessors go
 * through getProductDataModel, and activeProductTab picks the tab whose orders getActiveTabTickets
 * returns. Free-place counts are unoccupied places from the selling data minus the seats already
 * ordered in the active tab. While the stick is not sellable, every ticket list reads as empty.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.EPTiPlaceUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.EPTiTicketUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.EProductType;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.IPlace;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.StickSellingData;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.datamodel.Tariff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefineTicketDataModel {
	
	/**
	 * Tabs keep their insertion order, and a tab index is a position in this list.
	 */
	private final List<ProductTabDataModel> productTabDataModelList = new ArrayList<ProductTabDataModel>();

	private Holder holder;
	
	private List<EPTiTicketUnavailableCause> ticketCauses;
	private List<EPTiPlaceUnavailableCause> placeCauses;
	private boolean isSellable;
	private StickSellingData ticketSellingData;

	private List<SubStickSellingData> subStickSellingDataList;
	private boolean displaySimpleSticksAsOne;
	
	/**
	 * Index into productTabDataModelList; it starts at 0 and is not checked against the tab count
	 * when set.
	 */
	private int activeProductTab;
	
    /**
     * Each new tab gets its own empty order list and its own errors map, so no two tabs share
     * order or error state.
     */
    public void addProductTabDataModel(EProductType productType, List<Tariff> tariffs, List<Discount> discounts, 
    		boolean onlyOneSeatPerTicket, boolean showOneSeatPerTicketInfo, boolean requiresAllSeatsWithSameTariffDirectionType, 
    		ETariffsDirection tariffDirection) {
    	
    	ProductTabDataModel m = new ProductTabDataModel();
    	m.setMultipliedTickets(new ArrayList<MultipliedTicketOrder>());
    	m.setPlacesErrors(new HashMap<Integer, String>());
    	m.setDiscounts(discounts);
    	m.setTariffs(tariffs);
    	m.setProductType(productType);
    	m.setOnlyOneSeatPerTicket(onlyOneSeatPerTicket);
    	m.setShowOneSeatPerTicketInfo(showOneSeatPerTicketInfo);
    	// The direction setter throws IllegalArgumentException on null; the requiresAll flag has
    	// no setter and is written to the field directly.
    	m.setSelectedTariffsDirection(tariffDirection);
    	m.requiresAllSeatsWithSameTariffDirectionType = requiresAllSeatsWithSameTariffDirectionType; 
    	
    	productTabDataModelList.add(m);
    }
	
	/**
	 * Expands orders into one entry per seat, so an order with multiplier 3 adds the same place
	 * three times. The result is empty when the stick is not sellable.
	 */
	public List<IPlace> getRawPlaces() {
		final List<IPlace> retList = new LinkedList<IPlace>();
		for(MultipliedTicketOrder tickedOrder: getActiveTabTickets()) {
			for(int i = 0; i < tickedOrder.getMultipliedPlace().getMultipler(); i++) {
				retList.add(tickedOrder.getMultipliedPlace().getPlace());
			}
		}
		return retList;
	}
	
	public List<MultipliedTicketOrder> getActiveTabTickets() {
		return getTickets(activeProductTab);
	}
	
	public List<MultipliedTicketOrder> getTickets(int tabIndex) {
		if(!isSellable) {
			// This empty list cannot be modified, unlike the tab's own order list.
			return Collections.emptyList();
		}
		return getProductDataModel(tabIndex).getMultipliedTickets();
	}
	
	public boolean isOnlyOneSeatPerTicket(int tabIndex) {
		return getProductDataModel(tabIndex).isOnlyOneSeatPerTicket();
	}
	
	public boolean showOneSeatPerTicketInfo(int tabIndex) {
		return getProductDataModel(tabIndex).getShowOneSeatPerTicketInfo();
	}
	
	public Holder getHolder() {
		return holder;
	}

	public void setHolder(Holder holder) {
		this.holder = holder;
	}
	
	/**
	 * Reprices the ordered places of all tabs, not only the active one, from the discounted tariff
	 * prices in ticketSellingData. Does nothing when the stick is not sellable.
	 */
	public void updatePlacesPrice() {
		if(isSellable()) {
			for(ProductTabDataModel model: productTabDataModelList) {
				for(MultipliedTicketOrder order: model.getMultipliedTickets()) {
					TicketUtils.updatePlacePrice(order.getMultipliedPlace().getPlace(), order.getTariff(), ticketSellingData.getTariffPricesAfterDiscount());
				}
			}
		}
	}

	public StickSellingData getTicketSellingData() {
		return ticketSellingData;
	}

	public void setTicketSellingData(StickSellingData ticketSellingData) {
		this.ticketSellingData = ticketSellingData;
	}

	public List<Tariff> getTariffList(int tabIndex) {
		return getProductDataModel(tabIndex).getTariffs();
	}

	public List<Discount> getDiscountList(int tabIndex) {
		return getProductDataModel(tabIndex).getDiscounts();
	}
	
	public String getPlacesError(int tabIndex, int key) {
		// Returns null when no message is stored for the key.
		return getProductDataModel(tabIndex).getPlacesErrors().get(key);
	}
	
	public void setPlacesError(String placesError, int tabIndex, int key) {
		getProductDataModel(tabIndex).getPlacesErrors().put(key, placesError);
	}

	public boolean isSellable() {
		return isSellable;
	}

	public void setSellable(boolean isSellable) {
		this.isSellable = isSellable;
	}
	
	public List<EPTiTicketUnavailableCause> getTicketCauses() {
		return ticketCauses;
	}

	public void setTicketCauses(List<EPTiTicketUnavailableCause> ticketCauses) {
		this.ticketCauses = ticketCauses;
	}

	public List<EPTiPlaceUnavailableCause> getPlaceCauses() {
		return placeCauses;
	}

	public void setPlaceCauses(List<EPTiPlaceUnavailableCause> placeCauses) {
		this.placeCauses = placeCauses;
	}

	/**
	 * Requires ticketSellingData to be set. Example: 10 unoccupied places and active-tab orders
	 * with multipliers 2 and 1 give 10 - 3 = 7.
	 */
	public int getFreePlaces() {
		return getTicketSellingData().getUnoccupaedPlaces() - getRawPlaces().size();
	}
	
	public int getFreePlacesInTariff( Tariff chosenTariff ) {
        
        // A dynamic tariff is capped by its own remaining limit. Example: a limit of 4 with 1 seat
        // already ordered at that price id and 7 free overall gives min(3, 7) = 3.
        if ( chosenTariff.isDynamicTariff() ) {
        	return Math.min(chosenTariff.getPlaceLimitation() - countOrderPlacesInTariff(chosenTariff.getPriceId()), getFreePlaces());
        }
        else
        	return getFreePlaces();

    }
    
    /**
     * Sums the multipliers of active-tab orders whose tariff price id equals priceId by equals, so
     * two distinct Long objects with the same value still match.
     */
    private int countOrderPlacesInTariff(Long priceId) {
	
    	int cnt = 0;
	
    	for(MultipliedTicketOrder order: getActiveTabTickets()) {
    		if(order.getTariff().getPriceId().equals(priceId)) {
    			cnt += order.getMultipliedPlace().getMultipler();
    		}
    	}
	
    	return cnt;
    }

	public List<SubStickSellingData> getSubStickSellingDataList() {
		return subStickSellingDataList;
	}

	public void setSubStickSellingDataList(List<SubStickSellingData> subStickSellingDataList) {
		this.subStickSellingDataList = subStickSellingDataList;
	}
	
	public SubStickSellingData getFirstSubstick() {
		// Throws IndexOutOfBoundsException when the sub-stick list is empty.
		return getSubStickSellingDataList().get(0);
	}
	
	public SubStickSellingData getLastSubStick() {
        return getSubStickSellingDataList().get(getSubStickSellingDataList().size() - 1);
    }

	public boolean getDisplaySimpleSticksAsOne() {
		return displaySimpleSticksAsOne;
	}

	public void setDisplaySimpleSticksAsOne(boolean displaySimpleSticksAsOne) {
		this.displaySimpleSticksAsOne = displaySimpleSticksAsOne;
	}

	public int getActiveProductTab() {
		return activeProductTab;
	}

	public void setActiveProductTab(int activeProductTab) {
		this.activeProductTab = activeProductTab;
	}

	public int getProductTabsCount() {
		return productTabDataModelList.size();
	}
	
	public EProductType getProductTabType(int tabIndex) {
		return getProductDataModel(tabIndex).getProductType();
	}
	
	/**
	 * Collects the distinct travelling entity types of tariffs that are available to the user and
	 * whose place limit is null, meaning unlimited, or above zero. It reads the tab's
	 * direction-filtered tariffs, and the HashSet makes the result order undefined.
	 */
	public List<ETravellingEntityType> getAvailableTravelingEntitiyTypes(int tabIndex) {
		final Set<ETravellingEntityType> entityTypes = new HashSet<ETravellingEntityType>();
		for(Tariff tariff: getProductDataModel(tabIndex).getTariffs()) {
			final boolean limitedPlacesAvailable = tariff.getPlaceLimitation() == null ? true : tariff.getPlaceLimitation() > 0;
			if(tariff.isAvailableForUser() && limitedPlacesAvailable) {
				entityTypes.add(tariff.getTravellingEntityType());
			}
		}
		return new ArrayList<ETravellingEntityType>(entityTypes);
	}
	
	public boolean productRequiresOneTariffDirection(int tabIndex) {
		return getProductDataModel(tabIndex).requiresAllSeatsWithSameTariffDirectionType;
	}

	private ProductTabDataModel getProductDataModel(int productIndex) {
		// Only the upper bound is checked: an index past the last tab returns null, so callers
		// that use the result throw NullPointerException, and a negative index makes List.get
		// throw.
		if(productIndex > productTabDataModelList.size() - 1) {
			return null;
		}
		return productTabDataModelList.get(productIndex);
	}

	public ETariffsDirection getProductTariffDirection(int tabIndex) {
		return getProductDataModel(tabIndex).getSelectedTariffsDirection();
	}

	public void setSelectedTariffDirection(int tabIndex, ETariffsDirection tariffDirection) {
		getProductDataModel(tabIndex).selectedTariffsDirection = tariffDirection;
	}
	
	/**
	 * Tells whether this stick's orders in the tab differ from the default single-seat choice. It
	 * returns true for more than one order, a discounted place, a multiplier above 1, or a tariff
	 * other than the best common one for that entity type.
	 */
	public boolean isModifiedByUser(int tabIndex, int stickNumber) {
		
		final List<MultipliedTicketOrder> currTabStickSelectedData = new ArrayList<MultipliedTicketOrder>();
		
		for(MultipliedTicketOrder mOrder: getTickets(tabIndex)) {
			if(mOrder.getStickNumber() == stickNumber) {
				currTabStickSelectedData.add(mOrder);
			}
		}
		
		// No orders for this stick means not modified; this includes an unsellable stick, because
		// getTickets then returns an empty list.
		if(currTabStickSelectedData.isEmpty()) {
			return false;
		}
		
		if(currTabStickSelectedData.size() > 1) {
			return true;
		}
		
		final MultipliedTicketOrder onlyOrder = currTabStickSelectedData.get(0);
		
		//place discount
		if(onlyOrder.getMultipliedPlace().getPlace().getDiscount() != null) {
			return true;
		}
		
		//multiplied (group) tickets
		if(onlyOrder.getMultipliedPlace().getMultipler() > 1) {
			return true;
		}

		// getTariffList applies the tab's direction filter, so the default is picked only among
		// the tariffs currently shown.
		final List<Tariff> sameTypeTariffs = new ArrayList<Tariff>();
		//default tariff for this stick and for this group		
        for (Tariff tariff : getTariffList(tabIndex)) {
            if (tariff.getTravellingEntityType() == onlyOrder.getTariff().getTravellingEntityType()) {
                sameTypeTariffs.add(tariff);
            }
        }
        final Tariff bestTarriffForCommonUser = TicketUtils.getBestTarriffForCommonUser(sameTypeTariffs);
		
        return !onlyOrder.getTariff().equals(bestTarriffForCommonUser);
	}

	public boolean isTariffDirectionChangePossible(int tabIndex) {
		// Returns true for any existing tab, since the tab method always returns true.
		return getProductDataModel(tabIndex).isTariffDirectionChangePossible();
	}	
	
	/**
	 * Per-tab state; it is a non-static inner class, so each instance is tied to its enclosing
	 * model.
	 */
	private class ProductTabDataModel {
		private boolean onlyOneSeatPerTicket;
		private boolean showOneSeatPerTicketInfo;
		private Map<Integer, String> placesErrors;
		private EProductType productType;
		private List<Tariff> tariffs;
		private List<Discount> discounts;
		private List<MultipliedTicketOrder> multipliedTickets;
		/**
		 * Starts at ANY, so a tab offers all of its tariffs until a direction is chosen.
		 */
		private ETariffsDirection selectedTariffsDirection = ETariffsDirection.ANY;
		private boolean requiresAllSeatsWithSameTariffDirectionType;
		
		public ETariffsDirection getSelectedTariffsDirection() {
			return selectedTariffsDirection;
		}

		public void setSelectedTariffsDirection(ETariffsDirection tariffsDirection) {
			if(tariffsDirection == null) {
				throw new IllegalArgumentException();
			}
			selectedTariffsDirection = tariffsDirection;
		}
		
		public List<MultipliedTicketOrder> getMultipliedTickets() {
			return multipliedTickets;
		}

		public void setMultipliedTickets(
				List<MultipliedTicketOrder> multipliedTickets) {
			this.multipliedTickets = multipliedTickets;
		}

		public List<Tariff> getTariffs() {
			if(selectedTariffsDirection == ETariffsDirection.ANY) {
				// Returns a copy, so callers can change the list without touching the stored
				// tariffs.
				return new ArrayList<Tariff>(tariffs);
			}
			else {
				final List<Tariff> tariffsFiltered = new ArrayList<Tariff>();
				
				for(Tariff tariff: tariffs) {
					// THERE_AND_BACK keeps tariffs flagged for there and back, and THERE_ONLY
					// keeps tariffs for the there direction. Any other non-ANY value keeps none,
					// which gives an empty list.
					if( (selectedTariffsDirection == ETariffsDirection.THERE_AND_BACK && tariff.isForThereAndBackDirection()) 
							|| (selectedTariffsDirection == ETariffsDirection.THERE_ONLY && tariff.isForThereDirection())) 
					{
						tariffsFiltered.add(tariff);
					}
				}
				return tariffsFiltered;
			}
		}
	
		public boolean isTariffDirectionChangePossible() {
			return true;
		}
		
		public void setTariffs(List<Tariff> tariffs) {
			this.tariffs = tariffs;
		}
	
		public List<Discount> getDiscounts() {
			return discounts;
		}
	
		public void setDiscounts(List<Discount> discounts) {
			this.discounts = discounts;
		}
	
		public EProductType getProductType() {
			return productType;
		}
	
		public void setProductType(EProductType product) {
			this.productType = product;
		}
	
		public Map<Integer, String> getPlacesErrors() {
			return placesErrors;
		}
	
		public void setPlacesErrors(Map<Integer, String> placesErrors) {
			this.placesErrors = placesErrors;
		}
	
		public boolean isOnlyOneSeatPerTicket() {
			return onlyOneSeatPerTicket;
		}
	
		public void setOnlyOneSeatPerTicket(boolean onlyOneSeatPerTicket) {
			this.onlyOneSeatPerTicket = onlyOneSeatPerTicket;
		}

		public boolean getShowOneSeatPerTicketInfo() {
			return showOneSeatPerTicketInfo;
		}

		public void setShowOneSeatPerTicketInfo(boolean showOneSeatPerTicketInfo) {
			this.showOneSeatPerTicketInfo = showOneSeatPerTicketInfo;
		}
	
	}

}
