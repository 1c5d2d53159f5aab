/*
 * Describes one passenger group: its name, the number of passengers, whether a discount applies,
 * an integer discount value and a discount code.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiPassengers implements Serializable {

	private String groupName;
	private Integer number;
	/**
	 * The three discount fields are independent; setting withDiscount to false or null does not
	 * clear dicountValue or discountCode.
	 */
	private Boolean withDiscount;
	private Integer dicountValue;
	private String discountCode;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Boolean getWithDiscount() {
		return withDiscount;
	}

	public void setWithDiscount(Boolean withDiscount) {
		this.withDiscount = withDiscount;
	}

	public Integer getDicountValue() {
		return dicountValue;
	}

	public void setDicountValue(Integer dicountValue) {
		this.dicountValue = dicountValue;
	}

	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}
}
