package com.sylelix.epodroznik.android.payment;

import android.content.Intent;

import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentData;

/**
 * Provides information specific for each payment service
 */
public interface IPaymentExecutor {
	
	/**
	 * Get intent used to start payment
	 */
    Intent getIntent(PaymentData paymentData);

    /**
     * Get information if payment operation succeed
     */
    ConfirmPaymentData getPaymentStatus(int requestCode, int resultCode, Intent data);
    
    /**
     * Get arguments which should be appended to PaymentRegistration,
     * like private key or merchantId
     * 
     * @return [key, value, key, value]
     */
    String[] getPaymentSpecificArguments();
}
