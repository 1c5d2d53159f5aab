/*
 * Holds a reservation's id, its lifecycle dates (reservation, payment timeout, payment, commit,
 * rollback), fees, the tickets it contains, and its invoice data and actions. Every accessor only
 * reads or writes its field, with no checks. equals and hashCode give value equality over eleven
 * of the fields. The nested EReservationType enum lists reservation states.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TicketReservation implements Serializable {
  /**
   * No field or method of TicketReservation stores or returns one of these values.
   */
  public enum EReservationType {
    ROLLEDBACK, ACTIVE, UNPAYED, CANCELLED, ARCHIVAL;
  }

  private static final long serialVersionUID = -8302321890541442968L;

  /**
   * Boxed so it can be null; getId unboxes it, so calling getId before setId throws
   * NullPointerException.
   */
  private Long id;
  private Date reservationDate;
  private Date paymentTimeout;
  private Date rollbackDate;
  private Date paymentDate;
  private String nip;
  private Integer smsSendCount;

  private Date commitDate;
  /**
   * orderFee, totalPricePromoValue, invoiceDataObligation and invoiceActions take no part in
   * equals or hashCode, so two reservations that differ only in these compare equal.
   */
  private Integer orderFee;
  private Integer totalPricePromoValue;

  private List<TiSimpleTicketInfo> ticketsInfo;
  /**
   * Part of equality, so the result of equals also depends on Invoice.equals.
   */
  private Invoice invoiceData;
  private Date invoiceSendingDate;
  private EObligation invoiceDataObligation;
  private List<EInvoiceAction> invoiceActions;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public Date getReservationDate() {
    return reservationDate;
  }

  public void setReservationDate(Date reservationDate) {
    this.reservationDate = reservationDate;
  }

  public Date getPaymentTimeout() {
    return paymentTimeout;
  }

  public void setPaymentTimeout(Date paymentTimeout) {
    this.paymentTimeout = paymentTimeout;
  }

  public Date getRollbackDate() {
    return rollbackDate;
  }

  public void setRollbackDate(Date rollbackDate) {
    this.rollbackDate = rollbackDate;
  }

  public Date getCommitDate() {
    return commitDate;
  }

  public void setCommitDate(Date commitDate) {
    this.commitDate = commitDate;
  }

  public Date getPaymentDate() {
    return paymentDate;
  }

  public void setPaymentDate(Date paymentDate) {
    this.paymentDate = paymentDate;
  }

  public String getNip() {
    return nip;
  }

  public void setNip(String nip) {
    this.nip = nip;
  }

  public Integer getSmsSendCount() {
    return smsSendCount;
  }

  public void setSmsSendCount(Integer smsSendCount) {
    this.smsSendCount = smsSendCount;
  }

  public List<TiSimpleTicketInfo> getTicketsInfo() {
    return ticketsInfo;
  }

  public void setTicketsInfo(List<TiSimpleTicketInfo> ticketsInfo) {
    this.ticketsInfo = ticketsInfo;
  }

  public void setInvoiceData(Invoice invoiceData) {
    this.invoiceData = invoiceData;
  }

  public Invoice getInvoiceData() {
    return this.invoiceData;
  }

  public void setInvoiceSendingDate(Date invoiceSendingDate) {
    this.invoiceSendingDate = invoiceSendingDate;
  }

  public Integer getOrderFee() {
    return orderFee;
  }

  public void setOrderFee(Integer orderFee) {
    this.orderFee = orderFee;
  }

  public Integer getTotalPricePromoValue() {
    return totalPricePromoValue;
  }

  public void setTotalPricePromoValue(Integer totalPricePromoValue) {
    this.totalPricePromoValue = totalPricePromoValue;
  }

  public Date getInvoiceSendingDate() {
    return invoiceSendingDate;
  }

  public EObligation getInvoiceDataObligation() {
    return this.invoiceDataObligation;
  }

  public void setInvoiceDataObligation(EObligation invoiceDataObligation) {
    this.invoiceDataObligation = invoiceDataObligation;
  }

  public List<EInvoiceAction> getInvoiceActions() {
    return invoiceActions;
  }

  public void setInvoiceActions(List<EInvoiceAction> invoiceActions) {
    this.invoiceActions = invoiceActions;
  }

  /**
   * Folds the eleven fields in a fixed order. Starting from 1, each step multiplies by 31 and adds
   * the field's hash, or 0 for null, and int overflow wraps. It uses the same fields as equals, so
   * equal reservations get equal hashes. Changing one of these fields changes the hash, which
   * matters once a reservation is stored in a HashSet or used as a HashMap key.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((commitDate == null) ? 0 : commitDate.hashCode());
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    result = prime * result + ((invoiceData == null) ? 0 : invoiceData.hashCode());
    result = prime * result + ((invoiceSendingDate == null) ? 0 : invoiceSendingDate.hashCode());
    result = prime * result + ((nip == null) ? 0 : nip.hashCode());
    result = prime * result + ((paymentDate == null) ? 0 : paymentDate.hashCode());
    result = prime * result + ((paymentTimeout == null) ? 0 : paymentTimeout.hashCode());
    result = prime * result + ((reservationDate == null) ? 0 : reservationDate.hashCode());
    result = prime * result + ((rollbackDate == null) ? 0 : rollbackDate.hashCode());
    result = prime * result + ((smsSendCount == null) ? 0 : smsSendCount.hashCode());
    result = prime * result + ((ticketsInfo == null) ? 0 : ticketsInfo.hashCode());
    return result;
  }

  /**
   * Compares the same eleven fields as hashCode and returns at the first mismatch. Two nulls count
   * as equal; null against non-null counts as different. The getClass check means a subclass
   * instance never equals a plain TicketReservation. ticketsInfo goes through List.equals, so
   * element order counts.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    TicketReservation other = (TicketReservation) obj;
    if (commitDate == null) {
      if (other.commitDate != null)
        return false;
    } else if (!commitDate.equals(other.commitDate))
      return false;
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    if (invoiceData == null) {
      if (other.invoiceData != null)
        return false;
    } else if (!invoiceData.equals(other.invoiceData))
      return false;
    if (invoiceSendingDate == null) {
      if (other.invoiceSendingDate != null)
        return false;
    } else if (!invoiceSendingDate.equals(other.invoiceSendingDate))
      return false;
    if (nip == null) {
      if (other.nip != null)
        return false;
    } else if (!nip.equals(other.nip))
      return false;
    if (paymentDate == null) {
      if (other.paymentDate != null)
        return false;
    } else if (!paymentDate.equals(other.paymentDate))
      return false;
    if (paymentTimeout == null) {
      if (other.paymentTimeout != null)
        return false;
    } else if (!paymentTimeout.equals(other.paymentTimeout))
      return false;
    if (reservationDate == null) {
      if (other.reservationDate != null)
        return false;
    } else if (!reservationDate.equals(other.reservationDate))
      return false;
    if (rollbackDate == null) {
      if (other.rollbackDate != null)
        return false;
    } else if (!rollbackDate.equals(other.rollbackDate))
      return false;
    if (smsSendCount == null) {
      if (other.smsSendCount != null)
        return false;
    } else if (!smsSendCount.equals(other.smsSendCount))
      return false;
    if (ticketsInfo == null) {
      if (other.ticketsInfo != null)
        return false;
    } else if (!ticketsInfo.equals(other.ticketsInfo))
      return false;
    return true;
  }
}
