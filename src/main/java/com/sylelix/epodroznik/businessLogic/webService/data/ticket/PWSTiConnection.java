/*
 * Serializable description of a ticketed connection, made of a list of elementary connections plus
 * its start and end stops in time. Four deprecated fields (millis before finish, id, type and
 * carrier) are still stored and serialized. Only their getters carry @Deprecated, so calls to
 * their setters compile without warnings. A Boolean marks connections found in the graph for which
 * no timetable data was generated.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnectionType;

import java.io.Serializable;

public class PWSTiConnection implements Serializable {

	/**
	 * Changing field types without updating this id can break reading connections serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 522578891318704946L;
	
	/**
	 * The pieces that make up the connection; fromStop and toStop are stored on their own and are
	 * not derived from this list.
	 */
	private PListImpl<PWSTiElementaryConnection> elementaryConnections;
	private PWSTiStopInTime fromStop;
	private PWSTiStopInTime toStop;
	
	/**
	 * The deprecated fields are still part of the serialized form, so removing them changes the
	 * class layout.
	 */
	@Deprecated
	private Long millisBeforeFinish; 
	
	@Deprecated
	private Long id;
	@Deprecated
	private PWSConnectionType type;
	@Deprecated
	private PWSCarrierDetails carrier;
	
	/* Do połączenia odnaleziono kurs w grafie, ale nie wygenerowano danych o rozkładzie jazdy. Daych całkowicie niegotowych do wydruków użytkownikowi - do testów etc. generowania biletów. */
	private Boolean onlyForNondiagramVerification;
	
	
	public PListImpl<PWSTiElementaryConnection> getElementaryConnections() {
		return elementaryConnections;
	}

	public void setElementaryConnections(PListImpl<PWSTiElementaryConnection> elementaryConnections) {
		this.elementaryConnections = elementaryConnections;
	}

	public PWSTiStopInTime getFromStop() {
		return fromStop;
	}

	public void setFromStop(PWSTiStopInTime fromStop) {
		this.fromStop = fromStop;
	}

	public PWSTiStopInTime getToStop() {
		return toStop;
	}

	public void setToStop(PWSTiStopInTime toStop) {
		this.toStop = toStop;
	}

	@Deprecated
	public Long getMillisBeforeFinish() {
		return millisBeforeFinish;
	}

	public void setMillisBeforeFinish(Long millisBeforeFinish) {
		this.millisBeforeFinish = millisBeforeFinish;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Deprecated
	public Long getId() {
		return id;
	}

	public void setCarrier(PWSCarrierDetails carrier) {
		this.carrier = carrier;
	}

	@Deprecated
	public PWSCarrierDetails getCarrier() {
		return carrier;
	}

	@Deprecated
	public PWSConnectionType getType() {
		return type;
	}

	public void setType(PWSConnectionType type) {
		this.type = type;
	}

	public Boolean getOnlyForNondiagramVerification() {
		return onlyForNondiagramVerification;
	}

	public void setOnlyForNondiagramVerification(Boolean onlyForNondiagramVerification) {
		this.onlyForNondiagramVerification = onlyForNondiagramVerification;
	}

	

	

}
