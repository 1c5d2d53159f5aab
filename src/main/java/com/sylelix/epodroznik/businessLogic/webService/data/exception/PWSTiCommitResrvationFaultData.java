/*
 * Groups two independent fault details for a failed commit: a PWSTiCommitFaultData with its list
 * of causes, and a PWSTiOrderUnavailableFaultData describing which parts of the order could not be
 * served.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiCommitResrvationFaultData {

	private PWSTiCommitFaultData causeData;
	/**
	 * Starts null and is set separately from causeData, so either field may be present without the
	 * other.
	 */
	private PWSTiOrderUnavailableFaultData secondaryCause;
	public PWSTiOrderUnavailableFaultData getSecondaryCause() {
		return secondaryCause;
	}
	public void setSecondaryCause(PWSTiOrderUnavailableFaultData secondaryCause) {
		this.secondaryCause = secondaryCause;
	}
	public PWSTiCommitFaultData getCauseData() {
		return causeData;
	}
	public void setCauseData(PWSTiCommitFaultData causeData) {
		this.causeData = causeData;
	}
	
	
}
