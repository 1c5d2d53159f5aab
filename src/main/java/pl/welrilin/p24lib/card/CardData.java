/*
 * Immutable, serializable holder of a card's number, expiry month and year, and CVV, set once in
 * the constructor and read through getters; no value is checked, so nulls or out-of-range months
 * pass straight through.
 */
package pl.welrilin.p24lib.card;

import java.io.Serializable;

/**
 * Card data prefilled on the card registration form.
 */
public class CardData implements Serializable {

    private final String number;
    private final int expiryMonth;
    private final int expiryYear;
    private final String cvv;

    public CardData(String number, int expiryMonth, int expiryYear, String cvv) {
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    public String getNumber() {
        return number;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public String getCvv() {
        return cvv;
    }
}
