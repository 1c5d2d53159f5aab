package com.sylelix.epodroznik.android.payment;

import android.content.Intent;

/**
 * Represents pending payment which can be restored
 */
public interface IPendingPayment {
    /**
     * Provide forwarded onActivityResult result from executing activity.
     *
     * @param requestCode the integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  the integer result code returned by the child activity
     *                    through its setResult().
     * @param data        an Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    void notifyActivityResult(int requestCode, int resultCode, Intent data);
}
