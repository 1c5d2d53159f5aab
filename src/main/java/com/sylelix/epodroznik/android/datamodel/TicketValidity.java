/*
 * Stores a ticket's validity as a Duration, an end-of-validity Date and a reusability flag; the
 * flag defaults to false and the other two start null.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;

public class TicketValidity implements Serializable {
  private static final long serialVersionUID = 4684324531L;
  private Duration          validity;

  private Date              endOfValidity;
  private boolean           isTicketReusable;

  public Duration getValidity() {
    return validity;
  }

  public void setValidity(Duration validity) {
    this.validity = validity;
  }

  public Date getEndOfValidity() {
    return endOfValidity;
  }

  public void setEndOfValidity(Date endOfValidity) {
    this.endOfValidity = endOfValidity;
  }

  /**
   * Keeps the is prefix of the field, so the getter is getIsTicketReusable rather than
   * isTicketReusable.
   */
  public boolean getIsTicketReusable() {
    return isTicketReusable;
  }

  public void setIsTicketReusable(boolean isTicketReusable) {
    this.isTicketReusable = isTicketReusable;
  }

}
