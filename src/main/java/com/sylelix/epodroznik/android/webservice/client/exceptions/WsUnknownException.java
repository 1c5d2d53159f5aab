package com.sylelix.epodroznik.android.webservice.client.exceptions;

/**
 * Thrown by {@link PWsClient} when cannot recognize ws exception type.
 * 
 * 
 */
public class WsUnknownException extends RuntimeException {

	private static final long serialVersionUID = 7944918489009141355L;

	private int httpCode;

	/**
	 * The message is the header name plus the code, e.g. "x-epodroznik-exception httpcode:500".
	 */
	public WsUnknownException(String headerField, int httpCode) {
		super(headerField + " httpcode:" + httpCode);
		this.httpCode = httpCode;
	}

	public int getHttpCode() {
		return httpCode;
	}
}
