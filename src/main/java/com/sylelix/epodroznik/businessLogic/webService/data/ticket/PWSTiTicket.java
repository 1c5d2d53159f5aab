/*
 * Serializable web-service view of one issued ticket: identifiers and codes, travel and validity
 * dates, holder, gross price with VAT rate and value, the applied tariff, places, connection and
 * ids of dependent tickets to cancel. Each method only reads or writes one field, so no value is
 * derived from another. For example, vatValue is not computed from grossPrice and vatRate, and a
 * caller must set all three. Dates, lists and nested objects are stored and returned by reference,
 * so changes made through a getter's result alter this ticket.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PWSTiTicket implements Serializable {
	private static final long	serialVersionUID	= -5150269797209549471L;

	private Long				ticketId;
	private String				codeToVerify;
	private String				ticketLoginCode;
	/**
	 * java.util.Date is mutable and kept as given, so a caller that later changes the same Date
	 * object changes this ticket's date too.
	 */
	private Date				goDate;
	private Date				connectionDate;
	private Date				endOfTicketActivityDate;
	private PWSTiHolder			holder;
	private Float				grossPrice;
	private Float				vatRate;
	private Float				vatValue;
	/**
	 * Holds the full tariff object rather than an id, so serializing a ticket also writes the
	 * tariff and its nested data.
	 */
	private PWSTiTariffForStick	tariff;
	/**
	 * Separate from the returnExpiryDate inside the tariff's ticket management data; neither is
	 * copied from the other here.
	 */
	private Date				returnExpiryDate;
	private PListImpl<PWSTiPlace>	places;
	private Boolean				shouldHaveWatermark;
	private PWSTiConnection		connection;
	
	private Date						          validFromDate;
	private Date						          validToDate;
	
	/**
	 * Plain List rather than PListImpl, null until set.
	 */
	private List<Long> dependentTicketsToCancel;
	
	private boolean onlyWholeCancellation; // flaga, dzieki ktorej klient nie moze zrobic "Anuluj czesc podrozy"

	public Long getTicketId() {
		return ticketId;
	}

	/**
	 * The parameter is named stickId but is stored as ticketId.
	 */
	public void setTicketId(Long stickId) {
		this.ticketId = stickId;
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

	public PListImpl<PWSTiPlace> getPlaces() {
		return places;
	}

	public void setPlaces(PListImpl<PWSTiPlace> places) {
		this.places = places;
	}

	public Date getGoDate() {
		return goDate;
	}

	public void setGoDate(Date goDate) {
		this.goDate = goDate;
	}

	public Date getConnectionDate() {
		return connectionDate;
	}

	public void setConnectionDate(Date connectionDate) {
		this.connectionDate = connectionDate;
	}

	public Date getEndOfTicketActivityDate() {
		return endOfTicketActivityDate;
	}

	public void setEndOfTicketActivityDate(Date endOfTicketActivityDate) {
		this.endOfTicketActivityDate = endOfTicketActivityDate;
	}

	public PWSTiConnection getConnection() {
		return connection;
	}

	public void setConnection(PWSTiConnection connection) {
		this.connection = connection;
	}

	public PWSTiHolder getHolder() {
		return holder;
	}

	public void setHolder(PWSTiHolder holder) {
		this.holder = holder;
	}

	public PWSTiTariffForStick getTariff() {
		return tariff;
	}

	public void setTariff(PWSTiTariffForStick tariff) {
		this.tariff = tariff;
	}

	public Float getGrossPrice() {
		return grossPrice;
	}

	public void setGrossPrice(Float grossPrice) {
		this.grossPrice = grossPrice;
	}

	public Float getVatRate() {
		return vatRate;
	}

	public void setVatRate(Float vatRate) {
		this.vatRate = vatRate;
	}

	public Float getVatValue() {
		return vatValue;
	}

	public void setVatValue(Float vatValue) {
		this.vatValue = vatValue;
	}
	public Date getReturnExpiryDate() {
		return returnExpiryDate;
	}

	public void setReturnExpiryDate(Date returnExpiryDate) {
		this.returnExpiryDate = returnExpiryDate;
	}

	public Boolean getShouldHaveWatermark() {
		return shouldHaveWatermark;
	}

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

	/**
	 * Primitive boolean, so it reads false until set.
	 */
	public boolean getOnlyWholeCancellation() {
		return onlyWholeCancellation;
	}

	public void setOnlyWholeCancellation(boolean onlyWholeCancellation) {
		this.onlyWholeCancellation = onlyWholeCancellation;
	}
}
