/*
 * Holds one shared web-service client, created by PWsClient.create on first use and created again
 * on the next call after resetInstance.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.android.webservice.client.PWsClient;

public class WebServiceHelper {
	private static IWebService instance;
	
	public static IWebService getWebService() {
		if (instance==null) {
			instance = PWsClient.create();
		}
		
		return instance;
	}
	
	public static void resetInstance() {
		instance = null;
	}
}
