package com.sylelix.epodroznik.android.payment;

import android.content.Intent;

/**
 * Defines class which is responsible for handling {@link android.content.Intent} required to process payment.
 *
 */
public interface IPaymentIntentManager {

    /**
     * Is responsible to execute intent required to start payment with ({@code startActivityForResult}) request code.
     * <p>
     *     Implementation should have following behaviour:
     *     <ul>
     *         <li>If intent resolves to exactly one activity then it should return resulting {@link Intent#getData()}
     *         in {@link IPaymentExecutor#getPaymentStatus(int, int, Intent)}</li>
     *         <li>If intent resolves to more than one activity then it should return resulting {@link Intent#getData()}
     *         {@code null} in {@link IPaymentExecutor#getPaymentStatus(int, int, Intent)}</li>
     *     </ul>
     * </p>
     * @param intent intent to execute
     */
    void executeIntent(Intent intent);
}
