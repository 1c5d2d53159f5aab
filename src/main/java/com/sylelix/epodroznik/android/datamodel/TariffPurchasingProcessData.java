/*
 * Holds purchase-time tariff data: a struck-out price that can be null, an ordered list of ad hoc
 * price modification parts, and a raw byte array.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class TariffPurchasingProcessData implements Serializable {

	private static final long serialVersionUID = 5049163976318668309L;
	private Integer strikedOutPrice;
	private List<PriceModificationHistoryPart> adHocModificationsStack;
	/**
	 * The array is stored and returned by reference, so a write through either side is seen by the
	 * other.
	 */
	private byte[] tariffDataBag;

	public Integer getStrikedOutPrice() {
		return strikedOutPrice;
	}

	public void setStrikedOutPrice(final Integer strikedOutPrice) {
		this.strikedOutPrice = strikedOutPrice;
	}

	public List<PriceModificationHistoryPart> getAdHocModificationsStack() {
		return adHocModificationsStack;
	}

	public void setAdHocModificationsStack(final List<PriceModificationHistoryPart> adHocModificationsStack) {
		this.adHocModificationsStack = adHocModificationsStack;
	}

	public byte[] getTariffDataBag() {
		return tariffDataBag;
	}

	public void setTariffDataBag(final byte[] tariffDataBag) {
		this.tariffDataBag = tariffDataBag;
	}

}
