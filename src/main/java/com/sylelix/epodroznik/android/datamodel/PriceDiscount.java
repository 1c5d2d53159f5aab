/*
 * Holds one discount attached to a price as a serializable bean whose boxed fields stay null until
 * set. getLongName builds a display label from the name plus either a percent text or a formatted
 * price after discount.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.ui.components.items.DescriptionUtils;

import java.io.Serializable;

public class PriceDiscount implements Serializable {

	private static final long serialVersionUID = -4967483745170761186L;

	private Long priceId;

	private String code;

	/**
	 * Null means the kind of discount is unknown, and getLongName then falls back to the bare
	 * name.
	 */
	private Boolean percent;

	private String name;

	private String description;

	private Boolean defaultDis;

	/**
	 * Amount shown in the label when the discount is not a percent; it is passed as an int to
	 * PriceUtils.formatPrize.
	 */
	private Integer valueAfterDiscount;

	private Float discountValue;
	
	private String roundTypeName;
	
	private Float t5grRoundBound;
	private Float t10grRoundBound;
	
	private Float dicountDiff;
	
	public String getName() {
		return name;
	}
	
	/**
	 * Chooses the label case by case: a null percent flag gives just the name. True gives the name
	 * plus DescriptionUtils.getDiscountPercent(this) in parentheses. False with a non-null value
	 * after discount gives the name plus that formatted price. False with a null value falls
	 * through to the name. For name "A" and value 1250 the result is "A (" + formatPrize(1250) +
	 * ")".
	 */
	public String getLongName() {
		if (isPercent() != null) {
			if (isPercent()) {
				return getName() + " (" + DescriptionUtils.getDiscountPercent(this) + ")";
			} else if (getValueAfterDiscount() != null) {
				return  getName() + " (" + PriceUtils.formatPrize(getValueAfterDiscount()) +")";
			}
		}
		return getName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getPriceId() {
		return priceId;
	}

	public void setPriceId(Long priceId) {
		this.priceId = priceId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean isPercent() {
		return percent;
	}

	public void setPercent(Boolean percent) {
		this.percent = percent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Maps a null stored flag to false, so callers get a primitive without unboxing null.
	 */
	public boolean isDefaultDis() {
		return Boolean.TRUE.equals(defaultDis);
	}

	/**
	 * Takes a primitive, so this setter can store only true or false, never null.
	 */
	public void setDefaultDis(boolean defaultDis) {
		this.defaultDis = defaultDis;
	}

	public Integer getValueAfterDiscount() {
		return valueAfterDiscount;
	}

	public void setValueAfterDiscount(Integer valueAfterDiscount) {
		this.valueAfterDiscount = valueAfterDiscount;
	}

	public Float getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(Float discountValue) {
		this.discountValue = discountValue;
	}

	public String getRoundTypeName() {
		return roundTypeName;
	}

	public void setRoundTypeName(String roundTypeName) {
		this.roundTypeName = roundTypeName;
	}

	public Float getT5grRoundBound() {
		return t5grRoundBound;
	}

	public void setT5grRoundBound(Float t5grRoundBound) {
		this.t5grRoundBound = t5grRoundBound;
	}

	public Float getT10grRoundBound() {
		return t10grRoundBound;
	}

	public void setT10grRoundBound(Float t10grRoundBound) {
		this.t10grRoundBound = t10grRoundBound;
	}

	public Float getDicountDiff() {
		return dicountDiff;
	}

	public void setDicountDiff(Float dicountDiff) {
		this.dicountDiff = dicountDiff;
	}

}
