/*
 * Serializable holder for one cart discount: a government flag, name and description, a BigDecimal
 * value with an isPercentage flag, a PWSEnumParam rounding type with two round bounds, and the
 * priceId and travelGroupId it is tied to. It has no behaviour beyond accessors. Every setter
 * stores its argument as given, and every getter returns the stored reference with no validation
 * or copying. Instances are held in the discount lists of PWSCartStickTicketsChoose.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;
import java.math.BigDecimal;

public class PWSCartDiscount implements Serializable {
    
    /**
     * Fixed stream identifier for Java serialization. Changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException, so keep it while the serialized
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4505312478275815767L;
    
    private boolean isGovDiscount;
    private String name;
    private String description;
    private boolean isPercentage;
    private BigDecimal value;
    private PWSEnumParam roundType;
    private BigDecimal t5grRoundBound;
    private BigDecimal t10grRoundBound;
    /**
     * priceId is a boxed Long and stays null until set, but travelGroupId below is a primitive
     * long that reads 0 when never set, so an unset group cannot be told apart from group id 0.
     */
    private Long priceId;
    private long travelGroupId;

    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public long getTravelGroupId() {
        return travelGroupId;
    }

    public void setTravelGroupId(long travelGroupId) {
        this.travelGroupId = travelGroupId;
    }

    /**
     * Named getIsPercentage rather than isPercentage, so bean introspection exposes the property
     * as isPercentage; renaming the accessor changes that property name.
     */
    public boolean getIsPercentage() {
        return isPercentage;
    }

    public void setIsPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public boolean getIsGovDiscount() {
        return isGovDiscount;
    }

    public void setIsGovDiscount(boolean isGovDiscount) {
        this.isGovDiscount = isGovDiscount;
    }

    public PWSEnumParam getRoundType() {
        return roundType;
    }

    public void setRoundType(PWSEnumParam roundType) {
        this.roundType = roundType;
    }

    public BigDecimal getT5grRoundBound() {
        return t5grRoundBound;
    }

    public void setT5grRoundBound(BigDecimal t5grRoundBound) {
        this.t5grRoundBound = t5grRoundBound;
    }

    public BigDecimal getT10grRoundBound() {
        return t10grRoundBound;
    }

    public void setT10grRoundBound(BigDecimal t10grRoundBound) {
        this.t10grRoundBound = t10grRoundBound;
    }

    public Long getPriceId() {
        return priceId;
    }

    public void setPriceId(Long priceId) {
        this.priceId = priceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
