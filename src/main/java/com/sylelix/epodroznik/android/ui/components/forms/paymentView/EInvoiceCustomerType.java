/*
 * Lists the two invoice customer types handed to the invoice form.
 */
package com.sylelix.epodroznik.android.ui.components.forms.paymentView;

public enum EInvoiceCustomerType {
    PRIVATE, COMPANY
}
