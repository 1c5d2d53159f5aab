/*
 * Holds what paying for a ticket needs: the tariff, the ordered places, the holder, a list of
 * per-leg selling entries, stick numbering and the ticket's validity window. createForTicket fills
 * all of it from an existing Ticket, with one SubStickSellingData per elementary connection.
 * isSameStick compares that leg list with a TicketOrder's list. Fields other than the three
 * constructor arguments stay null, 0 or false until a setter or createForTicket assigns them.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.common.TicketUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketPaymentData implements Serializable {
  private static final long         serialVersionUID = 2860567480685107211L;

  private Tariff                    tariff;
  private List<MultipledPlace>      placeOrder;
  private Holder                    holder;

  /**
   * One entry per leg; isSameStick reads it by index, so its order matters and it must be set
   * before that call.
   */
  private List<SubStickSellingData> subStickSellingDataList;
  private int                       stickNo;
  private int                       stickCount;
  private Date                      ticketValidFromDate;
  private Date                      ticketValidToDate;
  /**
   * createForTicket always sets this to false, which is also the primitive default.
   */
  private boolean                   displaySimpleSticksAsOne;

  public TicketPaymentData(Tariff tariff, List<MultipledPlace> placeOrder, Holder holder) {
    this.tariff = tariff;
    this.placeOrder = placeOrder;
    this.holder = holder;
  }

  public List<MultipledPlace> getPlaceOrder() {
    return placeOrder;
  }

  public void setPlaceOrder(List<MultipledPlace> placeOrder) {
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

  /**
   * Walks the elementary connections in order and copies each leg's from-stop, to-stop and type
   * into a new sub-stick. The connection date, connection id and go date come from the ticket, so
   * they are the same on every sub-stick. A connection with three elementary connections yields
   * three sub-sticks. stickNo and stickCount are left at 0.
   */
  public static TicketPaymentData createForTicket(Ticket ticket) {
    TicketPaymentData result = new TicketPaymentData(ticket.getTariff(), TicketUtils.getRawPlacesList(ticket.getPlaces(), true), ticket.getHolder());
    List<SubStickSellingData> subSticks = new ArrayList<SubStickSellingData>();

    for (ElementaryConnection ec : ticket.getConnection().getElementaryConnections()) {
      SubStickSellingData subStick = new SubStickSellingData();
      subStick.setSourceStop(ec.getFromStop());
      subStick.setTargetStop(ec.getToStop());
      subStick.setType(ec.getType());
      subStick.setConnectionDate(ticket.getConnectionDate());
      subStick.setConnectionId(ticket.getConnection().getId());
      subStick.setGoDate(ticket.getGoDate());

      subSticks.add(subStick);
    }

    result.setSubStickSellingDataList(subSticks);
    result.setDisplaySimpleSticksAsOne(false);
    result.setTicketValidFromDate(ticket.getValidFromDate());
    result.setTicketValidToDate(ticket.getValidToDate());

    return result;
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

  public void setSubStickSellingDataList(List<SubStickSellingData> subStickSellingDataList) {
    this.subStickSellingDataList = subStickSellingDataList;
  }

  public boolean getDisplaySimpleSticksAsOne() {
    return displaySimpleSticksAsOne;
  }

  public void setDisplaySimpleSticksAsOne(boolean displaySimpleSticksAsOne) {
    this.displaySimpleSticksAsOne = displaySimpleSticksAsOne;
  }

  /**
   * Matches position by position. Lists of different sizes give false; otherwise each pair must
   * agree on the route ids of both source and target stops. Type and dates are not compared. Legs
   * A-B, B-C against B-C, A-B give false unless the route ids coincide. Both lists must be
   * non-null.
   */
  public boolean isSameStick(TicketOrder ticketOrder) {
    if (getSubStickSellingDataList().size() != ticketOrder.getSubStickSellingDataList().size()) {
      return false;
    } else {
      for (int i = 0; i < getSubStickSellingDataList().size(); i++) {
        SubStickSellingData ssd = getSubStickSellingDataList().get(i);

        SubStickSellingData ssd2 = ticketOrder.getSubStickSellingDataList().get(i);

        if (ssd.getSourceStop().getRouteId() != ssd2.getSourceStop().getRouteId()) {
          return false;
        }

        if (ssd.getTargetStop().getRouteId() != ssd2.getTargetStop().getRouteId()) {
          return false;
        }
      }
    }

    return true;
  }

  public Date getTicketValidFromDate() {
    return ticketValidFromDate;
  }

  public void setTicketValidFromDate(Date ticketValidFromDate) {
    this.ticketValidFromDate = ticketValidFromDate;
  }

  public Date getTicketValidToDate() {
    return ticketValidToDate;
  }

  public void setTicketValidToDate(Date ticketValidToDate) {
    this.ticketValidToDate = ticketValidToDate;
  }
}
