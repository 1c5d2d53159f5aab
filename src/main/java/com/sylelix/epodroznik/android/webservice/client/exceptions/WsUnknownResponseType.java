package com.sylelix.epodroznik.android.webservice.client.exceptions;

/**
 * Thrown by {@link PWsClient} when cannot find class for json received.
 * 
 * 
 */
public class WsUnknownResponseType extends Exception {

	/**
	 * Wraps the ClassNotFoundException for the class named in the exception header.
	 */
	public WsUnknownResponseType(Exception e) {
		super(e);
	}

	private static final long serialVersionUID = -3604247442018759225L;

}
