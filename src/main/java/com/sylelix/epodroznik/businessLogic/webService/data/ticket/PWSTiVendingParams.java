/*
 * Bundles the settings a vending session works with: the starting stop, the carriers shown and
 * sold, the system user and machine, and a set of lock flags. It also holds a modification
 * timestamp, the owning distributor and whether connections without sales are included. Every
 * field is a plain get/set pair with no validation or cross-checks. Any field is null until it is
 * set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.util.Date;

public class PWSTiVendingParams {

	private Long fromStopId;
	/**
	 * A nested object whose own vendingMachineId is a separate field from the one below, so the
	 * two can differ unless callers set both.
	 */
	private PWSTiVendingCarriers carriers;
	private Long systemUserId;
	private Long vendingMachineId;

	/**
	 * Lock flags are boxed Booleans, so each can be true, false or null. Nothing here maps null to
	 * false, and unboxing a null flag into a boolean throws NullPointerException.
	 */
	private Boolean lockedFromStopEditing;
	private Boolean lockedMachine;
	private Boolean lockedCardPayment;
	private Boolean lockedCashPayment;
	private Boolean lockedTicketManagement;

	/**
	 * A second group of flags that follows the same null-capable rule as the group above.
	 */
	private Boolean lockedPerTicketSelling;
	private Boolean lockedNorTicketSelling;
	private Boolean lockedResultsWithChange;
	private Boolean lockedResultsWithoutSelling;

	/**
	 * Date is mutable and both accessors pass the same instance through, so changing a returned
	 * Date changes this object's value.
	 */
	private Date traceModifyTimestamp;
	private Long owningDistributorId;
	/**
	 * Boxed like the lock flags, so an unset value reads as null rather than false.
	 */
	private Boolean includeNotSalesConnections;
	
	public Long getVendingMachineId() {
		return vendingMachineId;
	}

	public void setVendingMachineId(Long vendingMachineId) {
		this.vendingMachineId = vendingMachineId;
	}

	public Long getSystemUserId() {
		return systemUserId;
	}

	public void setSystemUserId(Long systemUserId) {
		this.systemUserId = systemUserId;
	}

	public Long getFromStopId() {
		return fromStopId;
	}

	public void setFromStopId(Long fromStopId) {
		this.fromStopId = fromStopId;
	}

	public PWSTiVendingCarriers getCarriers() {
		return carriers;
	}

	public void setCarriers(PWSTiVendingCarriers carriers) {
		this.carriers = carriers;
	}

	public Boolean getLockedFromStopEditing() {
		return lockedFromStopEditing;
	}

	public void setLockedFromStopEditing(Boolean lockedFromStopEditing) {
		this.lockedFromStopEditing = lockedFromStopEditing;
	}

	public Boolean getLockedMachine() {
		return lockedMachine;
	}

	public void setLockedMachine(Boolean lockedMachine) {
		this.lockedMachine = lockedMachine;
	}

	public Boolean getLockedCardPayment() {
		return lockedCardPayment;
	}

	public void setLockedCardPayment(Boolean lockedCardPayment) {
		this.lockedCardPayment = lockedCardPayment;
	}

	public Boolean getLockedCashPayment() {
		return lockedCashPayment;
	}

	public void setLockedCashPayment(Boolean lockedCashPayment) {
		this.lockedCashPayment = lockedCashPayment;
	}

	public Boolean getLockedTicketManagement() {
		return lockedTicketManagement;
	}

	public void setLockedTicketManagement(Boolean lockedTicketManagement) {
		this.lockedTicketManagement = lockedTicketManagement;
	}

	public Boolean getLockedPerTicketSelling() {
		return lockedPerTicketSelling;
	}

	public void setLockedPerTicketSelling(Boolean lockedPerTicketSelling) {
		this.lockedPerTicketSelling = lockedPerTicketSelling;
	}

	public Boolean getLockedNorTicketSelling() {
		return lockedNorTicketSelling;
	}

	public void setLockedNorTicketSelling(Boolean lockedNorTicketSelling) {
		this.lockedNorTicketSelling = lockedNorTicketSelling;
	}

	public Boolean getLockedResultsWithChange() {
		return lockedResultsWithChange;
	}

	public void setLockedResultsWithChange(Boolean lockedResultsWithChange) {
		this.lockedResultsWithChange = lockedResultsWithChange;
	}

	public Boolean getLockedResultsWithoutSelling() {
		return lockedResultsWithoutSelling;
	}

	public void setLockedResultsWithoutSelling(Boolean lockedResultsWithoutSelling) {
		this.lockedResultsWithoutSelling = lockedResultsWithoutSelling;
	}

	public Date getTraceModifyTimestamp() {
		return traceModifyTimestamp;
	}

	public void setTraceModifyTimestamp(Date traceModifyTimestamp) {
		this.traceModifyTimestamp = traceModifyTimestamp;
	}

	public Long getOwningDistributorId() {
		return owningDistributorId;
	}

	public void setOwningDistributorId(Long owningDistributorId) {
		this.owningDistributorId = owningDistributorId;
	}

	public Boolean getIncludeNotSalesConnections() {
		return includeNotSalesConnections;
	}

	public void setIncludeNotSalesConnections(Boolean includeNotSalesConnections) {
		this.includeNotSalesConnections = includeNotSalesConnections;
	}
}
