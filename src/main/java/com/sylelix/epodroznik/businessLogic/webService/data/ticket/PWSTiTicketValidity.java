/*
 * Holds a ticket's validity as a serializable value: a duration, an end date and a reuse flag.
 * Each is set and read on its own, with no check between them.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSDuration;

import java.io.Serializable;
import java.util.Date;

public class PWSTiTicketValidity implements Serializable {

	/**
	 * Fixed so that serialized forms stay readable as this class changes; altering it makes
	 * earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4684324531L;
	
	private PWSDuration validity;
	private Date endOfValidity;
	/**
	 * Boxed, so it can be null as well as true or false.
	 */
	private Boolean isTicketReusable;

	public PWSDuration getValidity() {
		return validity;
	}

	public void setValidity(PWSDuration validity) {
		this.validity = validity;
	}

	public Date getEndOfValidity() {
		return endOfValidity;
	}

	public void setEndOfValidity(Date endOfValidity) {
		this.endOfValidity = endOfValidity;
	}

	public Boolean getIsTicketReusable() {
		return isTicketReusable;
	}

	public void setIsTicketReusable(Boolean isTicketReusable) {
		this.isTicketReusable = isTicketReusable;
	}
}
