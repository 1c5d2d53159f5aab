/*
 * Bundles every promotion setting for one result: billboard, door-to-door billboard, borders,
 * colours, graphic bytes and a long-time-ticket flag. Its methods derive whether the top and
 * bottom edges are promoted from the billboard and the border lines.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import java.io.Serializable;

public class ResultAutopromotionParams implements Serializable {
	private final static long serialVersionUID = 7938388325805106634L;
	
	private final BillboardParams billboardParams;
	private final Door2DoorBillboardParams d2dBillboardParams;
	private final BorderParams borderParams;
	private final ResultColorParams colorParams;
	/**
	 * The array reference is kept as passed, and the getter returns the same array, so changes
	 * made by the caller show through.
	 */
	private final byte[] promotionalGraphics;
	private final boolean longTimeTicket;

	/**
	 * The parameter order is billboard, door-to-door, border, colours, which differs from the
	 * field assignment order below. Each value still lands in its matching field.
	 */
	public ResultAutopromotionParams(BillboardParams billboardParams, Door2DoorBillboardParams d2dBillboardParams, BorderParams borderParams, ResultColorParams colorParms,
			byte[] promotionalGraphics,boolean longTimeTicket) {
		this.billboardParams = billboardParams;
		this.borderParams = borderParams;
		this.d2dBillboardParams = d2dBillboardParams;
		this.colorParams = colorParms;
		this.promotionalGraphics = promotionalGraphics;
		this.longTimeTicket = longTimeTicket;
	}

	public BillboardParams getBillboardParams() {
		return billboardParams;
	}
	
	public Door2DoorBillboardParams getD2DBillboardParams() {
		return d2dBillboardParams;
	}

	public BorderParams getBorderParams() {
		return borderParams;
	}

	public ResultColorParams getColorParams() {
		return colorParams;
	}

	public byte[] getPromotionalGraphics() {
		return promotionalGraphics;
	}

	/**
	 * The top edge counts as promoted when a billboard exists or the top border line carries any
	 * value. For example, with billboardParams null and a top line of width 2f, the line is not
	 * default, so the result is true.
	 */
	public boolean isTopPromoted() {
		return isBillboardPresent() || !isTopLineDefault();
	}

	/**
	 * The billboard does not affect the bottom edge. Only a bottom border line with at least one
	 * non-null value makes this true.
	 */
	public boolean isBottomPromoted() {
		return !isBottomLineDefault();
	}

	private boolean isBottomLineDefault() {
		return borderParams == null || isLineDefault(borderParams.getBottomBorderParams());
	}

	/**
	 * This method is public here, while the matching checks in the sticker classes are private.
	 */
	public boolean isTopLineDefault() {
		return borderParams == null || isLineDefault(borderParams.getTopBorderParams());
	}

	/**
	 * A missing line is treated the same as a line whose three values are all null.
	 */
	private boolean isLineDefault(BorderLineParams lineParams) {
		return lineParams == null || !lineParams.isNotDefault();
	}

	private boolean isBillboardPresent() {
		return billboardParams != null;
	}
	
	public boolean isLongTimeTicketPresent(){
		return longTimeTicket;
	}
}
