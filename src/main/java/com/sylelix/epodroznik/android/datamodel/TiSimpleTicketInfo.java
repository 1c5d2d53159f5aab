/*
 * Summarizes a ticket with cities, dates, codes, tariff name, sales flags and its places, each set
 * through plain accessors. equals and hashCode cover all thirteen fields, including the place
 * list, whose comparison relies on TiSimplePlaceInfo equality. getTicketType derives a status from
 * the places and the go date and checks cancellation before the date, so a fully cancelled ticket
 * is never reported as archival.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TiSimpleTicketInfo implements Serializable {
	private static final long serialVersionUID = -939308331336499974L;
	private String sourceCityName;
	private String targetCityName;
	private Date goDate;
	private Date connectionDate;
	private Date goTime;
	private String codeToVerify;
	private String ticketLoginCode;
	private Long ticketId;
	private String tariffName;
	/**
	 * Boxed so it may be null; equals and hashCode then treat null as a value distinct from false.
	 */
	private Boolean isViaKasa;
	private Boolean currentSellViaKasa;
	private Long reservationId;

	/**
	 * Read by allPlacessCancelled and getTicketType, so it must be non-null before either is
	 * called.
	 */
	private List<TiSimplePlaceInfo> placesList;

	public String getSourceCityName() {
		return sourceCityName;
	}

	public void setSourceCityName(String sourceCityName) {
		this.sourceCityName = sourceCityName;
	}

	public String getTargetCityName() {
		return targetCityName;
	}

	public void setTargetCityName(String targetCityName) {
		this.targetCityName = targetCityName;
	}

	public Date getGoDate() {
		return goDate;
	}

	public void setGoDate(Date goDate) {
		this.goDate = goDate;
	}

	public Date getConnectionDate() {
		return connectionDate;
	}

	public void setConnectionDate(Date connectionDate) {
		this.connectionDate = connectionDate;
	}

	public String getCodeToVerify() {
		return codeToVerify;
	}

	public void setCodeToVerify(String codeToVerify) {
		this.codeToVerify = codeToVerify;
	}

	public String getTicketLoginCode() {
		return ticketLoginCode;
	}

	public void setTicketLoginCode(String ticketLoginCode) {
		this.ticketLoginCode = ticketLoginCode;
	}

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

	public Date getGoTime() {
		return goTime;
	}

	public void setGoTime(Date goTime) {
		this.goTime = goTime;
	}

	public String getTariffName() {
		return tariffName;
	}

	public void setTariffName(String tariffName) {
		this.tariffName = tariffName;
	}

	public Boolean getIsViaKasa() {
		return isViaKasa;
	}

	public void setIsViaKasa(Boolean isViaKasa) {
		this.isViaKasa = isViaKasa;
	}

	public Boolean getCurrentSellViaKasa() {
		return currentSellViaKasa;
	}

	public void setCurrentSellViaKasa(Boolean currentSellViaKasa) {
		this.currentSellViaKasa = currentSellViaKasa;
	}

	public Long getReservationId() {
		return reservationId;
	}

	public void setReservationId(Long reservationId) {
		this.reservationId = reservationId;
	}

	public List<TiSimplePlaceInfo> getPlacesList() {
		return placesList;
	}

	public void setPlacesList(List<TiSimplePlaceInfo> placesList) {
		this.placesList = placesList;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds each field in the same order that equals compares them, multiplying the running
		// result by 31 before adding the field's hash, with null contributing 0. Any field added
		// to equals must be added here too, so that equal objects keep equal hashes.
		result = prime * result + ((codeToVerify == null) ? 0 : codeToVerify.hashCode());
		result = prime * result + ((connectionDate == null) ? 0 : connectionDate.hashCode());
		result = prime * result + ((currentSellViaKasa == null) ? 0 : currentSellViaKasa.hashCode());
		result = prime * result + ((goDate == null) ? 0 : goDate.hashCode());
		result = prime * result + ((goTime == null) ? 0 : goTime.hashCode());
		result = prime * result + ((isViaKasa == null) ? 0 : isViaKasa.hashCode());
		result = prime * result + ((placesList == null) ? 0 : placesList.hashCode());
		result = prime * result + ((reservationId == null) ? 0 : reservationId.hashCode());
		result = prime * result + ((sourceCityName == null) ? 0 : sourceCityName.hashCode());
		result = prime * result + ((targetCityName == null) ? 0 : targetCityName.hashCode());
		result = prime * result + ((tariffName == null) ? 0 : tariffName.hashCode());
		result = prime * result + ((ticketId == null) ? 0 : ticketId.hashCode());
		result = prime * result + ((ticketLoginCode == null) ? 0 : ticketLoginCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Uses exact class equality, so an instance never equals an object of a subclass.
		if (getClass() != obj.getClass()) return false;
		TiSimpleTicketInfo other = (TiSimpleTicketInfo) obj;
		if (codeToVerify == null) {
			if (other.codeToVerify != null) return false;
		} else if (!codeToVerify.equals(other.codeToVerify)) return false;
		if (connectionDate == null) {
			if (other.connectionDate != null) return false;
		} else if (!connectionDate.equals(other.connectionDate)) return false;
		if (currentSellViaKasa == null) {
			if (other.currentSellViaKasa != null) return false;
		} else if (!currentSellViaKasa.equals(other.currentSellViaKasa)) return false;
		if (goDate == null) {
			if (other.goDate != null) return false;
		} else if (!goDate.equals(other.goDate)) return false;
		if (goTime == null) {
			if (other.goTime != null) return false;
		} else if (!goTime.equals(other.goTime)) return false;
		if (isViaKasa == null) {
			if (other.isViaKasa != null) return false;
		} else if (!isViaKasa.equals(other.isViaKasa)) return false;
		// List equality compares places pairwise in order, so the same places in a different order
		// make two tickets unequal.
		if (placesList == null) {
			if (other.placesList != null) return false;
		} else if (!placesList.equals(other.placesList)) return false;
		if (reservationId == null) {
			if (other.reservationId != null) return false;
		} else if (!reservationId.equals(other.reservationId)) return false;
		if (sourceCityName == null) {
			if (other.sourceCityName != null) return false;
		} else if (!sourceCityName.equals(other.sourceCityName)) return false;
		if (targetCityName == null) {
			if (other.targetCityName != null) return false;
		} else if (!targetCityName.equals(other.targetCityName)) return false;
		if (tariffName == null) {
			if (other.tariffName != null) return false;
		} else if (!tariffName.equals(other.tariffName)) return false;
		if (ticketId == null) {
			if (other.ticketId != null) return false;
		} else if (!ticketId.equals(other.ticketId)) return false;
		if (ticketLoginCode == null) {
			if (other.ticketLoginCode != null) return false;
		} else if (!ticketLoginCode.equals(other.ticketLoginCode)) return false;
		return true;
	}

	/**
	 * Returns false at the first place with no cancel timestamp. An empty list returns true, so a
	 * ticket without places counts as cancelled; a null list throws NullPointerException.
	 */
	public boolean allPlacessCancelled() {
		for (TiSimplePlaceInfo ticket : placesList) {
			if (ticket.getCancelTimestamp() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Wylicza stan biletu.
	 * 
	 * @return Aktywny, Archiwalny ANULOWANY
	 */
	public ETicketStatus getTicketType() {

		// Checked first, so a ticket whose places are all cancelled is CANCELLED even when its go
		// date lies in the future.
		if (this.allPlacessCancelled()) {
			return ETicketStatus.CANCELLED;
		} else if (this.getGoDate().before(new Date())) {
			return ETicketStatus.ARCHIVAL;
		} else {
			// Reached when some place is uncancelled and the go date is now or later. A go date
			// equal to the current millisecond is not before it, so the ticket stays ACTIVE.
			return ETicketStatus.ACTIVE;
		}
	}
}
