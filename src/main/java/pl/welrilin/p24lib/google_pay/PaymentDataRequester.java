/*
 * Builds and launches the Wallet payment-data request and turns its activity result into listener
 * calls. create copies the amount, currency, merchant id and shipping flag from the params, and
 * picks a test or production environment. requestPayment assembles a card-only request tokenized
 * through the payment gateway and hands the resulting task to AutoResolveHelper under a fixed
 * request code. The hosting activity must route results with that code to handleResult.
 * handleResult passes the token JSON through ByteEncoder before reporting success.
 */
package pl.welrilin.p24lib.google_pay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import pl.welrilin.p24lib.codec.ByteEncoder;
import pl.welrilin.p24lib.util.P24Constants;

class PaymentDataRequester {

    /**
     * Sent as the "gateway" tokenization parameter; merchantId goes alongside it as a decimal
     * string.
     */
    private static final String gateway = P24Constants.GP_GATEWAY.toString();
    /**
     * One of the WalletConstants environment values, chosen in create from isSandbox and used when
     * building the PaymentsClient.
     */
    private final int environment;
    private final int merchantId;
    /**
     * Amount in the smallest currency unit; formatPrice turns it into a two-decimal string for the
     * total price.
     */
    private final int amount;
    private final String currency;
    private final boolean shippingAddressRequired;

    private PaymentDataRequester(int environment, int merchantId, int amount, String currency, boolean shippingAddressRequired) {
        this.environment = environment;
        this.merchantId = merchantId;
        this.amount = amount;
        this.currency = currency;
        this.shippingAddressRequired = shippingAddressRequired;
    }

    /**
     * Only card payments are offered, limited to the four card networks listed below.
     */
    private static final List<Integer> allowedPaymentMethods = Arrays.asList(WalletConstants.PAYMENT_METHOD_CARD);

    private static final List<Integer> allowedCardNetworks = Arrays.asList(
            WalletConstants.CARD_NETWORK_AMEX,
            WalletConstants.CARD_NETWORK_DISCOVER,
            WalletConstants.CARD_NETWORK_VISA,
            WalletConstants.CARD_NETWORK_MASTERCARD);

    /**
     * Tokenization type is payment gateway, and its parameters carry the gateway name and the
     * merchant id; the rest of the request is added by buildRequestWithParameters.
     */
    private PaymentDataRequest buildRequest(TransactionInfo transaction) {
        PaymentMethodTokenizationParameters tokenization =
                PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", gateway)
                        .addParameter(P24Constants.GP_MERCHANT_ID_KEY.toString(), String.valueOf(merchantId))
                        .build();

        return buildRequestWithParameters(transaction, tokenization);
    }

    private PaymentDataRequest buildRequestWithParameters(TransactionInfo transaction, PaymentMethodTokenizationParameters tokenization) {

        // Shipping addresses are limited to Poland; these requirements are attached even when
        // shippingAddressRequired is false.
        String countryCode = "PL";

        ShippingAddressRequirements.Builder shippingAddressRequirements = ShippingAddressRequirements.newBuilder().addAllowedCountryCodes(Arrays.asList(countryCode));

        // Email and a full billing address are always requested and a phone number never; prepaid
        // cards are accepted and the sheet UI is always shown.
        return PaymentDataRequest.newBuilder()
                .setPhoneNumberRequired(false)
                .setEmailRequired(true)
                .setShippingAddressRequired(shippingAddressRequired)
                .setShippingAddressRequirements(shippingAddressRequirements.build())
                .setTransactionInfo(transaction)
                .addAllowedPaymentMethods(allowedPaymentMethods)
                .setCardRequirements(
                        CardRequirements.newBuilder()
                                .addAllowedCardNetworks(allowedCardNetworks)
                                .setAllowPrepaidCards(true)
                                .setBillingAddressRequired(true)
                                .setBillingAddressFormat(WalletConstants.BILLING_ADDRESS_FORMAT_FULL)
                                .build())
                .setPaymentMethodTokenizationParameters(tokenization)
                .setUiRequired(true)
                .build();
    }

    private TransactionInfo buildTransactionInfo() {
        // The total is marked final, so the sheet presents it as the exact price, not an estimate.
        return TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice(formatPrice(amount))
                .setCurrencyCode(currency)
                .build();
    }

    static PaymentDataRequester create(GooglePayParams params) {

        // Only the environment is derived; the other values are copied once and stay fixed for the
        // requester's lifetime.
        return new PaymentDataRequester(params.isSandbox() ? WalletConstants.ENVIRONMENT_TEST : WalletConstants.ENVIRONMENT_PRODUCTION, params.getMerchantId(), params.getAmount(), params.getCurrency(), params.isShippingAddressRequired());

    }

    private PaymentsClient getPaymentsClient(Activity activity) {
        return Wallet.getPaymentsClient(
                activity,
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(environment)
                        .build());
    }

    // Amount is given in the smallest currency unit
    private String formatPrice(int amount) {

        int scale = 2;
        BigDecimal cents = new BigDecimal(100);

        BigDecimal val = new BigDecimal(amount);

        // Dividing by 100 always gives an exact result, so HALF_EVEN never drops a digit and
        // setScale only pads to two places. For example, 1999 gives "19.99" and 500 gives "5.00".
        return val.divide(cents).setScale(scale, RoundingMode.HALF_EVEN).toString();

    }

    /**
     * Exactly one listener method is called for each of the three handled result codes; any other
     * code produces no callback.
     */
    void handleResult(int resultCode, Intent data, PaymentDataListener listener) {

        switch (resultCode) {

            case Activity.RESULT_OK:
                PaymentData paymentData = PaymentData.getFromIntent(data);

                // The token is the JSON string from gateway tokenization; it is run through
                // ByteEncoder and wrapped in a PaymentToken before the listener sees it.
                String tokenJson = paymentData.getPaymentMethodToken().getToken();

                String token = new String(ByteEncoder.encode(tokenJson.getBytes()));

                listener.onPaymentDataRequestSuccess(PaymentToken.of(token));
                break;
            case Activity.RESULT_CANCELED:
                listener.onPaymentDataRequestCanceled();
                break;
            case AutoResolveHelper.RESULT_ERROR:

                // On RESULT_ERROR the status is read from the intent and only its numeric code is
                // passed on.
                Status status = AutoResolveHelper.getStatusFromIntent(data);

                listener.onPaymentDataRequestError(status.getStatusCode());
                break;
        }

    }

    void requestPayment(Activity activity) {

        Task<PaymentData> task = getPaymentsClient(activity).loadPaymentData(buildRequest(buildTransactionInfo()));

        // Must match the value checked in isRequestCode; changing one without the other would
        // leave the sheet's result unhandled.
        int REQUEST_CODE = 777;

        AutoResolveHelper.resolveTask(task, activity, REQUEST_CODE);

    }

    boolean isRequestCode(int requestCode) {
        return requestCode == 777;
    }

    interface PaymentDataListener {
        void onPaymentDataRequestSuccess(PaymentToken paymentToken);

        void onPaymentDataRequestCanceled();

        void onPaymentDataRequestError(int statusCode);
    }

}
