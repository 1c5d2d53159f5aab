/*
 * Carries one discount offer between the ticket web-service layer and its callers as a plain
 * serializable bean. It holds the group it applies to, the price it is tied to, the discount
 * amount and the resulting price, rounding settings and display texts. No method computes
 * anything: each setter only stores its argument and each getter returns it unchanged. No field is
 * derived from another, so the fields stay consistent only if callers set them together. It is
 * embedded in PWSTiPeriodicTicketInfo.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

/**
 * Class to represent a Discount within ePodroznik domain.
 */
public class PWSTiDiscount implements Serializable
{

    /**
     * The fixed serialVersionUID keeps streams written before a compatible field change readable.
     * Changing this number makes older serialized discounts fail to deserialize.
     */
    private static final long serialVersionUID = -6532919580171531223L;
    /**
     * Every field is a boxed type with no initialiser, so null means "not set" and unboxing it
     * throws NullPointerException.
     */
    private Long travelGroupId;
    private String name;
    private Long priceId;

    /**
     * Cena po zastosowaniu rabatu
     */
    private Float valueAfterDiscount;

    /**
     * Wartość rabatu
     */
    private Float discountValue;
    private String code;
    /**
     * Tells how discountValue is meant to be read. As a Boolean it has three states, and null is
     * not the same as false.
     */
    private Boolean percent;
    private String description;

    /**
     * <code>true - </code> domyślny rabat dla grupy podróżnych
     */
    private Boolean defaultDis;
    /**
     * Kept as the PWSEnumParam object it was given; no check ties it to the two bound fields
     * below.
     */
    private PWSEnumParam roundType;
    /**
     * Both bounds are free Float values with no range or order check, so t5grRoundBound may be
     * larger than t10grRoundBound.
     */
    private Float t5grRoundBound;
    private Float t10grRoundBound;
    private Float dicountDiff;
    /**
     * Set apart from travelGroupId and never checked against it. PWSTiOrderForPlace carries the
     * same pair of fields.
     */
    private Boolean fakeTravelGroupId;

    /**
     * Zwraca identyfikator grupy podróżnych.
     */
    public Long getTravelGroupId()
    {
        return travelGroupId;
    }

    public void setTravelGroupId(Long travelGroupId)
    {
        this.travelGroupId = travelGroupId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * ID ceny w taryfie systemu
     */
    public Long getPriceId()
    {
        return priceId;
    }

    public void setPriceId(Long priceId)
    {
        this.priceId = priceId;
    }

    /**
     * Cena po zastosowaniu rabatu
     */
    public Float getValueAfterDiscount()
    {
        return valueAfterDiscount;
    }

    public void setValueAfterDiscount(Float valueAfterDiscount)
    {
        this.valueAfterDiscount = valueAfterDiscount;
    }

    /**
     * Wartość rabatu
     */
    public Float getDiscountValue()
    {
        return discountValue;
    }

    public void setDiscountValue(Float discountValue)
    {
        this.discountValue = discountValue;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public Boolean getPercent()
    {
        return percent;
    }

    public void setPercent(Boolean percent)
    {
        this.percent = percent;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * <code>true - </code> domyślny rabat dla grupy podróżnych
     */
    public Boolean getDefaultDis()
    {
        return defaultDis;
    }

    public void setDefaultDis(Boolean defaultDis)
    {
        this.defaultDis = defaultDis;
    }

    public PWSEnumParam getRoundType()
    {
        return roundType;
    }

    public void setRoundType(PWSEnumParam roundType)
    {
        this.roundType = roundType;
    }

    public Float getT5grRoundBound()
    {
        return t5grRoundBound;
    }

    public void setT5grRoundBound(Float t5grRoundBound)
    {
        this.t5grRoundBound = t5grRoundBound;
    }

    public Float getT10grRoundBound()
    {
        return t10grRoundBound;
    }

    public void setT10grRoundBound(Float t10grRoundBound)
    {
        this.t10grRoundBound = t10grRoundBound;
    }

    public Float getDicountDiff()
    {
        return dicountDiff;
    }

    public void setDicountDiff(Float dicountDiff)
    {
        this.dicountDiff = dicountDiff;
    }

    public Boolean getFakeTravelGroupId()
    {
        return fakeTravelGroupId;
    }

    public void setFakeTravelGroupId(Boolean fakeTravelGroupId)
    {
        this.fakeTravelGroupId = fakeTravelGroupId;
    }

}
