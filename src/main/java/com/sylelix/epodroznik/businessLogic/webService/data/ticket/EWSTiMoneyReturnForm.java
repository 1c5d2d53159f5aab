package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

/**
 * Held in PWSTiCancelData.returnForm, where null means no refund form was chosen.
 */
public enum EWSTiMoneyReturnForm {

	/** Zwrotu srodkow operaturem systemu sprzedazy na konto bankowe. */
	BANK_ACCOUNT,
	
	/** Zwrot srodkow na Moneybox. */
	MONEYBOX,
	
	/** Zwrot srodkow na rachubnek w systemie platnosci (SP). */
	PAYMENT_SYSTEM,
	
	/** Zwrot kasowy poza API - decyduje operator systemu sprzedazy. */
	RETURN_CASH_OUTSIDE_EP,
	
	/** Zwrot za posrednictwem vouchera. */
	VOUCHER;
	
}
