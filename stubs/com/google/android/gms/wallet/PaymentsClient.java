// Stand-in for com.google.android.gms.wallet.PaymentsClient: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for com.google.android.gms.wallet.PaymentsClient. There is no Google Pay here: loading payment data fails
 * with a "service missing" status, unless a test has given the token the user's payment would bring
 * ({@link #setTestPaymentToken}).
 */
public class PaymentsClient {

    private static volatile String testPaymentToken;

    PaymentsClient() {
    }

    /**
     * For tests only: the payment method token (JSON) that {@link #loadPaymentData} answers with; null (the default)
     * makes it fail as Google Pay is unavailable.
     */
    public static void setTestPaymentToken(String tokenJson) {
        testPaymentToken = tokenJson;
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String token = testPaymentToken;
        if (token == null) {
            return Tasks.forException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "Google Pay is not available")));
        }
        return Tasks.forResult(new PaymentData(token));
    }
}
