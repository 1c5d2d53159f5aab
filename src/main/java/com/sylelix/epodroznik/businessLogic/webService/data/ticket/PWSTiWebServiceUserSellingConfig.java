/*
 * Selling setup for a web service user: the distributor id, a PWSTiSellingMachineConfig and the
 * carrier ids, each stored as given with no checks.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiWebServiceUserSellingConfig {

	private Long distributorId;
	private PWSTiSellingMachineConfig machineConfig;
	/**
	 * Null until it is set, since no constructor initializes it.
	 */
	private PListImpl<Long> carrierIds;
	
	public Long getDistributorId() {
		return distributorId;
	}
	
	public void setDistributorId(Long distributorId) {
		this.distributorId = distributorId;
	}
	
	public PWSTiSellingMachineConfig getMachineConfig() {
		return machineConfig;
	}
	
	public void setMachineConfig(PWSTiSellingMachineConfig machineConfig) {
		this.machineConfig = machineConfig;
	}
	
	public PListImpl<Long> getCarrierIds() {
		return carrierIds;
	}
	
	public void setCarrierIds(PListImpl<Long> carrierIds) {
		this.carrierIds = carrierIds;
	}
}
