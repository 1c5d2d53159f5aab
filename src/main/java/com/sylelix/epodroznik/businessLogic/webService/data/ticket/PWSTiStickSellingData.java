/*
 * Collects what is needed to sell tickets for one stick: regular and long-time-ticket discounts
 * and tariffs, seat number bounds, prices after discount, and flags and limits for holder,
 * verification, password access, seat count and promo codes. It holds values only. Every getter
 * returns the stored reference and every setter overwrites it, with null meaning not set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiStickSellingData {
	
	/**
	 * Discounts and tariffs come in two parallel pairs, one for ordinary tickets and one for
	 * long-time tickets; each list is set on its own, so filling one leaves its counterpart null.
	 */
	private PListImpl<PWSTiDiscount> discounts;
	private PListImpl<PWSTiDiscount> longTimeTicketDiscounts;

	private PListImpl<PWSTiTariffForStick> tariffes;
	private PListImpl<PWSTiTariffForStick> longTimeTicketTariffs;
	
	/**
	 * Seat number bounds are stored as one object here and are not checked against any sold place
	 * numbers held elsewhere.
	 */
	private PWSTiVehPlacesNumsBounds placesNumsBounds;
	private PListImpl<PWSTiTariffPriceAfterDiscount> tariffPricesAfterDiscount;
	private Boolean ticketWithoutHolderOkInVM;
	
	/**
	 * A Long count of milliseconds by name; null, meaning not set, is distinct from zero and
	 * should not be read as time already run out.
	 */
	private Long millisBeforeFinish;
	private Boolean onlyForNondiagramVerification;
	/**
	 * An Integer count of minutes taken against the connection date; this class puts no bound on
	 * it and compares it with no date.
	 */
	private Integer passwordAccessMinutesBeforeConnectionDate;
	
	/**
	 * These three flags are Boolean wrappers, so each has three states, true, false and null, and
	 * unboxing an unset one throws NullPointerException.
	 */
	private Boolean useNameAsDoc;
	private Boolean onlyOneSeatPerTicket;
	private Boolean promoCodesOn;
	
	public PListImpl<PWSTiDiscount> getDiscounts() {
		return discounts;
	}
	public void setDiscounts(PListImpl<PWSTiDiscount> discounts) {
		this.discounts = discounts;
	}

	public PListImpl<PWSTiDiscount> getLongTimeTicketDiscounts() {
		return longTimeTicketDiscounts;
	}
	public void setLongTimeTicketDiscounts( 
			PListImpl<PWSTiDiscount> longTimeTicketDiscounts) {
		this.longTimeTicketDiscounts = longTimeTicketDiscounts;
	}
	public PListImpl<PWSTiTariffForStick> getTariffes() {
		return tariffes;
	}
	public void setTariffes(PListImpl<PWSTiTariffForStick> tariffes) {
		this.tariffes = tariffes;
	}

	public PListImpl<PWSTiTariffForStick> getLongTimeTicketTariffs() {
		return longTimeTicketTariffs;
	}
	public void setLongTimeTicketTariffs(
			PListImpl<PWSTiTariffForStick> longTimeTicketTariffs) {
		this.longTimeTicketTariffs = longTimeTicketTariffs;
	}
	public PWSTiVehPlacesNumsBounds getPlacesNumsBounds() {
		return placesNumsBounds;
	}
	public void setPlacesNumsBounds(PWSTiVehPlacesNumsBounds placesNumsBounds) {
		this.placesNumsBounds = placesNumsBounds;
	}
	public PListImpl<PWSTiTariffPriceAfterDiscount> getTariffPricesAfterDiscount() {
		return tariffPricesAfterDiscount;
	}
	public void setTariffPricesAfterDiscount(
			PListImpl<PWSTiTariffPriceAfterDiscount> tariffPricesAfterDiscount) {
		this.tariffPricesAfterDiscount = tariffPricesAfterDiscount;
	}
	public Boolean getTicketWithoutHolderOkInVM() {
		return ticketWithoutHolderOkInVM;
	}
	public void setTicketWithoutHolderOkInVM(Boolean ticketWithoutHolderOkInVM) {
		this.ticketWithoutHolderOkInVM = ticketWithoutHolderOkInVM;
	}
	public Long getMillisBeforeFinish() {
		return millisBeforeFinish;
	}
	public void setMillisBeforeFinish(Long millisBeforeFinish) {
		this.millisBeforeFinish = millisBeforeFinish;
	}
	public Boolean getOnlyForNondiagramVerification() {
		return onlyForNondiagramVerification;
	}
	public void setOnlyForNondiagramVerification(
			Boolean onlyForNondiagramVerification) {
		this.onlyForNondiagramVerification = onlyForNondiagramVerification;
	}
	public Integer getPasswordAccessMinutesBeforeConnectionDate() {
		return passwordAccessMinutesBeforeConnectionDate;
	}
	public void setPasswordAccessMinutesBeforeConnectionDate(
			Integer passwordAccessMinutesBeforeConnectionDate) {
		this.passwordAccessMinutesBeforeConnectionDate = passwordAccessMinutesBeforeConnectionDate;
	}
	public void setUseNameAsDoc( Boolean useNameAsDoc ) {
		this.useNameAsDoc = useNameAsDoc;
	}
	public Boolean getUseNameAsDoc() {
		return useNameAsDoc;
	}
	public Boolean getOnlyOneSeatPerTicket() {
		return onlyOneSeatPerTicket;
	}
	public void setOnlyOneSeatPerTicket(Boolean onlyOneSeatPerTicket) {
		this.onlyOneSeatPerTicket = onlyOneSeatPerTicket;
	}
	public Boolean getPromoCodesOn() {
		return promoCodesOn;
	}
	public void setPromoCodesOn(Boolean promoCodesOn) {
		this.promoCodesOn = promoCodesOn;
	}
}
