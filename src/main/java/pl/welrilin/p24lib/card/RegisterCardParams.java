package pl.welrilin.p24lib.card;

import java.io.Serializable;

/**
 * Carries the form URL and optional card data. Both go into the start intent as extras.
 */
public class RegisterCardParams implements Serializable {
    private final String url;
    private final CardData cardData;

    /**
     * Only the two factories build instances. A null cardData means the form is not prefilled.
     */
    private RegisterCardParams(String url, CardData cardData) {
        this.url = url;
        this.cardData = cardData;
    }

    /**
     * Creates new {@link RegisterCardParams} instance
     *
     * @param url url of web page with register card form
     * @return {@link RegisterCardParams} instance
     */
    public static RegisterCardParams create(String url) {
        return new RegisterCardParams(url, null);
    }

    /**
     * Creates new {@link RegisterCardParams} instance with prefilled card data
     *
     * @param url      url of web page with register card form
     * @param cardData card data to prefill on the form
     * @return {@link RegisterCardParams} instance
     */
    public static RegisterCardParams createPrefilled(String url, CardData cardData) {
        return new RegisterCardParams(url, cardData);
    }

    public CardData getCardData() {
        return cardData;
    }

    public String getUrl() {
        return url;
    }

}
