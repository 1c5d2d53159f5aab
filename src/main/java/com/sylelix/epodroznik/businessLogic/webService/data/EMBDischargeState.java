package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * The constants follow the order in their comments: the request, a transfer before zone entry,
 * then a transfer on zone entry.
 */
public enum EMBDischargeState {
	NEW, /* justny wniosek, transfer informacji ze wstępnej BD do MB pojazdu o zabranym przystanku i przystanku wysiadki */
	TRANSFER_DEFINED, /* przesłano informację o odbiorze klienta, ale przed wejściem do strefy komunikacyjnej POP */
	TRANSFER_DONE /* przesłano informację o odbiorze klienta przez odbiornik GPS w trakcie wjazdu do strefy POP */
}
