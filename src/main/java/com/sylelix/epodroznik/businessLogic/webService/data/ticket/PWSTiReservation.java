package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.EWSObligation;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCompanyData;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMoney;

import java.io.Serializable;
import java.util.Date;

/**
 * Rezerwacja jednej grupy biletów.
 */
public class PWSTiReservation implements Serializable {
	/**
	 * Changing this constant makes reservations serialized with the current value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5894141532499598509L;
	
	/** Id rezerwacji */
	private PWSTiReservationId id;
	/** Data dokonania rezerwacji */
	private Date reservationDate;		
	/** Data wycofania rezerwacji */
	private Date rollbackDate;
	/** Data zatwierdzenia rezerwacji */
	private Date commitDate;
	/** Data płatności */
	private Date paymentDate;
	/** NIP, na który fakturowane są bilety z rezerwacji */
	private String nip;
	/** Liczba wysłanych SMSów */
	private Integer smsSendCount;
	/** Informacje o biletach z rezerwacji */
	private PListImpl<PWSTiSimpleTicketInfo> ticketsInfo;
	/** Informacje o biletach okresowych z rezerwacji */
	private PListImpl<PWSTiSimplePeriodicTicketInfo> periodicTicketsInfo;
	/** Dane firmowe do faktury */
	private PWSCompanyData invoiceData;
	/** Email, na który wysyłana jest faktura */
	private String invoiceEmail;										
	/** Data wysłania faktury */
	private Date invoiceSendingDate;
	/** Termin płatności */
	private Date paymentTimeout;
	/** Opłata za zamówienie */
	private PWSMoney orderFee;
	/** Łączna cena po uwzględnieniu promocji */
	private PWSMoney totalPricePromoValue;
	/** Informacja o obowiązkowości podania danych do faktury */
	private EWSObligation invoiceDataObligation;
	/** Informacja o dostępnych akcjach dla faktury */
	private PListImpl<EWSInvoiceAction> availableInvoiceActions;

	/**
	 * Still a non-transient field, so it remains part of the serialized form while deprecated.
	 */
	@Deprecated
	private EWSTiMoneyReturnForm suggestedMethodReturnForm;

	/** See {@link #id} */
	public PWSTiReservationId getId() {
		return id;
	}
	/** See {@link #id} */
	public void setId(PWSTiReservationId id) {
		this.id = id;
	}
	/** See {@link #reservationDate} */
	public Date getReservationDate() {
		// Date is mutable and returned as stored, so changing the returned object changes this
		// reservation; the same holds for the other Date getters.
		return reservationDate;
	}
	/** See {@link #reservationDate} */
	public void setReservationDate(Date reservationDate) {
		// The caller's Date is kept without a copy; later changes made by the caller show up here.
		this.reservationDate = reservationDate;
	}
	/** See {@link #rollbackDate} */
	public Date getRollbackDate() {
		return rollbackDate;
	}
	/** See {@link #rollbackDate} */
	public void setRollbackDate(Date rollbackDate) {
		this.rollbackDate = rollbackDate;
	}
	/** See {@link #commitDate} */
	public Date getCommitDate() {
		return commitDate;
	}
	/** See {@link #commitDate} */
	public void setCommitDate(Date commitDate) {
		// No order between reservation, commit, rollback and payment dates is enforced; each
		// setter accepts any value, including null.
		this.commitDate = commitDate;
	}
	/** See {@link #paymentDate} */
	public Date getPaymentDate() {
		return paymentDate;
	}
	/** See {@link #paymentDate} */
	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}
	/** See {@link #nip} */
	public String getNip() {
		return nip;
	}
	/** See {@link #nip} */
	public void setNip(String nip) {
		// Stored as given; no format or checksum validation of the NIP happens here.
		this.nip = nip;
	}
	/** See {@link #smsSendCount} */
	public Integer getSmsSendCount() {
		return smsSendCount;
	}
	/** See {@link #smsSendCount} */
	public void setSmsSendCount(Integer smsSendCount) {
		// Integer, so null (not set) is distinct from zero messages sent.
		this.smsSendCount = smsSendCount;
	}
	/** See {@link #ticketsInfo} */
	public PListImpl<PWSTiSimpleTicketInfo> getTicketsInfo() {
		return ticketsInfo;
	}
	/** See {@link #ticketsInfo} */
	public void setTicketsInfo(PListImpl<PWSTiSimpleTicketInfo> ticketsInfo) {
		// The list is stored by reference, so adding to it afterwards also changes this
		// reservation; null and empty are both possible and differ.
		this.ticketsInfo = ticketsInfo;
	}
	/** See {@link #periodicTicketsInfo} */
	public void setPeriodicTicketsInfo(PListImpl<PWSTiSimplePeriodicTicketInfo> periodicTicketsInfo) {
		this.periodicTicketsInfo = periodicTicketsInfo;
	}
	/** See {@link #periodicTicketsInfo} */
	public PListImpl<PWSTiSimplePeriodicTicketInfo> getPeriodicTicketsInfo() {
		return periodicTicketsInfo;
	}

	/** See {@link #invoiceData} */
	public PWSCompanyData getInvoiceData() {
		return invoiceData;
	}

	/** See {@link #invoiceEmail} */
	public String getInvoiceEmail() {
		return invoiceEmail;
	}

	/** See {@link #invoiceSendingDate} */
	public Date getInvoiceSendingDate() {
		return invoiceSendingDate;
	}

	/** See {@link #invoiceData} */
	public void setInvoiceData(PWSCompanyData invoiceData) {
		this.invoiceData = invoiceData;
	}

	/** See {@link #invoiceEmail} */
	public void setInvoiceEmail(String invoiceEmail) {
		this.invoiceEmail = invoiceEmail;
	}
	
	/** See {@link #invoiceSendingDate} */
	public void setInvoiceSendingDate(Date invoiceSendingDate) {
		this.invoiceSendingDate = invoiceSendingDate;
	}
	
	/** @return {@link #paymentTimeout} */
	public Date getPaymentTimeout() {
		return paymentTimeout;
	}

	/** @param paymentTimeout {@link #paymentTimeout} */
	public void setPaymentTimeout(Date paymentTimeout) {
		// Kept separately from paymentDate; nothing here compares the two.
		this.paymentTimeout = paymentTimeout;
	}
	
	/**
	 * Sugerowana forma zwrotu pieniędzy
	 * @deprecated nieaktualne
	 */
	@Deprecated
	public EWSTiMoneyReturnForm getSuggestedMethodReturnForm() {
		return suggestedMethodReturnForm;
	}

	/** @deprecated nieaktualne */
	@Deprecated
	public void setSuggestedMethodReturnForm(EWSTiMoneyReturnForm suggestedMethodReturnForm) {
		this.suggestedMethodReturnForm = suggestedMethodReturnForm;
	}

	/** @return {@link #orderFee} */
	public PWSMoney getOrderFee() {
		return orderFee;
	}

	/** @param orderFee {@link #orderFee} */
	public void setOrderFee(PWSMoney orderFee) {
		this.orderFee = orderFee;
	}

	/** @return {@link #totalPricePromoValue} */
	public PWSMoney getTotalPricePromoValue() {
		return totalPricePromoValue;
	}

	/** @param totalPricePromoValue {@link #totalPricePromoValue} */
	public void setTotalPricePromoValue(PWSMoney totalPricePromoValue) {
		// Set independently of orderFee and the ticket data; the total is not recomputed when
		// those change.
		this.totalPricePromoValue = totalPricePromoValue;
	}

	/** @return {@link #invoiceDataObligation} */
	public EWSObligation getInvoiceDataObligation() {
		return invoiceDataObligation;
	}

	/** @param invoiceDataObligation {@link #invoiceDataObligation} */
	public void setInvoiceDataObligation(EWSObligation invoiceDataObligation) {
		this.invoiceDataObligation = invoiceDataObligation;
	}
	
	/** @return {@link #availableInvoiceActions} */
	public PListImpl<EWSInvoiceAction> getAvailableInvoiceActions() {
		return availableInvoiceActions;
	}

	/** @param availableInvoiceActions {@link #availableInvoiceActions} */
	public void setAvailableInvoiceActions(PListImpl<EWSInvoiceAction> availableInvoiceActions) {
		// Stored by reference like the other lists; null is not replaced with an empty list.
		this.availableInvoiceActions = availableInvoiceActions;
	}

}
