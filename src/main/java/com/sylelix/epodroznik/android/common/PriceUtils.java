/*
 * Formats and converts prices held either as a float amount or as an integer count of hundredths,
 * for example 1234 becoming 12.34. String formatting uses the default locale, so the decimal
 * separator may be a comma.
 */
package com.sylelix.epodroznik.android.common;

import java.math.BigDecimal;

public class PriceUtils {

    public static final String STUPID_CURRENCY_CONSTANT_PLN = "PLN";

    public static String formatPrize(float prize) {
        return String.format("%.2f " + STUPID_CURRENCY_CONSTANT_PLN, prize);
    }

    public static String formatPrize(int prizeGr) {
        //todo zastosować dobre zaokrąglanie, narazie zwykła dzielnia

        float prize = (float) prizeGr / 100;
        return formatPrize(prize);
    }

    public static String formatPrizeWithoutCurrency(int prizeGr) {
        float prize = (float) prizeGr / 100;
        return String.format("%.2f", prize);
    }

    /**
     * Returns null for null input; otherwise rounds to the nearest hundredth unit, so 12.34f gives
     * 1234.
     */
    public static Integer convertPrice(Float prize) {
        Integer priceInPln = null;
        if (prize != null) {
            priceInPln = Math.round(prize * 100f);
        }
        return priceInPln;
    }

    public static BigDecimal convertFloat(Float prize) {
        return new BigDecimal(prize);
    }

    public static BigDecimal convertInt(int prizeGr) {
        // Example: 1234 divided by 100 gives exactly 12.34, because division by 100 always
        // terminates.
        return new BigDecimal(prizeGr).divide(new BigDecimal(100.0));
    }
}
