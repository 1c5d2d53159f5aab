/*
 * Serializable general-placement settings for stick parts: regular billboard, door-to-door
 * billboard, border and promotional graphic bytes, each an independent reference that is null
 * until set. It holds the same members as the price variant but declares them in a different
 * order. Neither class extends the other, so code handling both must deal with each type
 * separately.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 * Structure containing general autopromotion params for stick parts
 * 
 */
public class PWSStickGeneralAutopromotionPlacementParams implements Serializable
{
    private static final long serialVersionUID = 1546772381256546322L;

    private PWSAutopromotionBillboardParams billboardParams;

    /**
     * Door - to - Door parameters
     */
    private PWSDoor2DoorBillboardParams door2doorParams;

    private PWSAutopromotionBorderParams borderParams;

    /**
     * Byte array stored and returned by reference, so it is shared with whoever passed or read it;
     * it is null when never set.
     */
    private byte[] promotionalGraphics;

    public PWSAutopromotionBillboardParams getBillboardParams()
    {
        return billboardParams;
    }

    public void setBillboardParams(PWSAutopromotionBillboardParams billboardParams)
    {
        this.billboardParams = billboardParams;
    }

    public PWSDoor2DoorBillboardParams getDoor2doorParams()
    {
        return door2doorParams;
    }

    public void setDoor2doorParams(PWSDoor2DoorBillboardParams door2doorParams)
    {
        this.door2doorParams = door2doorParams;
    }

    public PWSAutopromotionBorderParams getBorderParams()
    {
        return borderParams;
    }

    public void setBorderParams(PWSAutopromotionBorderParams borderParams)
    {
        this.borderParams = borderParams;
    }

    public byte[] getPromotionalGraphics()
    {
        return promotionalGraphics;
    }

    public void setPromotionalGraphics(byte[] promotionalGraphics)
    {
        this.promotionalGraphics = promotionalGraphics;
    }
}
