/*
 * Extends MTransactionDetails with recharge details: title, account number, amount, company name
 * and address, and the bank's name, code and two login URLs, one of them for mobile. All fields
 * are independent, with plain getters and setters and no validation.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

public class MRechargeTransactionDetails extends MTransactionDetails {

	private static final long serialVersionUID = 5206573514985370718L;
	private String title;
	private String accNr;
	/**
	 * A plain int with no unit fixed in this class; it reads 0 until setAmount is called.
	 */
	private int amount;
	private String companyAddress;
	private String companyName;
	private String bankName;
	private String bankLoginUrl;
	private String mobileLoginUrl;
	/**
	 * Held as a plain string; this class has no link to any MBank object with the same code.
	 */
	private String bankCode;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccNr() {
		return accNr;
	}

	public void setAccNr(String accNr) {
		this.accNr = accNr;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankLoginUrl() {
		return bankLoginUrl;
	}

	public void setBankLoginUrl(String bankLoginUrl) {
		this.bankLoginUrl = bankLoginUrl;
	}

	public String getMobileLoginUrl() {
		return mobileLoginUrl;
	}

	public void setMobileLoginUrl(String mobileLoginUrl) {
		this.mobileLoginUrl = mobileLoginUrl;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

}
