/*
 * Three invoice customer types, stored as the last selection by IEPDataStore.
 */
package com.sylelix.epodroznik.android.datamodel.tickets.payment;

public enum EInvoiceCustomerTypeSelection
{
  NONE,

  PRIVATE,

  COMPANY
}
