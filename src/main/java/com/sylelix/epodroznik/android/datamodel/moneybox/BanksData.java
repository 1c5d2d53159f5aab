/*
 * Holds two lists of MBank entries, banks and others. Each list is set and read as a whole, and
 * both stay null until their setters are called.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.util.List;

public class BanksData {

	private List<MBank> banksList;

	private List<MBank> othersList;

	public List<MBank> getBanksList() {
		return banksList;
	}

	public List<MBank> getOthersList() {
		return othersList;
	}

	public void setBanksList(List<MBank> banksList) {
		this.banksList = banksList;
	}

	public void setOthersList(List<MBank> othersList) {
		this.othersList = othersList;
	}

}
