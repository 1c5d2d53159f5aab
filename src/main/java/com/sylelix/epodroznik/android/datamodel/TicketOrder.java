/*
 * Describes one ticket to be ordered: its tariff, holder and per-place orders, all set by the
 * constructor, plus its stick position, sub-stick selling data and pick-up and drop-off addresses.
 * isSameStick checks whether the order's sub-sticks line up, by position and route ids, with a
 * stick id that carries dates. toString needs holder and placeOrder to be non-null.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class TicketOrder implements Serializable {

    private static final long serialVersionUID = 2860567480685107211L;

    private List<MultipledPlaceOrder> placeOrder;
    private Holder holder;
    private Tariff tariff;
    /**
     * Plain ints that are 0 until set; this class does not check stickNo against stickCount.
     */
    private int stickNo;
    private int stickCount;

    // Wewnetrzna lista batkow biletowych.
    private List<SubStickSellingData> subStickSellingDataList;
    private boolean displaySimpleSticksAsOne; // czy wyswielac proste podbloki jako jeden blok
    private String pickUpAddress;
    private String dropOffAddress;

    /**
     * Stores the three arguments as given, without null checks; all other fields keep their
     * defaults until set.
     */
    public TicketOrder(Tariff tariff, List<MultipledPlaceOrder> placeOrder, Holder holder) {
        super();
        this.tariff = tariff;
        this.placeOrder = placeOrder;
        this.holder = holder;
    }

    /**
     * Returns null rather than throwing when no tariff was set.
     */
    public Long getTariffId() {
        return tariff != null ? tariff.getPriceId() : null;
    }

    public List<MultipledPlaceOrder> getPlaceOrder() {
        return placeOrder;
    }

    public void setPlaceOrder(List<MultipledPlaceOrder> placeOrder) {
        this.placeOrder = placeOrder;
    }

    public Holder getHolder() {
        return holder;
    }

    public void setHolder(Holder holder) {
        this.holder = holder;
    }

    public int getStickNo() {
        return stickNo;
    }

    public void setStickNo(int stickNo) {
        this.stickNo = stickNo;
    }

    public int getStickCount() {
        return stickCount;
    }

    public void setStickCount(int stickCount) {
        this.stickCount = stickCount;
    }

    @Override
    public String toString() {
        // Joins forename and surname with no separator, so "A" and "B" print as "AB". It throws
        // NullPointerException when holder or placeOrder is null.
        return "[TicketOrder:\nHolder:" + holder.getForename() + holder.getSurname() + ",\nTaryfa:" + this.getTariffId() + "\nLiczba miejsc:" + placeOrder.size();
    }

    public Tariff getTariff() {
        return tariff;
    }

    public void setTariff(Tariff tariff) {
        this.tariff = tariff;
    }

    public List<SubStickSellingData> getSubStickSellingDataList() {
        return subStickSellingDataList;
    }

    public void setSubStickSellingDataList(
            List<SubStickSellingData> subStickSellingDataList) {
        this.subStickSellingDataList = subStickSellingDataList;
    }

    public boolean isSameStick(StickIdWithDates toStickIdWithDates) {
        TicketOrder theTicketOrder = this;
        List<SubStickSellingData> theTicketOrderElementaryConnections = theTicketOrder.getSubStickSellingDataList();
        List<SubStickIdWithDates> stickIds = toStickIdWithDates.getStickIdsWithDates();

        // Differing counts return false before any stop is read; a null sub-stick list throws
        // NullPointerException here.
        if (theTicketOrder.getSubStickSellingDataList().size() != toStickIdWithDates.getStickIdsWithDates().size()) {
            return false;
        }

        for (int i = 0; i < theTicketOrder.getSubStickSellingDataList().size(); i++) {
            SubStickSellingData elementaryConnection = theTicketOrderElementaryConnections.get(i);
            SubStickIdWithDates aStickId = stickIds.get(i);
            // Leg i of this order must match entry i of the stick ids: the source route id against
            // the from-route id and the target route id against the to-route id. Two legs that
            // match on leg 0 but have a different target route on leg 1 return false.
            if (elementaryConnection.getSourceStop().getRouteId() != aStickId.getStickId().getFromRouteId() ||
                    elementaryConnection.getTargetStop().getRouteId() != aStickId.getStickId().getToRouteId()) {
                return false;
            }
        }

        return true;
    }

    /**
     * @return czy wyswietlac labale bilety z batkiem kilkubiletowym jako jeden bilet.
     */
    public boolean getDisplaySimpleSticksAsOne() {
        return displaySimpleSticksAsOne;
    }

    public void setDisplaySimpleSticksAsOne(boolean displaySimpleSticksAsOne) {
        this.displaySimpleSticksAsOne = displaySimpleSticksAsOne;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getDropOffAddress() {
        return dropOffAddress;
    }

    public void setDropOffAddress(String dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }
}
