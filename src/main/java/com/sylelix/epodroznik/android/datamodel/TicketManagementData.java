/*
 * Carries serializable limits and texts for managing a ticket: expiry dates for returning it and
 * for changing its date, plus a title and description of the return conditions. The class only
 * stores these values. It does not check that either date is set or that one comes before the
 * other.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;

public class TicketManagementData implements Serializable {
	private static final long serialVersionUID = 485413524562121L;

	private Date returnExpiryDate;
	private Date dateChangingExpiryDate;
	private String returnConditionsTitle;
	private String returnConditionsDescription;

	public Date getReturnExpiryDate() {
		return returnExpiryDate;
	}

	public void setReturnExpiryDate(Date returnExpiryDate) {
		this.returnExpiryDate = returnExpiryDate;
	}

	public Date getDateChangingExpiryDate() {
		return dateChangingExpiryDate;
	}

	public void setDateChangingExpiryDate(Date dateChangingExpiryDate) {
		this.dateChangingExpiryDate = dateChangingExpiryDate;
	}

	public String getReturnConditionsTitle() {
		return returnConditionsTitle;
	}

	public void setReturnConditionsTitle(String returnConditionsTitle) {
		this.returnConditionsTitle = returnConditionsTitle;
	}

	public String getReturnConditionsDescription() {
		return returnConditionsDescription;
	}

	public void setReturnConditionsDescription(String returnConditionsDescription) {
		this.returnConditionsDescription = returnConditionsDescription;
	}

}
