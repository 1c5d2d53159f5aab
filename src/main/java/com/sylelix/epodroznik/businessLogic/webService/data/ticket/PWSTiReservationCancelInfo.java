package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public class PWSTiReservationCancelInfo {
	
	/** Forma zwrotu pieniędzy */
	private EWSTiMoneyReturnForm returnForm;
	/** Numer konta na który ma być zwrócona kwota. */
	private String bankAccountNumber;
	
	/** @return {@link #returnForm} */
	public EWSTiMoneyReturnForm getReturnForm() {
		return returnForm;
	}
	/** @param returnForm {@link #returnForm} */
	public void setReturnForm(EWSTiMoneyReturnForm returnForm) {
		this.returnForm = returnForm;
	}
	/** @return {@link #bankAccountNumber} */
	public String getBankAccountNumber() {
		return bankAccountNumber;
	}
	/** @param bankAccountNumber {@link #bankAccountNumber} */
	public void setBankAccountNumber(String bankAccountNumber) {
		// Stored as given with no format check; it may be null, and nothing here ties its presence
		// to returnForm.
		this.bankAccountNumber = bankAccountNumber;
	}
}
