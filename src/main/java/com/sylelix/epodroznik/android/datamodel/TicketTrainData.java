/*
 * Groups display data for a train ticket: its list of TrainTicketStick entries and three
 * preformatted strings for the tariff offer, the through stations and the train numbers. It does
 * not implement Serializable, and every field starts null.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class TicketTrainData {
  private List<TrainTicketStick> sticks;
  private String         tariffOfferDescription;
  private String         troughStations;
  private String         trainNumbers;

  public List<TrainTicketStick> getSticks() {
    return sticks;
  }

  public void setSticks(List<TrainTicketStick> sticks) {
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
