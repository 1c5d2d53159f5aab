package com.sylelix.epodroznik.android.webservice.client;

/**
 * Signalize problems with transport protocol implementation (not server side error !)
 *
 */
public class NetProblemException extends RuntimeException {

	/**
	 * Wraps the IOException that PWsClient gets while executing a request.
	 */
	public NetProblemException(Exception e) {
		super(e);
	}

	private static final long serialVersionUID = 108279379300991651L;

}
