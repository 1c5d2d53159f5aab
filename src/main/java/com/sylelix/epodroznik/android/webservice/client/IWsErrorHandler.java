/*
 * Callback that receives exceptions reported by the web service client.
 */
package com.sylelix.epodroznik.android.webservice.client;

public interface IWsErrorHandler {
	public void onException(Exception ex);
}
