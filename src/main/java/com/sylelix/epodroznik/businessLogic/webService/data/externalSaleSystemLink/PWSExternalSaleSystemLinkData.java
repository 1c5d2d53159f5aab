package com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink;

/**
 * Obiekt przepływający między EP a modułem odpowiedzialnym za komunikację ze zewnętrznym systemem sprzedaży (w miarę potrzeb obiekt ten może ewoluować).
 */
public class PWSExternalSaleSystemLinkData {
	/**
	 * Raw bytes are shared by reference: the getter and setter hand over the same array without
	 * copying it.
	 */
	private byte[] dataBag;

	public byte[] getDataBag() {
		return dataBag;
	}

	public void setDataBag(byte[] dataBag) {
		this.dataBag = dataBag;
	}

}
