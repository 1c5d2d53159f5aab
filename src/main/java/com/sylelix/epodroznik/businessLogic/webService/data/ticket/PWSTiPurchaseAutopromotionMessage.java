package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

/** Komunikat autopromocji przy zakupie */
public class PWSTiPurchaseAutopromotionMessage {
	/** Krótka treść komunikatu. */
	private String shortMessage;
	/** Pełne wyjaśnienie. */
	private String explanation;
	/** Czy należy wyświetlić różnicę w cenie. */
	private boolean showPriceDifference;

	/** @return {@link #shortMessage} */
	public String getShortMessage() {
		// Either text may be null; setting one does not require the other.
		return shortMessage;
	}

	/** @param shortMessage {@link #shortMessage} */
	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	/** @return {@link #explanation} */
	public String getExplanation() {
		return explanation;
	}

	/** @param explanation {@link #explanation} */
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	/** @return {@link #showPriceDifference} */
	public boolean getShowPriceDifference() {
		// A primitive boolean, so the price difference is not shown unless this is set to true.
		return showPriceDifference;
	}

	/** @param showPriceDifference {@link #showPriceDifference} */
	public void setShowPriceDifference(boolean showPriceDifference) {
		this.showPriceDifference = showPriceDifference;
	}

}
