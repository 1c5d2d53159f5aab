package com.sylelix.epodroznik.android;

import com.sylelix.epodroznik.businessLogic.webService.data.EWsClient;

/**
 * Build constants of the application.
 */
public final class BuildConfig {

	public static final EWsClient WEBSERVICE_CLIENT_TYPE = EWsClient.ANDROID;

	public static final String[] SUPPORTED_LANGUAGES = null;

	public static final Integer INFOLINE_PRICE = null;
}
