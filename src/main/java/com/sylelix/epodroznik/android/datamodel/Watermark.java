/*
 * Serializable bean for a ticket: ids tying it to a reservation and a ticket, a pass string and a
 * login code, stop names and the connection date, five other dates (reveal, critical, cancel,
 * delete, recreation) and two flags. Every accessor only reads or writes its field. A default
 * extra critical time is exposed as a public constant.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;

public class Watermark implements Serializable {
  private static final long serialVersionUID = 2524234246944524817L;

  /**
   * reservationId and ticketId are primitives, so unset they read as 0, whereas id is a boxed Long
   * and stays null until assigned.
   */
  private long              reservationId;
  private long              ticketId;
  private Long              id;
  private String            pass;
  private Date              revealDate;
  /**
   * Starts true, so a new Watermark has critical SMS enabled until setCriticalSmsEnabled(false) is
   * called.
   */
  private boolean           criticalSmsEnabled = true;
  private Date              criticalDate;
  private Date              cancelDate;
  private String            ticketLoginCode;
  private Date              deleteTime;
  private Date              ticketConnectionDate;
  private String            sourceStopName;
  private String            targetStopName;
  private Date              recreationDate;
  /**
   * Explicit false matches the primitive default; the flag is read through getRequiresRefresh
   * rather than an is-prefixed getter.
   */
  private boolean           requiresRefresh    = false;

  /**
   * Equals two minutes: 120000 ms / 1000 = 120 s.
   */
  public static final long  DEFAULT_ADDITIONAL_CRITICAL_TIME_IN_MILLIS = 120000;

  /**
   * The accessors for id are named getWatermarkId and setWatermarkId; they return and take the
   * boxed Long, so null passes through unchanged.
   */
  public Long getWatermarkId() {
    return id;
  }

  public void setWatermarkId(Long id) {
    this.id = id;
  }

  public long getTicketId() {
    return ticketId;
  }

  public void setTicketId(long ticketId) {
    this.ticketId = ticketId;
  }

  public String getPass() {
    return pass;
  }

  public void setPass(String pass) {
    this.pass = pass;
  }

  public Date getRevealDate() {
    return revealDate;
  }

  public void setRevealDate(Date revealDate) {
    this.revealDate = revealDate;
  }

  public boolean isCriticalSmsEnabled() {
    return criticalSmsEnabled;
  }

  public void setCriticalSmsEnabled(boolean criticalSmsEnabled) {
    this.criticalSmsEnabled = criticalSmsEnabled;
  }

  public Date getCriticalDate() {
    return criticalDate;
  }

  public void setCriticalDate(Date criticalDate) {
    this.criticalDate = criticalDate;
  }

  public Date getCancelDate() {
    return cancelDate;
  }

  public void setCancelDate(Date cancelDate) {
    this.cancelDate = cancelDate;
  }

  public long getReservationId() {
    return reservationId;
  }

  public void setReservationId(long reservationId) {
    this.reservationId = reservationId;
  }

  public String getTicketLoginCode() {
    return ticketLoginCode;
  }

  public void setTicketLoginCode(String ticketLoginCode) {
    this.ticketLoginCode = ticketLoginCode;
  }

  public Date getDeleteTime() {
    return deleteTime;
  }

  public void setDeleteTime(Date deleteTime) {
    this.deleteTime = deleteTime;
  }

  public Date getTicketConnectionDate() {
    return ticketConnectionDate;
  }

  public void setTicketConnectionDate(Date ticketConnectionDate) {
    this.ticketConnectionDate = ticketConnectionDate;
  }

  public String getSourceStopName() {
    return sourceStopName;
  }

  public void setSourceStopName(String sourceStopName) {
    this.sourceStopName = sourceStopName;
  }

  public String getTargetStopName() {
    return targetStopName;
  }

  public void setTargetStopName(String targetStopName) {
    this.targetStopName = targetStopName;
  }

  public Date getRecreationDate() {
    return recreationDate;
  }

  public boolean getRequiresRefresh() {
    return requiresRefresh;
  }

  public void setRecreationDate(Date recreationDate) {
    this.recreationDate = recreationDate;
  }

  public void setRequiresRefresh(boolean requiresRefresh) {
    this.requiresRefresh = requiresRefresh;
  }
}
