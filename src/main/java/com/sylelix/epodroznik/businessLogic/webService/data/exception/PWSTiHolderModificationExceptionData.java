package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import java.util.HashSet;
import java.util.Set;

/**
 * Handling data that gets thrown with PWSTiHolderModificationException
 *
 */
public class PWSTiHolderModificationExceptionData {
	
	/**
	 * This is a HashSet, so adding the same cause twice keeps one copy, and iteration order is not
	 * fixed.
	 */
	private Set<EWSTiHolderModificationExceptionCause> causes = new HashSet<>();

	/**
	 * Return set of causes.
	 * 
	 * @return the causes in a set
	 */
	public Set<EWSTiHolderModificationExceptionCause> getCauses() {
		return causes;
	}

	public void setCauses(Set<EWSTiHolderModificationExceptionCause> causes) {
		this.causes = causes;
	}
	
	
	
}
