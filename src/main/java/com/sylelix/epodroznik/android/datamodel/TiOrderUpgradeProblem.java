/*
 * Links a ticket id with the list of EPTiChangeHolderDataExceptionCause values for it; ticketId is
 * a boxed Long, and both fields stay null until set.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class TiOrderUpgradeProblem implements Serializable {

	private static final long serialVersionUID = -1843367506236791240L;

	private Long ticketId;
	private List<EPTiChangeHolderDataExceptionCause> causes;

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

	public List<EPTiChangeHolderDataExceptionCause> getCauses() {
		return causes;
	}

	public void setCauses(List<EPTiChangeHolderDataExceptionCause> causes) {
		this.causes = causes;
	}
}
