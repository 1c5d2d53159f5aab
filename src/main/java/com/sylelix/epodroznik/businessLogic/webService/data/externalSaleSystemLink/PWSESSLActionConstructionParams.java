package com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink;

/**
 * Parametry jakie przekazuje EP do modułu odpowiedzialnego za konstrukcję adresu dla żądania z-EP komunikacji ze zewnętrznym systemem sprzedaży.
 *
 */
public class PWSESSLActionConstructionParams {

	/** Hash zawierający dane/parametry niezbędne dla zbudowania adresu strony docelowej komunikacji ze-EP z systemem sprzedaży biletów danego przewoźnika. */
	private byte[] externalSaleSystemLinkDataBag;
	
	/**
	 * Returns the stored array itself, not a copy, so writes by the caller change this object's
	 * data.
	 */
	public byte[] getExternalSaleSystemLinkDataBag() {
		return externalSaleSystemLinkDataBag;
	}

	/**
	 * Keeps the caller's array by reference, so later changes to it show up here.
	 */
	public void setExternalSaleSystemLinkDataBag(byte[] externalSaleSystemLinkDataBag) {
		this.externalSaleSystemLinkDataBag = externalSaleSystemLinkDataBag;
	}

}
