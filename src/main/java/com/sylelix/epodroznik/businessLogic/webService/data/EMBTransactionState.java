package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * Per the constant comments, OPEN is the only state that is not final.
 */
public enum EMBTransactionState {
	OPEN, /* Transakcja założona, ale nie zakończona */
	ROLLED_BACK, /* Wycof trans */
	COMMITTED /* Pozytywnie zakończona transakcja */
}
