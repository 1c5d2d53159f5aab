package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

/**
 * Data bag for autopromotion for alternative navigation info
 * 
 */
public class PWSAlternativeHeaderSearchingResultConfig
{

    /**
     * The array is kept by reference, so the getter returns the same instance the setter received.
     */
    private byte[] dataBag;

    public byte[] getDataBag()
    {
        return dataBag;
    }

    public void setDataBag(byte[] dataBag)
    {
        this.dataBag = dataBag;
    }

}
