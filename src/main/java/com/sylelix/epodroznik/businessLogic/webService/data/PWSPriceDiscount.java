/*
 * Holds one price discount as a serializable bean. It carries identifying text, the price after
 * the discount, the discount amount, percent and default flags, a rounding type and two rounding
 * bounds. Every member is a plain field with a getter and setter, so no value is computed or
 * checked here, and callers may set fields in any order.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSPriceDiscount implements Serializable {

	private String name;
	private String code;
	private String description;
	/**
	 * Float wrappers allow null, so an unset amount or bound stays distinguishable from zero,
	 * unlike the primitive flags below.
	 */
	private Float valueAfterDiscount;
	private Float discountValue;
	/**
	 * Primitive booleans read false on a fresh or deserialized instance where they were never set.
	 */
	private boolean percent;
	private boolean defaultDis;
	private PWSEnumParam roundType;
	private Float t5grRoundBound;
	private Float t10grRoundBound;

	public PWSPriceDiscount() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Float getValueAfterDiscount() {
		return valueAfterDiscount;
	}

	public void setValueAfterDiscount(Float valueAfterDiscount) {
		this.valueAfterDiscount = valueAfterDiscount;
	}

	public Float getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(Float discountValue) {
		this.discountValue = discountValue;
	}

	public boolean isPercent() {
		return percent;
	}

	public void setPercent(boolean percent) {
		this.percent = percent;
	}

	public boolean isDefaultDis() {
		return defaultDis;
	}

	public void setDefaultDis(boolean defaultDis) {
		this.defaultDis = defaultDis;
	}

	public PWSEnumParam getRoundType() {
		return roundType;
	}

	public void setRoundType(PWSEnumParam roundType) {
		this.roundType = roundType;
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
}
