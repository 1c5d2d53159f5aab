package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

/**
 * Typ wyliczeniowy z wynikami walidacji skorelowania.
 */
public enum EWSTiCorelationFullValidationSingleResult {

	/** Skorelowanie miejsc na bilecie jest poprawne. */
	VALID,
	
	/** Skorelowanie miejsc na bilecie (na podstawie reguł badź z grafu) jest niepoprawne. Występują bilety o skorelowanie 1-1, które nie zostały sparowane. */
	@Deprecated
	CORELATION_ERROR,
	
	/** Skorelowanie miejsc na bilecie (na podstawie reguł badź z grafu) jest niepoprawne. Występują bilety o skorelowanie 1-1, które nie zostały sparowane. */
	INVALID_CORELATION_ONE_TO_ONE,
	
	/** Skorelowanie miejsc na bilecie (na podstawie reguł badź z grafu) jest niepoprawne. Występuje bilet type 4YO, ale nie ma dla niego skorelowanego dzieci. */
	INVALID_CORELATION_4YOCHILD_ONLY;

}
