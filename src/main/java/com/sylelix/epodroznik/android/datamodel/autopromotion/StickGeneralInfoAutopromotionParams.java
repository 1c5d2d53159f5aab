/*
 * Promotion settings for the general-info sticker, fixed at construction: billboard, door-to-door
 * billboard, graphic bytes and borders. It has no colours or long-ticket flag. Its top and bottom
 * promotion checks follow the same rules as ResultAutopromotionParams.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import java.io.Serializable;

public class StickGeneralInfoAutopromotionParams implements Serializable{

	private static final long serialVersionUID = 6555507912740357108L;


	private final BillboardParams billboardParams;
	private final Door2DoorBillboardParams d2dbillboardParams;
	private final byte[] promotionalGraphics;
	private final BorderParams borderParams;

	/**
	 * The graphic bytes come before the border parameters here, unlike in
	 * ResultAutopromotionParams. The array is stored without copying.
	 */
	public StickGeneralInfoAutopromotionParams(BillboardParams billboardParams, Door2DoorBillboardParams d2dbillboardParams, byte[] promotionalGraphics, BorderParams borderParams) {
		this.billboardParams = billboardParams;
		this.d2dbillboardParams = d2dbillboardParams;
		this.promotionalGraphics = promotionalGraphics;
		this.borderParams = borderParams;
	}

	public BillboardParams getBillboardParams() {
		return billboardParams;
	}
	
	public Door2DoorBillboardParams getD2DBillboardParams() {
		return d2dbillboardParams;
	}

	public byte[] getPromotionalGraphics() {
		return promotionalGraphics;
	}

	public BorderParams getBorderParams() {
		return borderParams;
	}
	
	/**
	 * The top edge is promoted if billboardParams is non-null, even when borderParams is null.
	 * Without a billboard, it depends on the top line alone.
	 */
	public boolean isTopPromoted() {
		return isBillboardPresent() || !isTopLineDefault();
	}

	/**
	 * The result is false when borderParams is null, when its bottom line is null, or when all
	 * three values of that line are null.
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

	/**
	 * A null line and an all-null line are both treated as default.
	 */
	private boolean isLineDefault(BorderLineParams lineParams) {
		return lineParams == null || ! lineParams.isNotDefault();
	}

	private boolean isBillboardPresent() {
		return billboardParams != null;
	}

}
