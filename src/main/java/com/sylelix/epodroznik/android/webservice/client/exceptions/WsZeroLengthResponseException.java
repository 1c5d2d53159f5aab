package com.sylelix.epodroznik.android.webservice.client.exceptions;

/**
 * Reported by {@link PWsClient} to its error handler when server returned
 * HTTP 200 and zero-length response.
 * 
 */
public class WsZeroLengthResponseException extends Exception {

	/**
	 * Carries no message or cause; the type alone identifies the case.
	 */
	private static final long serialVersionUID = 6640809877389437454L;

}
