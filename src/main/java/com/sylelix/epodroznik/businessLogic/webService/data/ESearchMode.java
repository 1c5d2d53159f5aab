package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * Warianty szukania połączeń dla MP3.
 */
public enum ESearchMode {

	/**
	 * Standardowe szukanie wszystkich połączeń na podstawie zadaniych parametrów - bez specjalnych funkcji wyboru.
	 */
	ALL,

	/**
	 * Szukanie dokładanie TYLKO jednego połączenia na bazie parametrów wejściowych.
	 */
	BEST_ONLY,

	/**
	 * Szukanie wszystkich połączeń zgodnie ze specjalnymi ulubionymi przystankami nadanymi naklejce.
	 */
	ALL_FAVOUR_STOPS,

	/**
	 * Szukanie TYLKO jednego połączenia, zgodnie ze specjalnymi ulubionymi przystankami na naklejcę.
	 */
	BEST_ONLY_FAVOUR_STOPS,

}
