package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiHolderModificationException extends Exception {

	private static final long serialVersionUID = -5460500544647242062L;

	/**
	 * Created up front so that addCause works on a new exception without any setup.
	 */
	private PWSTiHolderModificationExceptionData causeData = new PWSTiHolderModificationExceptionData();
	
	/**
	 * Return causeData that caused error.
	 */
	public PWSTiHolderModificationExceptionData getCauseData() {
		return causeData;
	}

	public void setCauseData(PWSTiHolderModificationExceptionData causeData) {
		this.causeData = causeData;
	}
	
	/**
	 * Add new cause to the causes set.
	 * 
	 * @param cause - cause to be added
	 */
	public void addCause(EWSTiHolderModificationExceptionCause cause) {
		// Throws NullPointerException if causeData, or its causes set, was replaced with null.
		causeData.getCauses().add(cause);
	}
	
	
	
}
