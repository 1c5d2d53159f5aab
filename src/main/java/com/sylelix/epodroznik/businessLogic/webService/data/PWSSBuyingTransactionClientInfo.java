/*
 * Groups transfer details for a buying transaction into one serializable bean: a title, an account
 * number, an integer amount, a company name and address, and an SWSBank reference. Fields are only
 * stored and returned; nothing is validated or derived.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import com.sylelix.epodroznik.businessLogic.webService.data.bankscanner.SWSBank;
import java.io.Serializable;

public class PWSSBuyingTransactionClientInfo implements Serializable {

	private String title;
	private String accountNumber;
	/**
	 * Integer rather than int, so a missing amount reads back as null, and unboxing it into an int
	 * while null throws NullPointerException.
	 */
	private Integer amount;
	private String companyName;
	private String companyAddress;
	private SWSBank bank;

	public PWSSBuyingTransactionClientInfo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public SWSBank getBank() {
		return bank;
	}

	public void setBank(SWSBank bank) {
		this.bank = bank;
	}
}
