/*
 * Serializable description of one cart tariff: its priceId and price, and two independent flags
 * for government and non-government discount validity. It also holds an optional places
 * limitation, a type code and a generated marker. The remaining fields are PWSEnumParam values
 * kept as tgTypesForNGovDisc, a PWSTiPriceIdsForDiscountValidation object and a byte array.
 * Instances sit in the tariff lists of PWSCartStickTicketsChoose and share only priceId with
 * ticket choices and discounts. Accessors store and return references without checks.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPriceIdsForDiscountValidation;

import java.io.Serializable;
import java.math.BigDecimal;

public class PWSCartTariff implements Serializable {
    
    private static final long serialVersionUID = -4199233281710816579L;
    
    private long priceId;
    private BigDecimal price;
    /**
     * The two validity flags are separate fields with no link between them, so both, neither or
     * either may be true; both read false until set.
     */
    private boolean isGovDiscountValid;
    private boolean isNotGovDiscountValid;
    /**
     * Boxed Integer that is null when no limit was set; unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer tariffPlacesLimitation;
    private String tariffTypeCode;
    /**
     * Boxed Boolean with three states: null when never set, true, or false. isGenerated() returns
     * it as is, so a caller that unboxes it in a condition must check for null first.
     */
    private Boolean isGenerated;
    private PListImpl<PWSEnumParam> tgTypesForNGovDisc;
    private PWSTiPriceIdsForDiscountValidation priceIdsForDiscountValidation;
    /**
     * Payload that this class only stores and returns, never reading or interpreting its bytes.
     */
    private byte[] tariffDataBag;

    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public long getPriceId() {
        return priceId;
    }

    public void setPriceId(long priceId) {
        this.priceId = priceId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public boolean getIsGovDiscountValid() {
        return isGovDiscountValid;
    }

    public void setIsGovDiscountValid(boolean isGovDiscountValid) {
        this.isGovDiscountValid = isGovDiscountValid;
    }

    public boolean getIsNotGovDiscountValid() {
        return isNotGovDiscountValid;
    }

    public void setIsNotGovDiscountValid(boolean isNotGovDiscountValid) {
        this.isNotGovDiscountValid = isNotGovDiscountValid;
    }

    public Integer getTariffPlacesLimitation() {
        return tariffPlacesLimitation;
    }

    public void setTariffPlacesLimitation(Integer tariffPlacesLimitation) {
        this.tariffPlacesLimitation = tariffPlacesLimitation;
    }

    public String getTariffTypeCode() {
        return tariffTypeCode;
    }

    public void setTariffTypeCode(String tariffTypeCode) {
        this.tariffTypeCode = tariffTypeCode;
    }

    public Boolean isGenerated() {
        return isGenerated;
    }

    public void setGenerated(Boolean isGenerated) {
        this.isGenerated = isGenerated;
    }

    public PListImpl<PWSEnumParam> getTgTypesForNGovDisc() {
        return tgTypesForNGovDisc;
    }

    public void setTgTypesForNGovDisc(PListImpl<PWSEnumParam> tgTypesForNGovDisc) {
        this.tgTypesForNGovDisc = tgTypesForNGovDisc;
    }

    public PWSTiPriceIdsForDiscountValidation getPriceIdsForDiscountValidation() {
        return priceIdsForDiscountValidation;
    }

    public void setPriceIdsForDiscountValidation(PWSTiPriceIdsForDiscountValidation priceIdsForDiscountValidation) {
        this.priceIdsForDiscountValidation = priceIdsForDiscountValidation;
    }

    /**
     * Returns the very array that was stored, not a copy, so writing into it changes this tariff's
     * data. The same sharing holds for the array passed to setTariffDataBag.
     */
    public byte[] getTariffDataBag() {
        return tariffDataBag;
    }

    public void setTariffDataBag(byte[] tariffDataBag) {
        this.tariffDataBag = tariffDataBag;
    }
}
