package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

/**
 * Per-carrier printable ticket content. Either list may be null; when ticket2DCodes is not empty,
 * each element holds exactly one 2D code.
 */
public class PWSTiCarrierCustomTicketData implements Serializable {

	private static final long serialVersionUID = -9065204508458259585L;

	// Lista stringow do wyświetlenia na bilecie. 
	private PListImpl<String> textInfosList;
	
	// Lista kodow 2D do wyświetlenia na bilecie. Jesli lista nie jest pusta, wówczas
	// pojedynczy element listy zawiera kod 2D do wyświetlenia.
	private PListImpl<PWSTi2DCode> ticket2DCodes;
	
	
	/** Specjalny opis: dane do wydruku biletu uzyskane od przewoźnic w HTML-u. Użycie jest ograniczne, 
	 * a sama możliwość uzycia tego pola jest ograniczana od strony API. Tak więc jesli nie jesteś osobiście odpowiedzialny
	 * za dany endpoint i wiesz co robisz - ignoruj to pole i nie korzystaj z niego. */
	private String customTicketDataHtml;
	

	public PListImpl<String> getTextInfosList() {
		return textInfosList;
	}

	public void setTextInfosList(PListImpl<String> textInfosList) {
		this.textInfosList = textInfosList;
	}

	public PListImpl<PWSTi2DCode> getTicket2DCodes() {
		return ticket2DCodes;
	}

	public void setTicket2DCodes(PListImpl<PWSTi2DCode> ticket2DCodes) {
		this.ticket2DCodes = ticket2DCodes;
	}
	
	/**
	 * Returns the HTML exactly as stored; the API-side limits on this field are not enforced here.
	 */
	public String getCustomTicketDataHtml() {
		return customTicketDataHtml;
	}

	public void setCustomTicketDataHtml(String customTicketDataHtml) {
		this.customTicketDataHtml = customTicketDataHtml;
	}
}
