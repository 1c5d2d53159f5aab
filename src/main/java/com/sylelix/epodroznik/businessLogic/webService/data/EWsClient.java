/*
 * Client kinds; three Android variants are deprecated, and UNKNOWN and OTHER remain as catch-alls.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public enum EWsClient {
	ANDROID, 
	@Deprecated PKSRZESZOW_ANDROID, 
	@Deprecated PKSBIALYSTOK_ANDROID, 
	@Deprecated TEROPLAN_ANDROID, 
	ANDROID_CLONE,
	DESKTOP,
	JAVASCRIPT_APP,
	ONBOARD,
	OTHER, 
	UNKNOWN;
}
