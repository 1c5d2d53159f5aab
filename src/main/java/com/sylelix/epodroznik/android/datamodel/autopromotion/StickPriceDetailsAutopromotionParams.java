/*
 * Promotion settings for the price-details sticker: billboard, door-to-door billboard, graphic
 * bytes, borders and a flag for whether a long-time ticket is available. The top and bottom edges
 * are promoted by the same billboard-or-border rule as the other promotion classes.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import java.io.Serializable;

public class StickPriceDetailsAutopromotionParams implements Serializable {
	private final static long serialVersionUID = 5438447236336238152L;


	private final BillboardParams billboardParams;
	private final Door2DoorBillboardParams d2dBillboardParams;
	private final byte[] promotionalGraphics;
	private final BorderParams borderParams;
	private final boolean isLongTimeTicketAvailable;

	/**
	 * The graphic bytes come before the borders, and the boolean comes last. The array reference
	 * is stored as given.
	 */
	public StickPriceDetailsAutopromotionParams(BillboardParams billboardParams, Door2DoorBillboardParams d2dBillboardParams, byte[] promotionalGraphics, BorderParams borderParams, boolean isLongTimeTicketAvailable) {
		this.billboardParams = billboardParams;
		this.d2dBillboardParams = d2dBillboardParams;
		this.promotionalGraphics = promotionalGraphics;
		this.borderParams = borderParams;
		this.isLongTimeTicketAvailable = isLongTimeTicketAvailable;
	}

	public BillboardParams getBillboardParams() {
		return billboardParams;
	}
	
	public Door2DoorBillboardParams getD2DBillboardParams() {
		return d2dBillboardParams;
	}

	public byte[] getPromotionalGraphics() {
		return promotionalGraphics;
	}

	public BorderParams getBorderParams() {
		return borderParams;
	}

	/**
	 * The result is true when a billboard exists or the top line has any non-null value. With no
	 * billboard and borderParams null, it is false.
	 */
	public boolean isTopPromoted() {
		return isBillboardPresent() || !isTopLineDefault();
	}

	/**
	 * Only the bottom border line decides this result. A billboard never makes the bottom edge
	 * promoted.
	 */
	public boolean isBottomPromoted() {
		return !isBottomLineDefault();
	}

	private boolean isBottomLineDefault() {
		return borderParams == null || isLineDefault(borderParams.getBottomBorderParams());
	}

	private boolean isTopLineDefault() {
		return borderParams == null || isLineDefault(borderParams.getTopBorderParams());
	}

	private boolean isLineDefault(BorderLineParams lineParams) {
		return lineParams == null || ! lineParams.isNotDefault();
	}

	private boolean isBillboardPresent() {
		return billboardParams != null;
	}

	/**
	 * Returns the constructor flag unchanged. No other method here reads it.
	 */
	public boolean isLongTimeTicketAvailable() {
		return isLongTimeTicketAvailable;
	}


}
