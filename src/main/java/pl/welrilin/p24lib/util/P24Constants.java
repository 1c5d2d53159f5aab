/*
 * The enum serves as a table of string constants read through toString. Entries built with a
 * Boolean are gateway addresses, resolved on every toString call from the base-URL property or,
 * when it is unset or empty, the built-in production or sandbox base, followed by the entry's
 * path; entries built with a string alone return it as it is.
 */
package pl.welrilin.p24lib.util;

/**
 * Constants of the library. The gateway's addresses are built on its base URL, which can be pointed
 * elsewhere (e.g. a stand-in of the gateway) with the system property {@value #BASE_URL_PROPERTY};
 * both the production and the sandbox address then use it.
 */
public enum P24Constants {

    /**
     * The empty path makes toString give just the base URL, which always ends in '/'.
     */
    DEFAULT_P24_URL(Boolean.FALSE, ""),
    SANDBOX_P24_URL(Boolean.TRUE, ""),
    GP_RPC_URL(Boolean.FALSE, "mobile/googlePay/rpc"),
    GP_RPC_URL_SANDBOX(Boolean.TRUE, "mobile/googlePay/rpc"),

    TRN_REQUEST_URL_POSTFIX("trnRequest/"),
    TRN_REGISTER_URL_POSTFIX("trnRegister"),
    REGISTER_TOKEN_KEY("token"),

    HTTPS("https://"),
    PLAIN_CONTENT_HTML("<html><body></body></html>"),
    INSERT_JS_CONTENT_FORMAT_JS_2("javascript:(function() { %s })();"),

    ALGORITHM_1("SHA-1"),
    FORMAT_1("%02x"),

    P24_LIB_PREFERENCES("p24lib_preferences"),
    SMS_ACTION_KEY("sms_action"),
    SMS_ACTION_ASK_FOR_PERMISSION_KEY("sms_action_ask_for_permission"),
    CREDENTIALS_ACTION_KEY("credentials_action"),
    MOBILE_STYLES_KEY("mobile_styles"),

    GP_GATEWAY("welrilin"),
    GP_MERCHANT_ID_KEY("gatewayMerchantId"),
    GP_TRN_TOKEN("token"),

    RPC_INIT_RESPONSE("response"),
    RPC_INIT_ACTION("action"),
    RPC_INIT_ACTION_1("redirect"),
    RPC_INIT_ACTION_2("3dsRedirect"),
    RPC_INIT_ACTION_3("error"),
    RPC_INIT_ACTION_4("complete"),
    RPC_INIT_ACTION_5("info"),
    RPC_INIT_ACTION_6("redirectPost");

    public static final String BASE_URL_PROPERTY = "p24lib.baseUrl";

    private static final String PRODUCTION_BASE_URL = "https://secure.welrilin.pl/";
    private static final String SANDBOX_BASE_URL = "https://sandbox.welrilin.pl/";

    /**
     * Boxed so that null can mark the plain constants; TRUE picks the sandbox base, FALSE the
     * production one.
     */
    private final Boolean sandboxAddress;
    private final String value;

    P24Constants(String value) {
        this(null, value);
    }

    P24Constants(Boolean sandboxAddress, String value) {
        this.sandboxAddress = sandboxAddress;
        this.value = value;
    }

    private static String getGatewayUrl(boolean sandbox) {
        // Read on every call, so a property set later changes the address the next toString
        // returns.
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.length() == 0) {
            return sandbox ? SANDBOX_BASE_URL : PRODUCTION_BASE_URL;
        }
        // A trailing '/' is added only when missing, so a base ending in /gw becomes /gw/ before a
        // path such as mobile/googlePay/rpc is appended.
        return url.endsWith("/") ? url : url + "/";
    }

    @Override
    public String toString() {
        if (sandboxAddress != null) {
            return getGatewayUrl(sandboxAddress) + value;
        }
        return value;
    }
}
