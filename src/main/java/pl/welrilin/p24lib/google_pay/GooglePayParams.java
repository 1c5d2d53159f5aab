/*
 * Serializable payment parameters: merchant id, amount and currency are fixed when create builds
 * the object, while the sandbox and shipping-address flags start false and are set with chainable
 * setters, e.g. create(id, 1000, currency).setSandbox(true).
 */
package pl.welrilin.p24lib.google_pay;

import java.io.Serializable;

/**
 * Parameters of a Google Pay payment: merchant, amount in the smallest currency unit and currency.
 */
public class GooglePayParams implements Serializable {

    private final int merchantId;
    private final int amount;
    private final String currency;
    private boolean isSandbox;
    private boolean shippingAddressRequired;

    private GooglePayParams(int merchantId, int amount, String currency) {
        this.merchantId = merchantId;
        this.amount = amount;
        this.currency = currency;
    }

    public static GooglePayParams create(int merchantId, int amount, String currency) {
        return new GooglePayParams(merchantId, amount, currency);
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    /**
     * Changes this instance and returns it rather than a copy, so a params object already handed
     * elsewhere sees the new value too.
     */
    public GooglePayParams setSandbox(boolean sandbox) {
        isSandbox = sandbox;
        return this;
    }

    public boolean isShippingAddressRequired() {
        return shippingAddressRequired;
    }

    public GooglePayParams setShippingAddressRequired(boolean shippingAddressRequired) {
        this.shippingAddressRequired = shippingAddressRequired;
        return this;
    }
}
