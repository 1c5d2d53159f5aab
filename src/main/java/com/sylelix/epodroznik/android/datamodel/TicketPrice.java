/*
 * Carries a ticket's gross price and VAT rate; getGrossPrice unboxes the Integer field, so it
 * throws NullPointerException until setGrossPrice is called, while getVatRate may return null.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class TicketPrice implements Serializable {
  private static final long serialVersionUID = 7924719395812908016L;
  private Integer grossPrice;
  private Float vatRate;

  public int getGrossPrice() {
    return grossPrice;
  }

  public void setGrossPrice(int grossPrice) {
    this.grossPrice = grossPrice;
  }

  public Float getVatRate() {
    return vatRate;
  }

  public void setVatRate(Float vatRate) {
    this.vatRate = vatRate;
  }
}
