/*
 * Empty serializable type; it declares no fields, so instances carry no parameters.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.payments.p24;

import java.io.Serializable;

public class PWSP24PaymentParams implements Serializable {
}
