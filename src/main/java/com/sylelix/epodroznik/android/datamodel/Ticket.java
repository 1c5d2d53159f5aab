/*
 * Holds a full ticket record: identifiers and codes, holder, tariff, stick id, places, the
 * connection travelled, price, validity dates and cancellation settings. All state sits in
 * independent fields reached through getters and setters. No method derives one value from another
 * or validates its input.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.Date;
import java.util.List;

public class Ticket {
	private Long ticketId;
	private Holder holder;
	private String codeToVerify;
	private String ticketLoginCode;
	private Date goDate;
	private Date connectionDate;
	private Date endOfTicketActivityDate;

	private Date validFromDate; // Pole okrelajce od kiedy bilet jest wazny np polaczenie nocne
	private Date validToDate; // Pole okrelajce do kiedy bilet jest wazny np polaczenie nocne
	private Tariff tariff;
	private StickId stickId;
	private List<Place> places;
	/**
	 * Only the reference is stored; the connection's endpoints come from its own elementary
	 * connections, not from this class.
	 */
	private TiConnection connection;
	/**
	 * Primitive, so it is 0 until set; this class does not fix its unit.
	 */
	private int grossPrice;
	/**
	 * Holds ticket ids rather than Ticket objects and stays null until set.
	 */
	private List<Long> dependentTicketsToCancel;
	/**
	 * Primitive, so it is false until set, unlike the nullable object fields around it.
	 */
	private boolean onlyWholeCancellation;

	private boolean shouldHaveWatermark = false;

	public Date getConnectionDate() {
		return connectionDate;
	}

	public Date getEndOfTicketActivityDate() {
		return endOfTicketActivityDate;
	}

	public void setEndOfTicketActivityDate(Date endOfTicketActivityDate) {
		this.endOfTicketActivityDate = endOfTicketActivityDate;
	}

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

	public String getCodeToVerify() {
		return codeToVerify;
	}

	public void setCodeToVerify(String codeToVerify) {
		this.codeToVerify = codeToVerify;
	}

	public String getTicketLoginCode() {
		return ticketLoginCode;
	}

	public void setTicketLoginCode(String ticketLoginCode) {
		this.ticketLoginCode = ticketLoginCode;
	}

	public List<Place> getPlaces() {
		return places;
	}

	public void setPlaces(List<Place> places) {
		this.places = places;
	}

	public Date getGoDate() {
		return goDate;
	}

	public void setGoDate(Date goDate) {
		this.goDate = goDate;
	}

	public void setConnectionDate(Date connectionDate) {
		this.connectionDate = connectionDate;
	}

	public TiConnection getConnection() {
		return connection;
	}

	public void setConnection(TiConnection connection) {
		this.connection = connection;
	}

	public Holder getHolder() {
		return holder;
	}

	public void setHolder(Holder holder) {
		this.holder = holder;
	}

	public Tariff getTariff() {
		return tariff;
	}

	public void setTariff(Tariff tariff) {
		this.tariff = tariff;
	}

	public int getGrossPrice() {
		return grossPrice;
	}

	public void setGrossPrice(int grossPrice) {
		this.grossPrice = grossPrice;
	}

	public StickId getStickId() {
		return stickId;
	}

	public void setStickId(StickId stickId) {
		this.stickId = stickId;
	}

	public boolean getShouldHaveWatermark() {
		return shouldHaveWatermark;
	}

	/**
	 * The boxed Boolean parameter is unboxed into a primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setShouldHaveWatermark(Boolean shouldHaveWatermark) {
		this.shouldHaveWatermark = shouldHaveWatermark;
	}

	public Date getValidFromDate() {
		return validFromDate;
	}

	public void setValidFromDate(Date validFromDate) {
		this.validFromDate = validFromDate;
	}

	public Date getValidToDate() {
		return validToDate;
	}

	public void setValidToDate(Date validToDate) {
		this.validToDate = validToDate;
	}

	public List<Long> getDependentTicketsToCancel() {
		return dependentTicketsToCancel;
	}

	public void setDependentTicketsToCancel(List<Long> dependentTicketsToCancel) {
		this.dependentTicketsToCancel = dependentTicketsToCancel;
	}

	public boolean getOnlyWholeCancellation() {
		return onlyWholeCancellation;
	}

	public void setOnlyWholeCancellation(boolean onlyWholeCancellation) {
		this.onlyWholeCancellation = onlyWholeCancellation;
	}

}
