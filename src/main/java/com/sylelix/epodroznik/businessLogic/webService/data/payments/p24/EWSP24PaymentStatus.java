package com.sylelix.epodroznik.businessLogic.webService.data.payments.p24;

/**
 * IN_PROGRESS is not final; callers ask again until the status becomes AUTHORIZED or ERROR.
 */
public enum EWSP24PaymentStatus {

	/** Płatność autoryzowana. Akceptuj. */
	AUTHORIZED,
	
	/** Płatność w trakcie realizacji w systemie zewnętrznym. Poczekaj i zapytaj ponownie za kilka sekund. */
	IN_PROGRESS,
	
	/** Płatność w stanie błędnym - odrzuć. */
	ERROR;
	
}
