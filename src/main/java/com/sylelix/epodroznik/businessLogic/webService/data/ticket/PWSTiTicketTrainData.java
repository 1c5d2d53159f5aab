/*
 * Serializable bundle of train ticket data: a list of sticks, the passengers object and three
 * display strings for the tariff offer, the stations and the train numbers. It only stores and
 * returns these values by reference.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

public class PWSTiTicketTrainData implements Serializable {

	/**
	 * A fixed value of 1L still pins the stream format, so changing it stops older serialized
	 * instances from loading.
	 */
	private static final long serialVersionUID = 1L;

	private PListImpl<PWSTiSendTrainTicketStick> sticks;
	private PWSTiTrainPassengers passengers;
	private String tariffOfferDescription;
	/**
	 * Field and accessors are spelled troughStations, so callers and any bean-mapped form must use
	 * that exact name.
	 */
	private String troughStations;
	private String trainNumbers;
	
	
	public PWSTiTrainPassengers getPassengers() {
		return passengers;
	}
	public void setPassengers(PWSTiTrainPassengers passengers) {
		this.passengers = passengers;
	}
	public PListImpl<PWSTiSendTrainTicketStick> getSticks() {
		return sticks;
	}
	public void setSticks(PListImpl<PWSTiSendTrainTicketStick> sticks) {
		this.sticks = sticks;
	}
	public String getTariffOfferDescription() {
		return tariffOfferDescription;
	}
	public void setTariffOfferDescription(String tariffOfferDescription) {
		this.tariffOfferDescription = tariffOfferDescription;
	}
	public String getTroughStations() {
		return troughStations;
	}
	public void setTroughStations(String troughStations) {
		this.troughStations = troughStations;
	}
	public String getTrainNumbers() {
		return trainNumbers;
	}
	public void setTrainNumbers(String trainNumbers) {
		this.trainNumbers = trainNumbers;
	}

	
	
}
