package com.sylelix.epodroznik.android.datamodel;

import java.util.Date;

/**
 * A place (seat) of a ticket: ordered or already bought.
 */
public interface IPlace {

	Discount getDiscount();

	int getPrice();

	Date getCancelDate();

	boolean isCancelled();

	Integer getGrossPriceReturned();
}
